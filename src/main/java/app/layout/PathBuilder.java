package app.layout;

/**
 * The statistic cards' grid: advance adds an X stop, curve adds an X stop at a fraction of the
 * span between the first and the last X stop (resolved by {@link #layout()}), place adds a Y stop,
 * retreat adds a Y stop a step from the last one. colN is X stop N, rowN is Y stop N.
 */
public class PathBuilder extends layout.PathBuilder {
    /**
     * Room for 16 curve stops per build; a 17th call to curve throws
     * ArrayIndexOutOfBoundsException.
     */
    private final float[] fractions = new float[16];
    private final int[] curveStops = new int[16];
    private int curveCount;

    public float col0, col1, col2, col3, col4;
    public float row0, row1, row2, row3, row4, row5, row6, row7, row8, row9, row10;

    @Override
    public void reset() {
        // Curves from the previous build are forgotten along with its stops.
        curveCount = 0;
        super.reset();
    }

    public void advance(float x) {
        setX(x);
    }

    /** An X stop at fraction f of the X span, known once the build ends. */
    public void curve(float f) {
        fractions[curveCount] = f;
        // xCount() before setX is the index the placeholder stop receives. It holds the cursor X
        // until layout replaces it.
        curveStops[curveCount++] = xCount();
        setX(cursorX);
    }

    public void place(float y) {
        setY(y);
    }

    public void retreat(float dy) {
        moveDy(dy);
    }

    /** Resolves the curve stops. */
    public void layout() {
        if (xCount() > 0) {
            // The span runs from X stop 0 to the last X stop by index, so with 100 and 500,
            // curve(0.25) becomes 200. A curve that is itself first or last uses its placeholder
            // value there.
            float first = x(0);
            float last = x(xCount() - 1);
            for (int i = 0; i < curveCount; i++) {
                replaceX(curveStops[i], first + fractions[i] * (last - first));
            }
        }
        // finish runs after the curve stops are replaced, so it sees their final values.
        finish();
    }

    @Override
    protected void sync() {
        super.sync();
        col0 = x(0);
        col1 = x(1);
        col2 = x(2);
        col3 = x(3);
        col4 = x(4);
        row0 = y(0);
        row1 = y(1);
        row2 = y(2);
        row3 = y(3);
        row4 = y(4);
        row5 = y(5);
        row6 = y(6);
        row7 = y(7);
        row8 = y(8);
        row9 = y(9);
        row10 = y(10);
    }
}
