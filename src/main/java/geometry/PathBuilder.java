package geometry;

import java.util.ArrayList;

/**
 * The settings drawer's grid: X stops by addX (absolute) and addY (a step across, despite its
 * name), Y stops by addBase (absolute) and addOffset (a step). Each settings row takes three Y
 * stops (gap, control, gap), so row N's control ends at Y stop 3N - 1; {@link #points} lists every
 * Y stop.
 */
public class PathBuilder extends layout.PathBuilder {

    /** One Y stop. */
    public static final class Stop {
        public float start;
    }

    /**
     * sync rebuilds this list, so it always has yCount entries.
     */
    public final ArrayList<Stop> points = new ArrayList<>();

    /** The label column; the controls start at {@link #left}. */
    public float midX;      // x1
    /** Hides the panels' x1 name: the settings controls start at x2. */
    public float left;      // x2
    public float right;     // x3
    public float top;       // x5
    public float bottom;    // x6
    public float fourthX;   // x7
    public float thirdX;    // x8
    public float secondX;   // x9
    public float fifthX;    // x10
    public float row6Y;
    public float row7Y;
    public float row8Y;
    public float row9Y;
    public float row10Y;
    public float row11Y;
    public float row12Y;
    public float row13Y;
    public float row14Y;

    public void addX(float x) {
        setX(x);
    }

    /**
     * Adds an X stop dx from the last X stop, not a Y stop.
     */
    public void addY(float dx) {
        moveDx(dx);
    }

    public void addBase(float y) {
        setY(y);
    }

    public void addOffset(float dy) {
        moveDy(dy);
    }

    /** The last Y stop. */
    public float currentY() {
        // The same value as bottom().
        return cursorY;
    }

    @Override
    protected void sync() {
        // super.sync runs first. left, right, top and secondX here hide the parent's fields, and
        // code holding a layout.PathBuilder reference reads the parent's.
        super.sync();
        midX = x(1);
        left = x(2);
        right = x(3);
        top = x(5);
        bottom = x(6);
        fourthX = x(7);
        thirdX = x(8);
        secondX = x(9);
        fifthX = x(10);
        // Row N's control is Y stop 3N - 1: row 6 is stop 17, row 14 is stop 41.
        row6Y = y(17);
        row7Y = y(20);
        row8Y = y(23);
        row9Y = y(26);
        row10Y = y(29);
        row11Y = y(32);
        row12Y = y(35);
        row13Y = y(38);
        row14Y = y(41);
        // Trims or grows the list to yCount, reusing existing Stop objects, so a Stop held
        // elsewhere sees the new values.
        while (points.size() > yCount()) {
            points.remove(points.size() - 1);
        }
        while (points.size() < yCount()) {
            points.add(new Stop());
        }
        for (int i = 0; i < points.size(); i++) {
            points.get(i).start = y(i);
        }
    }
}
