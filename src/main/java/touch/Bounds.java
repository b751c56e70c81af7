/*
 * Holds a rectangle's corner and size in public fields that callers move directly. Point tests are
 * answered from those fields, and both Vector overloads delegate to the float test.
 */
package touch;

import geometry.Vector;

/**
 * An axis-aligned touch rectangle: x, y is the bottom-left corner. Edges count as inside.
 */
public class Bounds {
    public float x;
    public float y;
    public float width;
    public float height;

    public Bounds() {
    }

    public Bounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * The comparisons are inclusive, so a rectangle of zero width still contains the points on its
     * one edge.
     */
    public final boolean contains(float px, float py) {
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }

    public final boolean contains(Vector point) {
        return contains(point.x, point.y);
    }

    public final boolean containsPoint(Vector point) {
        return contains(point.x, point.y);
    }
}
