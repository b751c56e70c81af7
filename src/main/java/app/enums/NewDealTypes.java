package app.enums;

/**
 * The "No More Moves New Deal" setting, stored by name: 0 (SELECT) lets the player pick the deal;
 * the others name the deal type as game modes do (1 winning, 2 random, 3 replay, 4 Vegas).
 */
public final class NewDealTypes {
    private static final String[] NAMES = {"SELECT", "WINNING", "RANDOM", "REPLAY", "VEGAS"};

    private NewDealTypes() {
    }

    public static String toName(int value) {
        return NAMES[value];
    }

    /** The value of a name written by toName; any other name is an error. */
    public static int parse(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No new deal type " + name);
    }
}
