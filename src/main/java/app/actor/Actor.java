/*
 * Holds a rectangle with position, size and origin, plus an optional display name. It implements
 * Bounds through final getters, so subclasses set the public fields directly rather than
 * overriding reads.
 */
package app.actor;

public class Actor implements Bounds {
    public float originY;
    public float height;
    public float y;
    public String name;
    public float x;
    public float width;
    public float originX;

    /**
     * Copies all six Bounds values from any implementation. The name is taken only when the source
     * is itself an Actor; otherwise it stays null.
     */
    public Actor(Bounds original) {
        if (original instanceof Actor) {
            Actor actOrg = (Actor) original;
            this.name = actOrg.name;
        }

        this.x = original.getX();
        this.y = original.getY();
        this.width = original.getWidth();
        this.height = original.getHeight();
        this.originX = original.getOriginX();
        this.originY = original.getOriginY();
    }

    public Actor() {
    }

    @Override
    public final String toString() {
        // Falls back to the runtime class name, so an unnamed RegionActor prints as "RegionActor".
        return this.name != null ? this.name : this.getClass().getSimpleName();
    }

    @Override
    public final float getY() {
        return this.y;
    }

    @Override
    public final float getOriginY() {
        return this.originY;
    }

    @Override
    public final float getHeight() {
        return this.height;
    }

    @Override
    public final float getOriginX() {
        return this.originX;
    }

    @Override
    public final float getWidth() {
        return this.width;
    }

    @Override
    public final float getX() {
        return this.x;
    }
}
