package app.ui;

/**
 * A card widget that advances its animation by the frame time.
 */
public interface Drawable {
    /**
     * Not the graphics.Drawable that actors extend; this one only updates.
     */
    void update(float delta);
}
