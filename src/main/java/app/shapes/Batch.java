package app.shapes;

import glutils.ShapeRenderer;

import graphics.Color;

/**
 * Filled circles and arcs over one shape renderer, which stays reachable as {@link #shapes}.
 */
public final class Batch {
    public final ShapeRenderer shapes;

    public Batch(ShapeRenderer shapes) {
        this.shapes = shapes;
    }

    /** Shape type 3 draws filled shapes. */
    public void begin(int shapeType) {
        // Must be paired with end(). fillCircle and fillArc draw only between the two calls.
        shapes.begin(shapeType);
    }

    public void setColor(Color color) {
        shapes.setColor(color);
    }

    public void fillCircle(float x, float y, float radius) {
        shapes.circle(x, y, radius);
    }

    /** A pie slice from startDegrees, sweeping degrees (negative runs clockwise). */
    public void fillArc(float x, float y, float radius, float startDegrees, float degrees, int segments) {
        // Segments is how many straight edges make up the curve; more segments give a smoother
        // edge.
        shapes.arc(x, y, radius, startDegrees, degrees, segments);
    }

    public void end() {
        shapes.end();
    }
}
