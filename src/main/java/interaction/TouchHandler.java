package interaction;

import input.Pointer;

/**
 * A widget that takes touch events; returns true when it used the event.
 */
public interface TouchHandler {
    /**
     * Returning false leaves the event for other widgets.
     */
    boolean handleEvent(Pointer pointer);
}
