package input;

/**
 * Helpers for the int-coded enums: a stored code counts from 1, its ordinal from 0.
 */
public final class TouchPhase {

    private TouchPhase() {
    }

    /** The ordinal of a code: code - 1 (touch down 2 gives 1, up 3 gives 2, dragged 4 gives 3). */
    public static int ordinal(int code) {
        // No range check: a code of 0 gives -1.
        return code - 1;
    }

    /** The codes 1 to n, in order. */
    public static int[] range(int n) {
        // range(3) gives {1, 2, 3}; n of 0 gives an empty array.
        int[] codes = new int[n];
        for (int i = 0; i < n; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }
}
