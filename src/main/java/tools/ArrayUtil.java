package tools;

/**
 * Small helpers for arrays.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /** The parts joined with "," (the separator the saved-state readers split on). */
    public static String join(String[] parts) {
        // Parts are not escaped, so a part holding a comma reads back as two parts.
        return String.join(",", parts);
    }

    /** The index of the first element equal to value, or -1. */
    public static int indexOf(int[] values, int value) {
        // Returns the first match only. An empty array gives -1.
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
