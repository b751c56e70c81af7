package component;

import input.Pointer;

/**
 * A panel that takes touches; returns true when the touch must not reach what lies behind.
 */
public interface Touchable {
    /**
     * Returning false lets the touch reach panels behind.
     */
    boolean handleTouch(Pointer pointer);
}
