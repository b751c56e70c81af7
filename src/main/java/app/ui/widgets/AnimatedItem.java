package app.ui.widgets;

import app.graphics.ShapeRendererFactory;
import glutils.ShapeRenderer;
import graphics.Sprite.SpriteSource;
import interaction.Updatable;
import assets.Assets;
import graphics.Texture;
import geometry.Point;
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
    /** Where the press went down, the centre of the growing highlight. */
    public final Point touchPoint = new Point();
    /** Set by the release that completes a click; lasts for one event. */
    public boolean clicked;
    /** Draws the rounded end of the pressed highlight; theta is its half-angle, arcOffset its reach. */
    public final ShapeRenderer arc = ShapeRendererFactory.create();
    public float theta;
    public float arcOffset;
    /** While pressed the icon grows by scale about its centre (offsetX/offsetY). */
    public boolean scaleOnPress = true;
    public float scale = 1.1f;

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
