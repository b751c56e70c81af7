package app.listeners;

import graphics.Canvas;

/**
 * A control that animates by the frame time and draws itself.
 */
public interface Animatable {
    /**
     * Advances the animation by delta, the time since the last frame.
     */
    void animate(float delta);

    void draw(Canvas canvas);
}
