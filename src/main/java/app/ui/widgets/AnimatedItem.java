package app.ui.widgets;

import graphics.Sprite.SpriteSource;
import interaction.Updatable;
import assets.Assets;
import textures.Texture;
import geometry.Vector;

/**
 * An inactive item
 */
public final class AnimatedItem extends MovableItem implements Updatable {
    /**
     * Always the default texture, separate from the texture passed to the constructor.
     */
    public final Texture sprite;
    public float elapsed;
    public float speed;
    public float phase;
    public final Vector velocity = new Vector();

    public AnimatedItem(SpriteSource tex) {
        super(tex);
        // These items start inactive, unlike plain MovableItem.
        this.active = false;
        this.sprite = Assets.defaultTexture();
    }

    @Override
    public final void update(float delta) {
        // Counts selected time capped at 0.75 seconds, and resets to zero once deselected.
        if (this.selected) {
            this.elapsed += delta;
            if (this.elapsed > 0.75f) {
                this.elapsed = 0.75f;
            }
        } else {
            this.elapsed = 0f;
        }
    }
}
