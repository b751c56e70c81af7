/*
 * A FlagSet whose name also takes part in equality and hashing; the no-argument constructor names
 * sets from a static counter, so the first one becomes mtl1.
 */
package app.material;

public final class NamedFlagSet extends FlagSet {

	public static int counter;

	public String name;

	@Override
	public final boolean equals(Object object) {
		if (!(object instanceof NamedFlagSet)) return false;
		return object == this || (((NamedFlagSet) object).name.equals(name) && super.equals(object));
	}

	@Override
	public final int hashCode() {
		return super.hashCode() + name.hashCode() * 3;
	}

	public NamedFlagSet(String name) {
		this.name = name;
	}

	public NamedFlagSet() {
		this("mtl" + ++counter);
	}

}
