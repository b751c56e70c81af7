package app.codec;

/**
 * Deal numbers (1..10000) that a Winning deal skips, one table per draw count: primaryTable for
 * draw 1, secondaryTable for draw 2, tertiaryTable for draw 3. The lists themselves are not in the
 * code, so the tables are empty and no number is skipped.
 */
public final class HexCodec {

    /**
     * Each table is a final, zero-length array, so its contents cannot grow at run time.
     */
    public static final int[] primaryTable = {};

    public static final int[] secondaryTable = {};

    public static final int[] tertiaryTable = {};

    private HexCodec() {
    }
}
