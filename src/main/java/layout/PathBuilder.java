package layout;

import java.util.Arrays;

/**
 * A layout grid built as two ordered lists of stops: X stops (columns) and Y stops (rows). A stop
 * is added at an absolute position or at a step from the cursor (the last stop of its list). The
 * named fields read stops back by index and are kept current after every call, so a caller may read
 * one while it is still building. Several call vocabularies name the same operations; subclasses add
 * their own vocabulary and their own named fields.
 */
public class PathBuilder {
    /**
     * Each list starts with room for 16 stops and doubles when full, so a build of any length
     * fits.
     */
    private float[] xs = new float[16];
    private float[] ys = new float[16];
    private int xCount;
    private int yCount;
    /** Where the next relative X / Y step starts from: the last stop, or where the cursor was put. */
    protected float cursorX;
    protected float cursorY;

    // Screen panels: X stops.
    public float top;           // x0
    public float left;          // x1
    public float right;         // x2
    public float secondX;       // x3
    public float innerRight;    // x4
    public float anchorX;       // x5
    public float anchorY;       // x6
    public float textX;         // x7
    public float centerX;       // x8
    public float centerY;       // x9
    // Screen panels: Y stops.
    public float baseY;         // y0
    public float padding;       // y1
    public float buttonTop;     // y2
    public float contentBottom; // y3
    public float contentTop;    // y4
    public float rightEdge;     // y5
    public float row3;          // y6
    public float row4;          // y7
    public float row5;          // y8
    public float row6;          // y9

    // Welcome panel: the cursors, and its own names.
    public float lastX;
    public float lastY;
    public float leftX;         // x1
    public float rightX;        // x3
    public float questionY;     // y1
    public float buttonY;       // y4
    public float hintY;         // y5

    // Settings card: X stops.
    public float dividerX;      // x0
    public float labelX;        // x1
    public float controlX;      // x2
    // Settings card: Y stops.
    public float dealY;         // y1
    public float row1Y;         // y2
    public float divider1Y;     // y3
    public float setting2Y;     // y4
    public float row2Y;         // y5
    public float divider2Y;     // y6
    public float setting3Y;     // y7
    public float row3Y;         // y8
    public float divider3Y;     // y9
    public float setting4Y;     // y10
    public float row4Y;         // y11
    public float divider4Y;     // y12
    public float setting5Y;     // y13
    public float row5Y;         // y14
    public float divider5Y;     // y15
    public float statisticsY;   // y16
    public float resetY;        // y17

    /** Drops every stop. */
    public void reset() {
        // The arrays keep their grown size and old values, but x and y report 0 past the counts.
        xCount = 0;
        yCount = 0;
        cursorX = 0f;
        cursorY = 0f;
        // Synced at once so every named field reads 0 right after reset.
        sync();
    }

    public void begin() {
        reset();
    }

    /** Adds an X stop at an absolute position. */
    public void setX(float x) {
        putX(x);
    }

    /** Adds an X stop dx from the last one. */
    public void moveDx(float dx) {
        // With the last X stop at 40, moveDx(10) adds a stop at 50. After reset the cursor is 0,
        // so the first step counts from 0.
        putX(cursorX + dx);
    }

    /** Adds a Y stop at an absolute position. */
    public void setY(float y) {
        putY(y);
    }

    /** Adds a Y stop dy from the last one (negative stacks downward). */
    public void moveDy(float dy) {
        // With the cursor at 300, moveDy(-20) adds a stop at 280.
        putY(cursorY + dy);
    }

    public void pointX(float x) {
        setX(x);
    }

    public void pointY(float y) {
        setY(y);
    }

    public void addColumn(float x) {
        setX(x);
    }

    public void addGap(float dx) {
        moveDx(dx);
    }

    public void addSpan(float y) {
        setY(y);
    }

    public void addRow(float dy) {
        moveDy(dy);
    }

    /** Ends a build; the fields are already current. */
    public void finish() {
        // Syncs again for subclasses that resolve stops at the end, since replaceX does not sync.
        sync();
    }

    public void end() {
        finish();
    }

    /** The last Y stop. */
    public float bottom() {
        return cursorY;
    }

    /** X stop i, or 0 if there is none yet. */
    public final float x(int i) {
        // Reads 0 for an index not yet added, so a named field holds 0 until its stop exists.
        return i < xCount ? xs[i] : 0f;
    }

    /** Y stop i, or 0 if there is none yet. */
    public final float y(int i) {
        return i < yCount ? ys[i] : 0f;
    }

    public final int xCount() {
        return xCount;
    }

    public final int yCount() {
        return yCount;
    }

    protected final void putX(float x) {
        if (xCount == xs.length) {
            // Doubles the array: 16 grows to 32, then 64.
            xs = Arrays.copyOf(xs, xCount * 2);
        }
        xs[xCount++] = x;
        // The cursor follows the newest stop, whether it was placed absolutely or by a step.
        cursorX = x;
        // Syncing after every stop keeps the named fields current during a build.
        sync();
    }

    protected final void putY(float y) {
        if (yCount == ys.length) {
            ys = Arrays.copyOf(ys, yCount * 2);
        }
        ys[yCount++] = y;
        cursorY = y;
        sync();
    }

    /** Replaces X stop i (for stops resolved when the build ends). */
    protected final void replaceX(int i, float x) {
        // Does not sync, and i must be below xCount to replace a real stop; call finish afterwards
        // so the fields pick it up.
        xs[i] = x;
    }

    /** Copies the stops into the named fields. */
    protected void sync() {
        // Subclasses that override this must call super.sync to keep these fields current.
        top = x(0);
        left = x(1);
        right = x(2);
        secondX = x(3);
        innerRight = x(4);
        anchorX = x(5);
        anchorY = x(6);
        textX = x(7);
        centerX = x(8);
        centerY = x(9);
        baseY = y(0);
        padding = y(1);
        buttonTop = y(2);
        contentBottom = y(3);
        contentTop = y(4);
        rightEdge = y(5);
        row3 = y(6);
        row4 = y(7);
        row5 = y(8);
        row6 = y(9);

        // These read the cursors, so after reset they are 0.
        lastX = cursorX;
        lastY = cursorY;
        leftX = x(1);
        rightX = x(3);
        questionY = y(1);
        buttonY = y(4);
        hintY = y(5);

        dividerX = x(0);
        labelX = x(1);
        controlX = x(2);
        dealY = y(1);
        row1Y = y(2);
        divider1Y = y(3);
        setting2Y = y(4);
        row2Y = y(5);
        divider2Y = y(6);
        setting3Y = y(7);
        row3Y = y(8);
        divider3Y = y(9);
        setting4Y = y(10);
        row4Y = y(11);
        divider4Y = y(12);
        setting5Y = y(13);
        row5Y = y(14);
        divider5Y = y(15);
        statisticsY = y(16);
        resetY = y(17);
    }
}
