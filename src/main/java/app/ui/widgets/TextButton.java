/*
 * Adds a centred text label, with an optional icon to its left, to the pressable base, and a style
 * that recolours the background. The constructors measure the text once to grow the button around
 * it. draw measures it again each frame at the current press scale, so the label shrinks in step
 * with the background.
 */
package app.ui.widgets;

import app.ui.theme.MaterialColors;
import graphics.Canvas;
import graphics.Paint;
import graphics.Sprite.SpriteSource;
import graphics.TextMetrics;
import assets.Localization;
import fonts.PaintFactory;
import api.ChangeCallback;

public final class TextButton extends PressableWidget {
    public final String text;
    public int style;
    public SpriteSource icon;
    public float scale;
    public float anchorX;
    public float anchorY;
    public boolean resetScale;
    public boolean useAnchorX;
    public boolean useAnchorY;

    /**
     * Every constructor ends in the six-argument one; a zero width or height means the size comes
     * from the text measurement.
     */
    public TextButton(String text) {
        this(text, 0.0F, 0.0F, 0.0F, 0.0F);
    }

    public TextButton(String text, float x, float y, float w, float h) {
        this(text, x, y, w, h, null);
    }

    public TextButton(String text, ChangeCallback listener) {
        this(text, 0.0F, 0.0F, 0.0F, 0.0F, listener);
    }

    public TextButton(String text,
                      int style
    ) {
        // The style constructor builds the button with default tints and then recolours it through
        // setStyle.
        this(text);
        this.setStyle(style);
    }

    {
        // Instance initialiser fields are set after the superclass constructor and before the
        // constructor body, so style starts at 3 for every constructor.
        this.style = 3;
        this.resetScale = true;
        this.useAnchorY = false;
    }

    public TextButton(
            String text,
            float x, float y, float w, float h,
            ChangeCallback listener
    ) {
        super(Localization.defaultSource(), x, y, w, h, listener);
        this.scale = 0.98497003F;
        this.useAnchorX = false;

        this.text = text;
        Paint paint = PaintFactory.plainPaint();
        paint.transform.scale(1.0F, 1.0F);
        // PaintFactory.metrics is a single shared object that each measure call overwrites, so its
        // width and height must be read before the next measurement.
        TextMetrics metrics = PaintFactory.metrics;
        metrics.measure(paint, text);
        // Each side is at least the text plus 50 of padding. With width 0 and text 300 wide, the
        // button becomes 350 wide.
        this.setSize(
                Math.max(w, metrics.width + 50.0F),
                Math.max(h, metrics.height + 50.0F)
        );
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        float pressScale = this.held ? this.getPressScale() : 1.0F;
        // With resetScale set, any outside change to scale lasts only until the next draw; clear
        // it to keep a custom text scale.
        if (this.resetScale) {
            this.scale = 0.98497003F;
        }

        Paint paint;
        float scale;
        // Style 3 uses bold text, and every other style uses plain text at the same scale.
        if (this.style == 3) {
            scale = this.scale * pressScale;
            paint = PaintFactory.boldPaint();
            paint.transform.scale(scale, scale);
        } else {
            scale = this.scale * pressScale;
            paint = PaintFactory.plainPaint();
            paint.transform.scale(scale, scale);
        }

        TextMetrics metrics = PaintFactory.metrics;
        metrics.measure(paint, this.text);
        float iconSize = 0.0F;
        if (this.icon != null) {
            iconSize = 146.0F * pressScale * 0.7657689F;
        }

        float spacing = 0.0F;
        if (this.icon != null) {
            spacing = pressScale * 40.0F;
        }

        // The icon, gap and text are centred as one block, and the text starts right after the
        // icon and gap.
        float contentWidth = iconSize + spacing + metrics.width;
        float centerX = this.width / 2.0F + this.position.x;
        float centerY = this.height / 2.0F + this.position.y;
        float contentLeft = centerX - contentWidth / 2.0F;
        float textX;
        if (this.useAnchorX) {
            // An anchored label starts at anchorX and moves toward the centre by the fraction the
            // press has shrunk the button. At a press scale of 0.95 it moves 5% of the way.
            textX = this.anchorX + (centerX - this.anchorX) * (1.0F - pressScale);
        } else {
            textX = contentLeft + iconSize + spacing;
        }

        float iconX = contentLeft;
        if (this.useAnchorY) {
            iconX = this.anchorY + (centerX - this.anchorY) * (1.0F - pressScale);
        }

        canvas.setColor(MaterialColors.WHITE);
        // The text is drawn at half the text height below the centre on the y axis.
        paint.drawText(canvas, metrics, textX, metrics.height / 2.0F + centerY);
        if (this.icon != null) {
            canvas.drawImage(this.icon, iconX, centerY - iconSize / 2.0F, iconSize, iconSize);
        }

    }

    // 1: positive, 2: negative, 3: standard
    public final void setStyle(int style) {
        this.style = style;
        // The style is stored before this check runs.
        if (style == 0) {
            throw new NullPointerException();
        }
        // Values other than 1, 2 and 3 keep the current tints.
        switch (style) {
            case 1:
                this.background.setTints(
                        MaterialColors.GREEN_800,
                        MaterialColors.GREEN_700,
                        MaterialColors.GREEN_600
                );
                break;
            case 2:
                this.background.setTints(
                        MaterialColors.RED_900,
                        MaterialColors.RED_800,
                        MaterialColors.RED_700
                );
                break;
            case 3:
                this.background.setTints(
                        MaterialColors.BLUE_GREY_100,
                        MaterialColors.BLUE_GREY_200,
                        MaterialColors.BLUE_GREY_300
                );
        }
    }
}
