package tools;

import math.Random;

/**
 * The one random number generator the game shares.
 */
public final class RandomSource {
    /**
     * Shared by all callers, so each caller's numbers depend on how many the others have drawn.
     */
    public static final Random random = new Random();

    private RandomSource() {
    }
}
