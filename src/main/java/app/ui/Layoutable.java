package app.ui;

import input.Pointer;

/**
 * A card widget that takes touches; returns true when it used the touch.
 */
public interface Layoutable {
    /**
     * Returns true when the widget used the touch.
     */
    boolean handleInput(Pointer pointer);
}
