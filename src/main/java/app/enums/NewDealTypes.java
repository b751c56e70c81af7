package app.enums;

import java.util.Arrays;

/**
 * The "No More Moves New Deal" setting, stored by name: 0 (SELECT) lets the player pick the deal;
 * the others name the deal type as game modes do (1 winning, 2 random, 3 replay, 4 Vegas).
 */
public final class NewDealTypes {
    private static final String[] NAMES = {"SELECT", "WINNING", "RANDOM", "REPLAY", "VEGAS"};

    private NewDealTypes() {
    }

    public static String toName(int value) {
        // Zero-based, unlike the other settings here: each value is its index in NAMES, so SELECT
        // is 0.
        return NAMES[value];
    }

    /** The value of a name written by toName; any other name is an error. */
    public static int parse(String name) {
        int i = Arrays.asList(NAMES).indexOf(name);
        if (i < 0) {
            throw new IllegalArgumentException("No new deal type " + name);
        }
        // Exact, case-sensitive match; the index is itself the value.
        return i;
    }
}
