/*
 * Checks how FlagSet orders and compares its members, and how Flag.bitOf gives out bits by name.
 * The flags are anonymous Flag subclasses made from raw bit values.
 */
package app.material;

import static org.junit.Assert.*;

import org.junit.Test;

public class FlagSetTest {
    /**
     * The flag's compareTo orders by its index field, so FlagSet can sort these flags without any
     * registered name.
     */
    private static Flag flag(long bits) {
        return new Flag(bits) {
            @Override
            public int compareTo(Flag other) {
                return Long.compare(index, other.index);
            }
        };
    }

    private static FlagSet set(long... bits) {
        FlagSet set = new FlagSet();
        for (long b : bits) {
            set.add(flag(b));
        }
        return set;
    }

    @Test
    public void setsWithTheSameMaskButOtherMembersDifferAndOrderByTheirCount() {
        // Bits 3 is the same as 1|2, so both sets cover the same bits and must still differ. The
        // one-member set sorts first.
        FlagSet one = set(3L);
        FlagSet two = set(1L, 2L);
        assertNotEquals(one, two);
        assertNotEquals(two, one);
        assertEquals(-1, one.compareTo(two));
        assertEquals(1, two.compareTo(one));
        assertEquals(set(2L, 1L), two);
        assertEquals(0, set(2L, 1L).compareTo(two));
    }

    @Test
    public void flagsAboveBit31SortInBitOrder() {
        FlagSet set = set(1L << 40, 1L);
        assertEquals(1L, set.flags.get(0).bits);
        assertEquals(1L << 40, set.flags.get(1).bits);
        assertEquals(set(1L, 1L << 40), set);
    }

    @Test
    public void theNameAtBit63IsFoundAgain() {
        // Flag.registry is static, so names from earlier tests count toward the 63. The next new
        // name must then get the top bit, 1L << 63, and looking it up again returns the same bit.
        while (Flag.registry.size < 63) {
            Flag.bitOf("filler" + Flag.registry.size);
        }
        long bit = Flag.bitOf("last");
        assertEquals(1L << 63, bit);
        assertEquals(bit, Flag.bitOf("last"));
        assertEquals(64, Flag.registry.size);
    }
}
