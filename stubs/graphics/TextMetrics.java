package graphics;

/** Stand-in for the framework's glyph layout: the size of a text in a paint, by the paint's estimate. */
public class TextMetrics {
    public float width;
    public float height;
    /** The text last measured. */
    String text = "";

    public void measure(Paint paint, CharSequence text) {
        this.text = text.toString();
        width = paint.width(this.text);
        height = paint.height(this.text);
    }

    public void setText(Paint paint, CharSequence text) {
        measure(paint, text);
    }
}
