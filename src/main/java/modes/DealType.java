package modes;

/**
 * Deal types and their stored names: 1 Winning (seeded deal), 2 Random, 3 Replay (the same order
 * again, never stored), 4 Vegas.
 */
public final class DealType {

    public static final int WINNING = 1;
    public static final int RANDOM = 2;
    public static final int REPLAY = 3;
    public static final int VEGAS = 4;

    private static final String[] NAMES = {"WINNING", "RANDOM", "REPLAY", "VEGAS"};

    private DealType() {
    }

    /**
     * The deal type of a stored name; an unknown name reads as Random, the default deal type.
     */
    public static int parse(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i + 1;
            }
        }
        return RANDOM;
    }

    public static String toName(int type) {
        return type >= 1 && type <= NAMES.length ? NAMES[type - 1] : NAMES[RANDOM - 1];
    }
}
