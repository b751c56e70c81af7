package render;

/**
 * Spacing of a fanned card column.
 */
public final class Spacing {

    private Spacing() {
    }

    /**
     * The length left for the face-up cards once each hidden card has taken ratio * cardHeight of
     * the available length.
     */
    public static float fit(float cardHeight, float ratio, int hiddenCount, float length) {
        // Example: length 1000, card 300, ratio 0.1, 3 hidden gives 1000 - 90 = 910. Many hidden
        // cards give a negative result.
        return length - hiddenCount * ratio * cardHeight;
    }
}
