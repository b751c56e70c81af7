package app.cards;

import app.codec.TextBuilder;
import app.device.Device;
import solitaire.screen.SolitaireGameScreen;

/**
 * Scroll position and density size kept with the screen that owns it.
 */
public final class LayoutState {

    public final TextBuilder builder = new TextBuilder();
    public float scrollOffset = 0.0f;
    public float defaultSize = Device.density();
    public final SolitaireGameScreen host;

    public LayoutState(SolitaireGameScreen host) {
        this.host = host;
    }
}
