package interaction;

import graphics.Canvas;

/**
 * A widget that draws itself.
 */
public interface Drawable {
    /**
     * Draws the widget's current state onto the given canvas.
     */
    void draw(Canvas canvas);
}
