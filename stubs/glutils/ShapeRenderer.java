package glutils;

import graphics.Color;

/** Stand-in for the framework's shape renderer: filled shapes are accepted and draw nothing. */
public class ShapeRenderer {
    private final Color color = new Color(1f, 1f, 1f, 1f);

    /** Shape type 3 is filled, the only one used. */
    public void begin(int shapeType) {
    }

    public void setColor(Color tint) {
        color.set(tint);
    }

    public void rect(float x, float y, float width, float height) {
    }

    public void circle(float x, float y, float radius) {
    }

    public void arc(float x, float y, float radius, float startDegrees, float degrees, int segments) {
    }

    public void end() {
    }
}
