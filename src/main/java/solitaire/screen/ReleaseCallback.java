package solitaire.screen;

import api.ChangeCallback;

/**
 * The exit dialog's cancel action: closes the dialog and goes back to the board.
 */
public final class ReleaseCallback implements ChangeCallback {
	public final SolitaireGameScreen game;

	public ReleaseCallback(final SolitaireGameScreen game) {
		this.game = game;
	}

	@Override
	public final void onChange() {
		this.game.exitDialog.beginClose();
	}
}
