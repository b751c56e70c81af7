/*
 * Holds a position and size as four mutable floats for Bounded implementers.
 */
package ui;

import api.Bounded;

public abstract class FrameBounds implements Bounded {
	public float x;

	public float y;

	public float width;

	public float height;
}
