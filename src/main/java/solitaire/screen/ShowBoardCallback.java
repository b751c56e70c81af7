package solitaire.screen;

import api.ChangeCallback;

/**
 * The exit dialog's confirm action: saves the game and closes the app.
 */
public final class ShowBoardCallback implements ChangeCallback {
	public final SolitaireGameScreen game;

	public ShowBoardCallback(final SolitaireGameScreen game) {
		this.game = game;
	}

	@Override
	public final void onChange() {
		this.game.saveGame();
		this.game.game.launcher.activity.finish();
	}
}
