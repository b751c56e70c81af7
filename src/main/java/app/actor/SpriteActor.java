/*
 * Actor backed by a Layer whose width and height become the origin. copyTinted turns it into a
 * colored DrawableActor with the same position and size.
 */
package app.actor;

import graphics.Color;
import graphics.Sprite;
import graphics.Drawable;
import graphics.Layer;

public class SpriteActor extends Actor {
    public Layer sprite;

    public SpriteActor(SpriteActor original) {
        super(original);
        sprite = original.sprite;
        // A null layer keeps the origin copied from the source actor instead of reading the layer
        // size.
        if (sprite != null) {
            originX = sprite.width;
            originY = sprite.height;
        }
    }

    public Bounds copyTinted(Color color) {
        Drawable children;
        // SpriteSource layers are wrapped in a SpriteCopy and any other layer in a plain Drawable.
        // The name is not carried over, so the copy prints as "DrawableActor".
        if (sprite instanceof Sprite.SpriteSource) {
            children = new Sprite.SpriteCopy((Sprite.SpriteSource) sprite);
        } else {
            children = new Drawable(sprite);
        }
        children.setColor(color);
        children.setSize(originX, originY);
        Actor copy = new DrawableActor(children);
        copy.x = x;
        copy.y = y;
        copy.width = width;
        copy.height = height;
        return copy;
    }

    public SpriteActor(Layer sprite) {
        this.sprite = sprite;
        originX = sprite.width;
        originY = sprite.height;
    }

    public SpriteActor() {
    }
}
