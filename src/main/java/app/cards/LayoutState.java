package app.cards;

import app.codec.TextBuilder;
import platform.Device;
import solitaire.screen.SolitaireGameScreen;

/**
 * Scroll position and density size kept with the screen that owns it.
 */
public final class LayoutState {

    public final TextBuilder builder = new TextBuilder();
    public float scrollOffset = 0.0f;
    public float defaultSize = Device.density();
    public final SolitaireGameScreen host;
    /** Status line: text top, and the width the moves and time are spread over. */
    public float y;
    public float width;

    public LayoutState(SolitaireGameScreen host) {
        this.host = host;
    }
}
