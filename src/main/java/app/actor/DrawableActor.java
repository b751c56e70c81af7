/*
 * Actor that wraps a Drawable and takes its origin from the drawable's width and height.
 */
package app.actor;

import graphics.Color;
import graphics.Drawable;

public final class DrawableActor extends Actor {
    public Drawable drawable;

    static {
        new Color();
    }

    public DrawableActor(Drawable drawable) {
        this.drawable = drawable;
        this.originX = drawable.getWidth();
        this.originY = drawable.getHeight();
    }

    public DrawableActor() {
    }
}
