package app.cards;

import app.ui.Component;
import app.ui.Drawable;
import app.ui.theme.MaterialColors;
import assets.Localization;
import fonts.PaintFactory;
import graphics.Canvas;
import graphics.Paint;
import graphics.TextMetrics;
import ui.AnimatedCounter;
import ui.NinePatchFrame;

/**
 * Statistics card showing a title, one recorded value with an optional prefix ("$") and an
 * optional subtitle. Integer.MIN_VALUE is the "nothing recorded yet" marker of GameStatistics and
 * shows as 0, as TimeDisplay shows an unset time as 0:00.
 */
public final class StatRow implements Component, Drawable {

    public final CharSequence title;
    public final CharSequence subtitle;
    public final AnimatedCounter counter;
    public final NinePatchFrame background;

    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float width = 0.0f;
    public float height = 0.0f;

    public StatRow(String title, String subtitle, int value, String prefix) {
        this.title = title;
        this.subtitle = subtitle;
        counter = new AnimatedCounter(prefix);
        background = new NinePatchFrame(Localization.defaultTexture());
        setValue(value);
    }

    public final void setValue(int value) {
        counter.setValue(value == Integer.MIN_VALUE ? 0 : value);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.setColor(MaterialColors.BLUE_GREY_800_Y);
        background.draw(canvas, offsetX, offsetY, width, height);

        // Text scales with the shorter side, 1000 units as 1, as the other statistics cards do.
        float reference = Math.min(width, height) / 1000.0f;
        float pad = 0.05f * Math.min(width, height);
        float centerX = offsetX + width / 2f;
        TextMetrics m = PaintFactory.metrics;

        // Text is placed by its top edge: the title hangs from the top, the value is centred.
        drawFitted(canvas, m, title, 1.6f * reference, centerX, offsetY + height - pad, pad);
        Paint valuePaint = PaintFactory.tinted(4.0f * reference, MaterialColors.FOREGROUND);
        // Measured every frame because the counter's text changes while it rolls.
        m.measure(valuePaint, counter.getText());
        valuePaint.drawText(canvas, m, centerX - m.width / 2f, offsetY + height / 2f + m.height / 2f);
        if (subtitle != null) {
            Paint p = PaintFactory.tinted(1.2f * reference, MaterialColors.FOREGROUND);
            m.measure(p, subtitle);
            // The top edge goes m.height above the padding, so the subtitle's bottom sits pad
            // above the card's bottom.
            p.drawText(canvas, m, centerX - m.width / 2f, offsetY + pad + m.height);
        }
    }

    /** Draws a line centred on centerX, shrunk to fit inside the card's side padding. */
    private void drawFitted(Canvas canvas, TextMetrics m, CharSequence text, float scale, float centerX, float top, float pad) {
        Paint p = PaintFactory.tinted(scale, MaterialColors.FOREGROUND);
        m.measure(p, text);
        // The text shrinks in proportion: text 900 wide with 740 of room is redrawn at scale * 740
        // / 900.
        float room = width - 2f * pad;
        // The width check keeps the ratio from dividing by zero.
        if (m.width > room && m.width > 0f) {
            p = PaintFactory.tinted(scale * room / m.width, MaterialColors.FOREGROUND);
            m.measure(p, text);
        }
        p.drawText(canvas, m, centerX - m.width / 2f, top);
    }

    @Override
    public final void update(float delta) {
        counter.update(delta);
    }

    public final void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
