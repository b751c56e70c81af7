/*
 * Draws a framed card with a title, an optional subtitle, a progress ring and a
 * "(completed/total)" line, laid out from its offset and size. setSize and setOffset call relayout
 * only when a value changes. relayout fills the PathBuilder columns and rows that draw reads and
 * positions the ring. setCounts starts the ring animation, and update advances it.
 */
package app.cards;

import assets.Localization;
import app.codec.TextBuilder;
import graphics.Color;
import graphics.Canvas;
import graphics.Paint;
import graphics.TextMetrics;
import app.layout.PathBuilder;
import ui.AnimatedCounter;
import ui.NinePatchFrame;
import fonts.PaintFactory;
import app.ui.Component;
import app.ui.Drawable;
import app.ui.theme.MaterialColors;

public final class ChallengeCard implements Component, Drawable {

    /**
     * This builder is shared by all instances and is cleared before each use in draw, so it holds
     * text only during a single draw.
     */
    public static final TextBuilder textBuilder = new TextBuilder();
    public CharSequence title;
    public final CharSequence subtitle;

    public final NinePatchFrame background;
    public final ProgressRing ring;

    // Layout settings
    public final PathBuilder layout = new PathBuilder();
    public float scale = 1.6f;
    public float titleScale = 1.4f;
    public float subtitleScale = 1.2f;

    // Layout parameters
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float height = 0.0f;
    public float width = 0.0f;

    // Game state
    public int completed;
    public int total;

    public ChallengeCard() {
        this("Deal 1", "(most played)");
    }

    public ChallengeCard(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        completed = 0;
        total = 0;
        background = new NinePatchFrame(Localization.defaultTexture());
        ring = new ProgressRing();
        // While height is still 0 this call returns at once; the real layout happens on the first
        // setSize.
        relayout();
    }

    public final void relayout() {
        if (height == 0f) return;

        float tile = 0.05f * height;
        // The reference is the smaller side over 1000, capped at 0.4. For example, an 800 by 600
        // card gives 0.6, which is cut to 0.4, so scale = 0.64, titleScale = 0.56 and
        // subtitleScale = 0.48.
        float reference = height < width ? height / 1000.0f : width / 1000.0f;
        float normalizedScale = Math.min(reference, 0.4f);
        scale = 1.6f * normalizedScale;
        titleScale = 1.4f * normalizedScale;
        subtitleScale = 1.2f * normalizedScale;

        PathBuilder p = layout;
        p.reset();
        p.advance(0);
        p.advance(tile);
        p.curve(0.5f);
        p.advance(height - tile);
        p.advance(height);
        p.place(width);
        p.retreat(-tile);
        TextMetrics m = PaintFactory.metrics;
        // Measuring "(" at a given scale yields the font's line height at that scale, which sets
        // the height of the text row.
        m.measure(PaintFactory.paint(scale), "(");
        p.retreat(-m.height);
        p.retreat(-tile);
        if (subtitle != null) {
            m.measure(PaintFactory.paint(titleScale), "(");
            p.retreat(-m.height);
            p.retreat(-tile);
        } else {
            // Without a subtitle, two places at row3 stand in for the subtitle line and its
            // margin.
            p.place(p.row3);
            p.place(p.row3);
        }
        p.place(0);
        p.retreat(tile);
        m.measure(PaintFactory.paint(subtitleScale), "(");
        p.retreat(m.height);
        p.retreat(tile);
        p.place((p.row5 + p.row9) / 2f);
        p.layout();

        // The ring fits the smaller of the spans col1 to col3 and row9 to row5. ring.centerX and
        // ring.centerY hold its top-left corner, because ProgressRing.draw adds size back to reach
        // the middle; the label goes at that middle.
        float size = Math.min(p.col3 - p.col1, p.row5 - p.row9);
        float centerX = offsetX + p.col2;
        float centerY = offsetY + p.row10;
        float labelScale = Math.min(4.0f * size / 1000.0f, 2.0f);
        float radius = size / 2.0f;
        ring.size = radius;
        ring.centerX = centerX - radius;
        ring.centerY = centerY - radius;
        ring.label.scale = Math.min(labelScale, 2.0f);
        float captionX = ring.centerX + ring.size;
        float captionY = ring.centerY + ring.size;
        ring.label.x = captionX;
        ring.label.y = captionY;
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.setColor(MaterialColors.BLUE_GREY_800);
        background.draw(canvas, offsetX, offsetY, height, width);
        Color foreground = MaterialColors.FOREGROUND;

        Paint titlePaint = PaintFactory.tinted(scale, foreground);
        TextMetrics m = PaintFactory.metrics;
        m.measure(titlePaint, title);

        titlePaint.drawText(canvas, m, offsetX + layout.col2 - m.width / 2.0f, offsetY + layout.row1);

        if (subtitle != null) {
            // The subtitle reuses the title paint and only rescales it, so it keeps the same tint.
            titlePaint.data.setScale(titleScale, titleScale);
            m.measure(titlePaint, subtitle);
            titlePaint.drawText(canvas, m, offsetX + layout.col2 - m.width / 2.0f, offsetY + layout.row3);
        }
        ring.draw(canvas);

        TextBuilder builder = textBuilder;
        // Clearing the shared builder is required, or text left from the previous draw would stay
        // in front.
        builder.length = 0;
        builder.append("(");
        builder.append(completed);
        builder.append("/");
        builder.append(total);
        builder.append(")");
        Paint infoPaint = PaintFactory.tinted(subtitleScale, foreground);
        m.measure(infoPaint, builder);
        infoPaint.drawText(canvas, m, offsetX + layout.col2 - m.width / 2.0f, offsetY + layout.row8);
    }

    public final void setCounts(int completed, int total) {
        this.completed = completed;
        this.total = total;

        // An empty total gives 0 rather than a division by zero, so the label shows 0 and no arc is
        // drawn.
        float rawPercent = total == 0 ? 0 : Math.round((float) completed / total * 100.0f);
        ring.ratio = rawPercent;
        // Resetting elapsed restarts the tween, so ProgressRing.update grows percent from 0 toward
        // ratio.
        ring.progress.elapsed = 0.0f;
        int target = Math.round(rawPercent);
        ring.label.counter.setValue(target);
        AnimatedCounter counter = ring.label.counter;
        // The counter is set to the target and that value is read back. It is then set to 0 and
        // incremented by that value, so the label counts from zero.
        int previous = counter.value;
        counter.setValue(0);
        counter.increment(previous);
    }

    @Override
    public final void update(float delta) {
        ring.update(delta);
    }

    public final void setOffset(float offsetX, float offsetY) {
        if (offsetX != this.offsetX || offsetY != this.offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            relayout();
        }
    }

    public final void setSize(float height, float width) {
        if (height != this.height || width != this.width) {
            this.height = height;
            this.width = width;
            relayout();
        }
    }
}
