package geometry;

/**
 * A mutable 2-D point in world units.
 */
public class Point {
    public float x;
    public float y;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final Point set(float x, float y) {
        this.x = x;
        this.y = y;
        // Returns this so calls can be chained.
        return this;
    }
}
