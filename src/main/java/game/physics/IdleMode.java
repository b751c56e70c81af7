/*
 * A controller that adds nothing to the shared base state.
 */
package game.physics;

import solitaire.screen.SolitaireGameScreen;

public final class IdleMode extends ControllerBase {
    public IdleMode(SolitaireGameScreen screen) { super(screen); }
}
