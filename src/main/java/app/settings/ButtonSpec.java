package app.settings;

/**
 * Immutable description of a button by label, height and width.
 */
public final class ButtonSpec {
    public final String label;
    public final int height;
    public final int width;

    public ButtonSpec(String label, int height, int width) {
        this.label = label;
        this.height = height;
        this.width = width;
    }
}
