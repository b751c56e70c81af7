/*
 * Gives each distinct name one bit of a long through a shared, append-only registry, and defines
 * flags by such a mask, with equality, hashing and naming derived from it.
 */
package app.material;

import app.codec.Deck;

public abstract class Flag implements Comparable<Flag> {

	public final static Deck<String> registry = new Deck<String>();

	/** Returns the bit registered for the name, registering the name first if it is unknown. */
	public final static long bitOf(String name) {
		int i = 0;
		long bits = 0;
		// Linear search by compareTo; a hit at position i yields 1L << i.
		while (i < registry.size) {
			if (registry.get(i).compareTo(name) == 0) {
				bits = 1L << i;
				break;
			}
			i++;
		}
		if (bits != 0) return bits;
		registry.add(name);
		// A new name gets the bit of its new position: the third name registered gets 1L << 2 = 4.
		return 1L << (registry.size - 1);
	}

	public final long bits;
	public final int index;

	@Override
	public int hashCode() {
		return index * 7489;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null) return false;

		if (o == this) return true;

		if (!(o instanceof Flag)) return false;

		Flag flag = (Flag) o;
		if (bits != flag.bits) return false;

		return flag.hashCode() == hashCode();
	}

	@Override
	public final String toString() {
		// Name of the lowest set bit
		int i = -1;
		do {
			if (bits == 0) break;
			i++;
			if (i >= 63) break;
			if (((bits >> i) & 1) != 0) break;
		} while (true);
		// A zero mask leaves i at -1, so the result is null.
		if (i < 0 || i >= registry.size) return null;
		return registry.get(i);
	}

	public Flag(long bits) {
		this.bits = bits;
		index = Long.numberOfTrailingZeros(bits);
	}

}
