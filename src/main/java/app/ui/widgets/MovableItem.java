/*
 * Holds a movable item's position, selection, drag and active flags, and texture, with a fixed 70
 * by 70 size and hit bounds at the origin. The constructor fixes every dimension, and nothing here
 * moves the bounds when position changes.
 */
package app.ui.widgets;

import graphics.Layer;
import graphics.Sprite.SpriteSource;
import geometry.Point;
import touch.Bounds;

public class MovableItem {
    public final Point position = new Point();
    public final Bounds bounds;
    public final float damping = 0.9f;

    public boolean selected = false;
    public boolean dragging = false;
    public boolean active = true;
    public final Layer texture;
    public final float width;
    public final float height;
    public final float offsetX;
    public final float offsetY;

    public MovableItem(SpriteSource tex) {
        this.texture = tex;
        this.width = 70.0F;
        this.height = 70.0F;
        // Fixed draw offsets that are set independently of width and height.
        this.offsetX = -3.500001F;
        this.offsetY = -3.500001F;
        this.position.x = 0;
        this.position.y = 0;
        this.bounds = new Bounds(0, 0,
                70.0F,
                70.0F);
    }
}
