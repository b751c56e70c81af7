package fonts;

import app.render.GraphicsContext;
import app.ui.theme.MaterialColors;

import graphics.Color;
import graphics.Paint;
import graphics.TextMetrics;

/**
 * Hands out paints (a font at a scale and colour) and the one shared text layout. Every call
 * returns a paint of its own with scale and colour set, so a caller may rescale it freely. The
 * names differ by caller; the groups below are the same paint.
 */
public final class PaintFactory {
    /** The shared text layout: measure, then read width and height. Calls must not overlap. */
    public static final TextMetrics metrics = new TextMetrics();

    private PaintFactory() {
    }

    /** Startup: paints are made per call, so there is nothing to build ahead. */
    public static void createPaints() {
    }

    /** Startup: the font faces; the framework font used here needs no file, so nothing loads. */
    public static void createFonts() {
    }

    /** Startup: the shared shape batch. */
    public static void createShapes() {
        // Called only to create the shared batch; the returned value is not kept.
        GraphicsContext.batch();
    }

    private static Paint paint(float scale, Color color) {
        // A new Paint on every call, never cached, so one caller's changes never reach another's
        // paint.
        Paint paint = new Paint();
        // The same factor on both axes, so text keeps its proportions.
        paint.transform.scale(scale, scale);
        paint.setColor(color);
        return paint;
    }

    // Default font at a scale, in the default (white) colour.

    public static Paint createPaint(float scale) {
        // FOREGROUND is the default colour the group comment calls white.
        return paint(scale, MaterialColors.FOREGROUND);
    }

    public static Paint paint(float scale) {
        return createPaint(scale);
    }

    public static Paint createScaled(float scale) {
        return createPaint(scale);
    }

    public static Paint create() {
        return createPaint(1f);
    }

    // Default font at a scale and colour.

    public static Paint create(float scale, Color color) {
        return paint(scale, color);
    }

    public static Paint createPaint(float scale, Color color) {
        return paint(scale, color);
    }

    public static Paint createColoredPaint(float scale, Color color) {
        return paint(scale, color);
    }

    public static Paint solid(float scale, Color color) {
        return paint(scale, color);
    }

    public static Paint tinted(float scale, Color color) {
        return paint(scale, color);
    }

    // Button text: the bold paint for style 3, the plain paint for the others.

    public static Paint boldPaint() {
        // Gives the same paint as plainPaint, so bold and plain button text look alike.
        return createPaint(1f);
    }

    public static Paint createLargePaint() {
        return boldPaint();
    }

    public static Paint plainPaint() {
        return createPaint(1f);
    }

    public static Paint createSmallPaint() {
        return plainPaint();
    }

    // Switch-bar labels: on the bar, and over the slider.

    public static Paint newPaint() {
        // DARK_TEXT for labels on the bar; newPaintAlt uses FOREGROUND for labels over the slider.
        return paint(1f, MaterialColors.DARK_TEXT);
    }

    public static Paint newPaintAlt() {
        return paint(1f, MaterialColors.FOREGROUND);
    }
}
