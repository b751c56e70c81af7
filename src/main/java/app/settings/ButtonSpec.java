package app.settings;

/**
 * Immutable description of a button by label, tag and colour flag.
 */
public final class ButtonSpec {
    public final String label;
    public final int tag;
    public final int colourFlag;

    public ButtonSpec(String label, int tag, int colourFlag) {
        this.label = label;
        this.tag = tag;
        this.colourFlag = colourFlag;
    }
}
