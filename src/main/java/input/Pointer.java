package input;

import geometry.Vector;

/**
 * One touch event, in world units: what happened (2 down, 3 up, 4 dragged), where the finger is
 * now, where it went down, which finger it is, and whether a handler has taken it.
 */
public class Pointer {
    /**
     * Codes start at 2; TouchPhase.ordinal maps 2 to 1.
     */
    public int action;
    public final Vector position = new Vector();
    /**
     * Stays where the finger went down while position follows the drag.
     */
    public final Vector down = new Vector();
    public int id;
    public boolean handled;
}
