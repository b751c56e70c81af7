package app.listeners;

import input.Pointer;

/**
 * A control that takes touches; returns true when it used the touch.
 */
public interface TouchListener {
    /**
     * Returns false when this control did not use the touch.
     */
    boolean touch(Pointer pointer);
}
