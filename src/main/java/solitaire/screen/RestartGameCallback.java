/*
 * Lays out the board again for the current screen, which must be a SolitaireGameScreen. If the win
 * cascade is active, its walls are refitted to the new view and its card release starts over. In
 * either case an ad is then loaded with the personalized-ads setting.
 */
package solitaire.screen;

import ads.consent.ConsentManager;
import api.ChangeCallback;
import app.cards.PlayingCard;
import game.physics.GravityController;
import app.layout.BoardLayout;
import screen.Screen;
import app.settings2.GameDependencies;

public final class RestartGameCallback implements ChangeCallback {
	public final SolitaireGameScreen game;

	public RestartGameCallback(final SolitaireGameScreen game) {
		this.game = game;
	}

	@Override
	public final void onChange() {
		BoardLayout.layout((SolitaireGameScreen) this.game.game.screen);
		final GravityController cascade = this.game.winCascade;
		if (cascade.active) {
			final SolitaireGameScreen board = cascade.context;
			cascade.left = Screen.getLeft();
			cascade.floor = Screen.getBottom();
			// The right wall is one card width inside the view, as when the cascade starts.
			cascade.right = Screen.getRight() - board.deck.cards.get(0).width;
			cascade.releaseTimer = 0.0f;
			cascade.released = 0;
			// Clearing falling on every card matches released going back to zero, so no card
			// counts as in flight when the release restarts.
			for (final PlayingCard card : board.deck.cards) {
				card.falling = false;
			}
			cascade.delay = 0.3f;
			cascade.launched = false;
		}
		((ConsentManager) this.game.game.adService).loadAd(GameDependencies.sharedSettings.showPersonalizedAds);
	}
}
