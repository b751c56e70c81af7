/*
 * Draws a framed "Fastest Time" card with an optional subtitle and a time value, laid out from its
 * offset and size. setSize and setOffset rerun relayout only when a value changes. relayout fills
 * the PathBuilder rows and columns that draw reads, and update advances the timer every frame.
 */
package app.cards;

import assets.Localization;
import graphics.Color;
import graphics.Canvas;
import graphics.Paint;
import graphics.TextMetrics;
import app.layout.PathBuilder;
import ui.NinePatchFrame;
import ui.TimeDisplay;
import fonts.PaintFactory;
import app.ui.Component;
import app.ui.Drawable;
import app.ui.theme.MaterialColors;

public final class TimeRecordCard implements Component, Drawable {

    public final CharSequence title;
    public final CharSequence subtitle;

    public final NinePatchFrame background;
    public final TimeDisplay timer;

    // Layout settings
    public final PathBuilder layout = new PathBuilder();
    public float titleScale = 1.6f;
    public float subtitleScale = 1.2f;

    // Layout parameters
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float width = 0.0f;
    public float height = 0.0f;

    public TimeRecordCard(String subtitle, float time) {
        this.title = "Fastest Time";
        this.subtitle = subtitle;
        background = new NinePatchFrame(Localization.defaultTexture());
        timer = new TimeDisplay();
        // Seconds are stored in milliseconds, and maxTime and elapsedTime are equal so the display starts at
        // the record.
        float valueMs = time * 1000f;
        timer.maxTime = valueMs;
        timer.elapsedTime = valueMs;
        // Width is still 0 here, so this call returns at once and the layout waits for setSize.
        relayout();
    }

    public final void relayout() {
        if (width == 0) return;

        float tile = 0.05f * width;
        // Unlike the challenge card, this reference has no cap. For example, width 400 and height
        // 300 give 0.3, so titleScale is 0.48 and subtitleScale is 0.36.
        float reference = width < height ? width / 1000.0f : height / 1000.0f;
        titleScale = 1.6f * reference;
        subtitleScale = 1.2f * reference;

        PathBuilder p = layout;
        p.reset();
        p.advance(0);
        p.advance(tile);
        p.curve(0.5f);
        p.advance(width - tile);
        p.advance(width);
        p.place(height);
        p.retreat(-tile);
        TextMetrics m = PaintFactory.metrics;
        // Measuring "(" yields the font's line height at that scale, which sizes the title row.
        m.measure(PaintFactory.paint(titleScale), "(");
        p.retreat(-m.height);
        p.retreat(-tile);
        p.place(0);
        p.retreat(tile);
        m.measure(PaintFactory.paint(subtitleScale), "(");
        p.retreat(m.height);
        p.place((p.row4 + p.row0) / 2f);
        p.layout();
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.setColor(MaterialColors.BLUE_GREY_800);
        background.draw(canvas, offsetX, offsetY, width, height);
        Color foreground = MaterialColors.FOREGROUND;
        Paint p = PaintFactory.tinted(titleScale, foreground);
        TextMetrics m = PaintFactory.metrics;
        m.measure(p, title);
        p.drawText(canvas, m, offsetX + layout.col2 - m.width / 2f, offsetY + layout.row1);
        // The time text scales with width alone; for example, width 400 gives a scale of 1.6.
        p = PaintFactory.tinted(width * 4 / 1000.0f, foreground);
        m.measure(p, timer.formatTime());
        // The time is centred on col2 and offset from row7 by half its measured height.
        p.drawText(canvas, m, offsetX + layout.col2 - m.width / 2, offsetY + layout.row7 + m.height / 2f);
        if (subtitle != null) {
            p = PaintFactory.tinted(subtitleScale, foreground);
            m.measure(p, subtitle);
            p.drawText(canvas, m, offsetX + layout.col2 - m.width / 2f, offsetY + layout.row6);
        }
    }

    public final void setTime(float value) {
        // This is the same conversion as in the constructor, so 83.5 seconds becomes 83500.
        float valueMs = value * 1000f;
        timer.maxTime = valueMs;
        timer.elapsedTime = valueMs;
    }

    @Override
    public final void update(float delta) {
        timer.advance(delta);
    }

    public final void setOffset(float offsetX, float offsetY) {
        if (offsetX != this.offsetX || offsetY != this.offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            relayout();
        }
    }

    public final void setSize(float width, float height) {
        // Only a real size change triggers relayout, which remeasures the text.
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            relayout();
        }
    }
}
