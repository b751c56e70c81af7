/*
 * Runnable that first clears the game screen's restarting flag, then calls restartGame with the
 * stored mode.
 */
package solitaire.screen;

public final class DeferredCall implements Runnable {
	public final SolitaireGameScreen game;
	public final int mode;

	public DeferredCall(final SolitaireGameScreen game, final int mode) {
		this.game = game;
		this.mode = mode;
	}

	@Override
	public final void run() {
		this.game.restarting = false;
		this.game.restartGame(this.mode);
	}
}
