/*
 * Keeps a collection of flags plus bits, the OR of the masks added through add, and orders the
 * collection by unsigned mask, using the set itself as the comparator. The sorted marker lets
 * sorting be deferred; equals, compareTo and hashCode call sortIfNeeded first, so both sides are
 * compared in the same order.
 */
package app.material;

import app.codec.Deck;
import java.util.Comparator;
import java.util.Iterator;

public class FlagSet implements Iterable<Flag>, Comparator<Flag>, Comparable<FlagSet> {

	public boolean sorted;

	public final Deck<Flag> flags;

	public long bits;

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof FlagSet)) return false;

		if (object == this) return true;

		FlagSet flags = (FlagSet) object;
		if (flags == this) return true;

		if (flags == null) return false;

		// Masks and sizes are checked first, so the element walk runs only when the sets can still
		// be equal.
		if (bits != flags.bits || this.flags.size != flags.flags.size) return false;

		sortIfNeeded();
		flags.sortIfNeeded();

		int i = 0;
		while (i < this.flags.size) {
			Flag a = this.flags.get(i);
			Flag b = flags.flags.get(i);
			if (!b.equals(a)) return false;
			i++;
		}

		return true;
	}

	@Override
	public final int compareTo(FlagSet flags) {
		if (flags == this) return 0;

		// Orders by the bits mask first, then by member count, then flag by flag.
		if (bits != flags.bits)
			return bits < flags.bits ? -1 : 1;
		if (this.flags.size != flags.flags.size)
			return this.flags.size < flags.flags.size ? -1 : 1;

		sortIfNeeded();
		flags.sortIfNeeded();

		int i = 0;
		while (i < this.flags.size) {
			int cmp = this.flags.get(i).compareTo(flags.flags.get(i));
			if (cmp == 0) {
				i++;
				continue;
			}
			return cmp < 0 ? -1 : cmp > 0 ? 1 : 0;
		}

		return 0;
	}

	/** Adds the flag, replacing a contained flag with the same bits. */
	public final void add(Flag flag) {
		int index = -1;
		// A replacement is looked up only when the mask is non-zero and all its bits are already
		// in bits; a zero-mask flag is always appended.
		if (flag.bits != 0)
			if ((bits & flag.bits) == flag.bits) {
				int i = 0;
				while (i < flags.size) {
					if (flags.get(i).bits == flag.bits) {
						index = i;
						break;
					}
					i++;
				}
			}
		if (index >= 0) {
			flags.set(index, flag);
		} else {
			bits |= flag.bits;
			flags.add(flag);
			sorted = false;
		}
		// add leaves the collection sorted on return.
		sortIfNeeded();
	}

	@Override
	public int hashCode() {
		sortIfNeeded();

		int i = 1;
		long hashCode = bits + 71;

		int j = 0;
		int size = this.flags.size;
		while (j < size) {
			// Multipliers run 7, 49, 343, and so on, each kept to its low 16 bits, so a flag's
			// position changes the hash.
			hashCode += bits * this.flags.get(j).hashCode() * (i = i * 7 & 65535);
			j++;
		}

		return (int) (hashCode ^ hashCode >> 32);
	}

	public final void sortIfNeeded() {
		if (sorted) return;

		flags.sort(this);
		sorted = true;
	}

	@Override
	public final Iterator<Flag> iterator() {
		return flags.iterator();
	}

	public FlagSet() {
		flags = new Deck<Flag>();
		sorted = true;
	}

	@Override
	public final int compare(Flag flag1, Flag flag2) {
		return Long.compareUnsigned(flag1.bits, flag2.bits);
	}

}
