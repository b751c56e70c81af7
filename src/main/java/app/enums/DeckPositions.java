package app.enums;

import java.util.Arrays;

/**
 * The "Layout" setting, where the stock and waste go, stored by name: 1 (TOP) in the top row,
 * 2 (SIDE) in a side column, 3 (AUTO) in a side column unless the view is compact.
 */
public final class DeckPositions {
    private static final String[] NAMES = {"TOP", "SIDE", "AUTO"};

    private DeckPositions() {
    }

    /** The ordinal of a value: value - 1. */
    public static int ordinal(int value) {
        // For the stored values 1 to 3 this gives 0 to 2, the index into NAMES.
        return value - 1;
    }

    public static String toName(int value) {
        // Values outside 1 to 3 throw ArrayIndexOutOfBoundsException.
        return NAMES[value - 1];
    }

    /** The value of a name written by toName; any other name is an error. */
    public static int parse(String name) {
        // The match is exact and case-sensitive.
        int i = Arrays.asList(NAMES).indexOf(name);
        if (i < 0) {
            throw new IllegalArgumentException("No deck position " + name);
        }
        return i + 1;
    }
}
