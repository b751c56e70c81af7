package app.scene;

import geometry.Point;
import graphics.Drawable;
import graphics.Layer;

/**
 * A sprite that rests at a home position, glides there when the home changes, and can be picked
 * up and dragged by one pointer. The dragging itself is done by the subclass (PlayingCard); this
 * keeps the position, home, motion and the flags the game screen reads.
 */
public class DraggableActor extends Drawable {

    /** Seconds a glide to a new home takes. */
    public static final float MOVE_TIME = 0.2f;

    /** Where the actor belongs; it glides back here after a drag. */
    public final Point home = new Point();
    /** Glide velocity in units per second while moving. */
    public final Point velocity = new Point();
    /** Position last set through setPosition; a glide or drag continues from it. */
    public float restX;
    public float restY;
    /** Seconds left of the current glide. */
    public float moveTime;
    public boolean moving;

    public boolean draggable;
    public boolean dragging;
    public boolean pressed;
    /** Position at the moment of the grab; the drag adds the pointer's travel to it. */
    public float grabX;
    public float grabY;
    /** The finger dragging it; 0, the first finger, also for cards lifted along with another. */
    public int pointerId;
    public int dragFrames;

    /** Set while a flip animation draws the actor narrowed. */
    public boolean flipping;
    /** Set by the win cascade on each released card. */
    public boolean falling;

    /** A lifted actor is drawn once at scale * liftScale (its shadow, as it can be picked up). */
    public float scale = 1f;
    public float liftScale = 1f;
    public boolean lifted;

    public DraggableActor(Layer region) {
        super(region);
    }

    public void setSprite(Layer region) {
        sprite = region;
        dirty = true;
    }

    public void resetScale() {
        setScale(1f);
    }

    public void tint(float r, float g, float b, float a) {
        color.r = r;
        color.g = g;
        color.b = b;
        color.a = a;
        dirty = true;
    }

    @Override
    public void setPosition(float x, float y) {
        // Each direct placement also becomes the point that a later glide or drag starts from.
        super.setPosition(x, y);
        restX = x;
        restY = y;
    }

    public boolean contains(float px, float py) {
        // All four edges count as inside.
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }

    /**
     * Glides to a new home. Piles call this every frame, so the same home while gliding or resting
     * there changes nothing; while dragged only the home is kept, for the return after the drop.
     */
    public void moveTo(float x, float y) {
        // Taken before any change to home, because the early return below needs the old value.
        boolean sameHome = home.x == x && home.y == y;
        // While dragging, only the target is stored; the glide back starts after the drop.
        if (dragging) {
            home.set(x, y);
            return;
        }
        // Piles call this every frame. Without this return, each call would restart the glide from
        // where the actor now is, with a fresh 0.2 s and a smaller velocity.
        if (sameHome && (moving || (this.x == x && this.y == y))) {
            return;
        }
        home.set(x, y);
        // The glide starts from the current spot, which can be partway through an earlier glide or
        // a drop point.
        restX = this.x;
        restY = this.y;
        moveTime = MOVE_TIME;
        // For example, moving from (0, 0) to (100, 50) over 0.2 s gives a velocity of (500, 250)
        // units per second.
        velocity.set((x - restX) / moveTime, (y - restY) / moveTime);
        moving = true;
    }

    /** Puts the actor at once at a new home. */
    public void snapTo(float x, float y) {
        home.set(x, y);
        velocity.set(0f, 0f);
        moving = false;
        moveTime = 0f;
        setPosition(x, y);
    }

    @Override
    public float[] depth() {
        // Clearing the flag means the lifted scale is set at one depth() call only.
        if (lifted) {
            lifted = false;
            setScale(scale * liftScale);
        }
        return super.depth();
    }
}
