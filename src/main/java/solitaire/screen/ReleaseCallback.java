package solitaire.screen;

import api.ChangeCallback;

/**
 * Shows the exit dialog without setting it as the active overlay.
 */
public final class ReleaseCallback implements ChangeCallback {
	public final SolitaireGameScreen game;

	public ReleaseCallback(final SolitaireGameScreen game) {
		this.game = game;
	}

	@Override
	public final void onComplete() {
		this.game.exitDialog.show();
	}
}
