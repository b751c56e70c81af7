/*
 * Base class for the screen's controllers. It holds the screen they act on, an active flag that
 * starts false, and a step timer.
 */
package game.physics;

import solitaire.screen.SolitaireGameScreen;

public abstract class ControllerBase {
    public boolean active = false;
    public final SolitaireGameScreen context;
    public float stepTimer;
    public ControllerBase(SolitaireGameScreen context) { this.context = context; }
}
