package app.settings;

import panels.AnimatedPanel;

public final class BarDrawer {

	public static void placeCarousel(AnimatedPanel panel, float elevation, BarView rail, float shelfWidth) {
		rail.setPosition(shelfWidth, panel.getWidth() + elevation);
	}

	public static void fail(Object value) {
		// Always throws NullPointerException; the value is ignored.
		throw null;
	}

}
