package app.graphics;

import glutils.ShapeRenderer;

/**
 * Makes the shape renderers that widgets keep for their filled highlights.
 */
public final class ShapeRendererFactory {

    private ShapeRendererFactory() {
    }

    public static ShapeRenderer create() {
        return new ShapeRenderer();
    }
}
