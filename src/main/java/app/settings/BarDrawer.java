/*
 * Positions a bar at a row's Y plus the list scroll offset; fail always throws.
 */
package app.settings;

import panels.AnimatedPanel;

public final class BarDrawer {

	public static void placeCarousel(AnimatedPanel list, float rowY, BarView control, float x) {
		control.setPosition(x, list.getScrollOffset() + rowY);
	}

	public static void fail(Object value) {
		throw null;
	}

}
