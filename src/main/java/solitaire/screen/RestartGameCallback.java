package solitaire.screen;

import ads.consent.ConsentManager;
import api.ChangeCallback;
import app.cards.PlayingCard;
import game.physics.GravityController;
import app.layout.BoardLayout;
import screen.Screen;
import app.settings2.GameDependencies;

/**
 * Runs once a change finishes: re-lays out the board, restarts any active win cascade from the
 * top, then shows the consent form.
 */
public final class RestartGameCallback implements ChangeCallback {
	public final SolitaireGameScreen game;

	public RestartGameCallback(final SolitaireGameScreen game) {
		this.game = game;
	}

	@Override
	public final void onComplete() {
		BoardLayout.layout((SolitaireGameScreen) this.game.game.screen);
		final GravityController cascade = this.game.winCascade;
		if (cascade.active) {
			final SolitaireGameScreen board = cascade.gameScreen;
			cascade.left = Screen.getViewLeft();
			cascade.floor = Screen.getViewBottom();
			// Cards begin one card height above the top of the view so they fall in from outside
			// it.
			cascade.startY = Screen.getViewTop() - board.pile.cards.get(0).height;
			cascade.elapsed = 0.0f;
			cascade.cardIndex = 0;
			// Clearing falling on each card lets the cascade drop them again from the first card.
			for (final PlayingCard card : board.pile.cards) {
				card.falling = false;
			}
			cascade.interval = 0.3f;
			cascade.finished = false;
		}
		((ConsentManager) this.game.game.deckLayout).showConsentForm(GameDependencies.sharedSettings.showPersonalizedAds);
	}
}
