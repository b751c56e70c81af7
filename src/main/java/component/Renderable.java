package component;

import graphics.Canvas;

/**
 * A panel that is updated and drawn each frame.
 */
public interface Renderable {
    void draw(Canvas canvas);

    /**
     * delta is the time since the last frame.
     */
    void update(float delta);
}
