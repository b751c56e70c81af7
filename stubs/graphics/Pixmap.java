package graphics;

/** Stand-in for the framework's CPU image: keeps its size and fill colour, holds no pixels (any format). */
public class Pixmap {
    public final int width;
    public final int height;
    public Color color = new Color(0f, 0f, 0f, 0f);

    public Pixmap(int width, int height, int format) {
        this.width = width;
        this.height = height;
    }

    /** Fills the whole image with {@link #color}; no pixels are kept. */
    public void fill() {
    }

    public void dispose() {
    }
}
