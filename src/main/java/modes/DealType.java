package modes;

import java.util.Arrays;

/**
 * Deal types and their stored names: 1 Winning (seeded deal), 2 Random, 3 Replay (the same order
 * again, never stored), 4 Vegas.
 */
public final class DealType {

    public static final int WINNING = 1;
    public static final int RANDOM = 2;
    public static final int REPLAY = 3;
    public static final int VEGAS = 4;

    /**
     * Order must match the codes: NAMES[code - 1] is the name of code.
     */
    private static final String[] NAMES = {"WINNING", "RANDOM", "REPLAY", "VEGAS"};

    private DealType() {
    }

    /**
     * The deal type of a stored name; an unknown name reads as Random, the default deal type.
     */
    public static int parse(String name) {
        // The match is case-sensitive, so "vegas" reads as Random; a null name also reads as
        // Random.
        int i = Arrays.asList(NAMES).indexOf(name);
        return i < 0 ? RANDOM : i + 1;
    }

    public static String toName(int type) {
        // A code outside 1 to 4 is stored as "RANDOM".
        return type >= 1 && type <= NAMES.length ? NAMES[type - 1] : NAMES[RANDOM - 1];
    }
}
