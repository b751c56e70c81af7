package app.cards;

import app.ui.theme.MaterialColors;
import fonts.PaintFactory;
import graphics.Canvas;
import graphics.Paint;
import graphics.TextMetrics;
import ui.AnimatedCounter;

/**
 * A counting number with a suffix (such as "42%"), centred on x, y at the given scale.
 */
public final class ProgressLabel {

    public final AnimatedCounter counter;
    public final String suffix;
    public float scale = 1f;
    public float x;
    public float y;

    /** Counter text the suffixed text was last built from; the text is rebuilt only on change. */
    private String counterText;
    private String text;

    public ProgressLabel(int initial, String prefix, String suffix) {
        counter = new AnimatedCounter(prefix);
        counter.setValue(initial);
        // A null suffix becomes empty, so draw can concatenate without a check.
        this.suffix = suffix != null ? suffix : "";
    }

    public void draw(Canvas canvas) {
        String shown = counter.getText();
        // Rebuilding only on a change avoids making a new string every frame while the counter is
        // still.
        if (!shown.equals(counterText)) {
            counterText = shown;
            text = shown + suffix;
        }
        Paint paint = PaintFactory.tinted(scale, MaterialColors.DARK_TEXT);
        // The metrics object is shared, so it is measured just before the draw that uses it.
        TextMetrics metrics = PaintFactory.metrics;
        metrics.measure(paint, text);
        // Text is placed by its top edge, so half its height up centres it on y.
        paint.drawText(canvas, metrics, x - metrics.width / 2f, y + metrics.height / 2f);
    }

    public void update(float delta) {
        counter.update(delta);
    }
}
