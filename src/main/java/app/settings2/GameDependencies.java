package app.settings2;

import app.ui.theme.ThemedComponent;

import ads.consent.ConsentDataBuilder;
import ads.consent.DealOptions;
import ads.consent.WrappedResult;

import app.game.DeckLayout;
import app.game.GameEngine;

public final class GameDependencies extends ThemedComponent {
    /**
     * Static and mutable, so every instance shares one settings object that any caller may
     * replace.
     */
    public static GameSettings sharedSettings;

    public final GameEngine engine;
    public final DeckLayout deckLayout;
    public final ConsentDataBuilder timer;
    public final DealOptions options;
    public final WrappedResult scores;

    public GameDependencies(GameEngine engine, DeckLayout deckLayout, ConsentDataBuilder timer,
        DealOptions options, WrappedResult scores) {
        super();
        this.engine = engine;
        this.deckLayout = deckLayout;
        this.timer = timer;
        this.options = options;
        this.scores = scores;
    }
}
