package app.ui;

import graphics.Canvas;

/**
 * A card widget that draws itself.
 */
public interface Component {
    /**
     * Only draws; updates and touches come through other interfaces.
     */
    void draw(Canvas canvas);
}
