/*
 * SpriteActor variant that keeps its own tint color. When asked for a tinted copy, it returns
 * another TintedActor sharing the same layer instead of a DrawableActor.
 */
package app.actor;

import graphics.Color;

public final class TintedActor extends SpriteActor {
    public final Color tint = new Color(1.0F, 1.0F, 1.0F, 1.0F);

    static {
        new Color();
    }

    public TintedActor() {
    }

    @Override
    public final Bounds copyTinted(Color color) {
        TintedActor copy = new TintedActor(this);
        copy.tint.set(color);
        copy.x = x;
        copy.y = y;
        copy.width = width;
        copy.height = height;
        return copy;
    }

    public TintedActor(SpriteActor original) {
        super(original);
    }
}
