package app.geometry;

/**
 * The statistics grid: start puts the X cursor (no stop), step adds an X stop a step from the
 * cursor; stepTo puts the Y cursor, turn adds a Y stop a step from it. xN and yN are stop N. The
 * other names: colA, colEnd, colMid, colC, colD are the first group's first column left and right
 * edges, the second column's right edge, and the third column's left and right edges; rightPad is
 * X stop 9; endX is where stepTo put the Y cursor (the row anchor) and leftPad, midPad are Y stops 8
 * and 10, so the panels' scroll ranges reach the gap under the last row; baseY, row1, row2 are Y
 * stops 0, 1 and 3. x20 to x23 are the portrait third group's first, third, fourth and fifth column
 * left edges (X stops 22, 26, 28, 30).
 */
public class PathBuilder extends layout.PathBuilder {
    public float colA;
    public float colEnd;
    public float x2;
    public float colMid;
    public float colC;
    public float colD;
    public float x6;
    public float x7;
    public float x8;
    public float rightPad;
    public float x11;
    public float x14;
    public float x15;
    public float x16;
    public float x17;
    public float x18;
    public float x19;
    public float x20;
    public float x21;
    public float x22;
    public float x23;
    public float endX;
    public float leftPad;
    public float midPad;
    public float row1;
    public float row2;
    public float y5;
    public float y7;
    public float y9;
    public float y11;
    public float y12;

    /** Puts the X cursor without adding a stop. */
    public void start(float x) {
        cursorX = x;
        // Every change here calls sync, so the named fields are refreshed after each call.
        sync();
    }

    public void step(float dx) {
        moveDx(dx);
    }

    /** Puts the Y cursor without adding a stop. */
    public void stepTo(float y) {
        cursorY = y;
        // endX records the Y cursor set here, and later turns do not change it.
        endX = y;
        sync();
    }

    public void turn(float dy) {
        moveDy(dy);
    }

    @Override
    protected void sync() {
        // The parent syncs first, and then each field is copied from its stop.
        super.sync();
        colA = x(0);
        colEnd = x(1);
        x2 = x(2);
        colMid = x(3);
        colC = x(4);
        colD = x(5);
        x6 = x(6);
        x7 = x(7);
        x8 = x(8);
        rightPad = x(9);
        x11 = x(11);
        x14 = x(14);
        x15 = x(15);
        x16 = x(16);
        x17 = x(17);
        x18 = x(18);
        x19 = x(19);
        // x20 to x23 read stops 22, 26, 28 and 30, so their numbers do not match the stop they
        // name.
        x20 = x(22);
        x21 = x(26);
        x22 = x(28);
        x23 = x(30);
        // leftPad and midPad read Y stops 8 and 10, which lie past the rows the other fields name.
        leftPad = y(8);
        midPad = y(10);
        row1 = y(1);
        row2 = y(3);
        y5 = y(5);
        y7 = y(7);
        y9 = y(9);
        y11 = y(11);
        y12 = y(12);
    }
}
