package render;

/**
 * Small math helpers for the card physics.
 */
public final class MathHelper {

    private MathHelper() {
    }

    /**
     * Discriminant of 0.5 * accel * t^2 + v * t + h = 0, given v^2: v2 - two * accel * h. Negative
     * means the motion never reaches the height.
     */
    public static float discriminant(float h, float two, float accel, float v2) {
        // This equals the quadratic's discriminant only when two is 2: 4 * 0.5 * accel = 2 *
        // accel.
        return v2 - two * accel * h;
    }
}
