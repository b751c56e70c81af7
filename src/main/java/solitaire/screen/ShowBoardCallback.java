package solitaire.screen;

import api.ChangeCallback;

/**
 * Shows the exit dialog and records it as the visible overlay.
 */
public final class ShowBoardCallback implements ChangeCallback {
	public final SolitaireGameScreen game;

	public ShowBoardCallback(final SolitaireGameScreen game) {
		this.game = game;
	}

	@Override
	public final void onComplete() {
		this.game.exitDialog.show();
		this.game.activeOverlay = this.game.exitDialog;
		this.game.overlayVisible = true;
	}
}
