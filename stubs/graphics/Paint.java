package graphics;

/**
 * Stand-in for the framework's bitmap font: draws text into the canvas draw list. Text is measured
 * with a plain fixed-advance estimate: each character is {@link #ADVANCE} wide and a line is
 * {@link #LINE_HEIGHT} high, times the scale. The y given to drawText is the top of the text.
 */
public class Paint {
    /** Width of one character at scale 1, in world units. */
    public static final float ADVANCE = 30f;
    /** Height of one line at scale 1, in world units. */
    public static final float LINE_HEIGHT = 56f;

    /** Absolute text scale; {@code transform} and {@code data} are the same object. */
    public static final class Scale {
        public float scaleX = 1f;
        public float scaleY = 1f;

        /** Sets (does not multiply) the scale. */
        public void scale(float scaleX, float scaleY) {
            setScale(scaleX, scaleY);
        }

        public void setScale(float scaleX, float scaleY) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }
    }

    public final Scale transform = new Scale();
    public final Scale data = transform;
    public final Color color = new Color(1f, 1f, 1f, 1f);

    public void setColor(Color tint) {
        color.set(tint);
    }

    public void setFontColor(Color tint) {
        setColor(tint);
    }

    public void drawText(Canvas canvas, CharSequence text, float x, float y) {
        String string = text.toString();
        record(canvas, string, x, y, width(string), height(string));
    }

    /** Draws the text last measured into the layout. */
    public void drawText(Canvas canvas, TextMetrics layout, float x, float y) {
        record(canvas, layout.text, x, y, layout.width, layout.height);
    }

    public void drawLayout(Canvas canvas, TextMetrics layout, float x, float y) {
        drawText(canvas, layout, x, y);
    }

    float width(String text) {
        int longest = 0;
        for (String line : text.split("\n", -1)) {
            longest = Math.max(longest, line.length());
        }
        return longest * ADVANCE * transform.scaleX;
    }

    float height(String text) {
        int lines = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') lines++;
        }
        return lines * LINE_HEIGHT * transform.scaleY;
    }

    private void record(Canvas canvas, String text, float x, float y, float width, float height) {
        if (color.a > 0f && !text.isEmpty()) {
            canvas.drawText(text, x, y - height, width, height);
        }
    }
}
