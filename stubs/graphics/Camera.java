package graphics;

/**
 * Stand-in for the framework's orthographic camera: a view of viewportWidth x viewportHeight world
 * units centred on {@link #position}, scaled by {@link #zoom}; {@link #update()} rebuilds
 * {@link #combined}, the projection matrix (column-major 4x4) handed to the canvas.
 */
public class Camera {

    /** A point in world units. */
    public static final class Position {
        public float x;
        public float y;
        public float z;
    }

    public float viewportWidth;
    public float viewportHeight;
    public final Position position = new Position();
    public float zoom = 1f;
    public final float[] combined = new float[16];

    /** Sizes the view and centres it on the rectangle 0,0 - width,height. */
    public void setToOrtho(float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        position.x = viewportWidth / 2f;
        position.y = viewportHeight / 2f;
        update();
    }

    public void update() {
        float halfWidth = zoom * viewportWidth / 2f;
        float halfHeight = zoom * viewportHeight / 2f;
        java.util.Arrays.fill(combined, 0f);
        combined[0] = halfWidth == 0f ? 0f : 1f / halfWidth;
        combined[5] = halfHeight == 0f ? 0f : 1f / halfHeight;
        combined[10] = -1f;
        combined[12] = -position.x * combined[0];
        combined[13] = -position.y * combined[5];
        combined[15] = 1f;
    }
}
