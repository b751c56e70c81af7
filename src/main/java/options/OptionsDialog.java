package options;

import graphics.Canvas;
import solitaire.screen.SolitaireGameScreen;
import ui.menu.TitledCard;

/**
 * The options card. The board keeps it with its menu cards, but nothing in the game opens it, so
 * it has no content beyond its title bar.
 */
public final class OptionsDialog extends TitledCard {
    public OptionsDialog(SolitaireGameScreen game) {
        // The title shown in the card's title bar.
        super(game, "Options", "settings");
    }

    /**
     * Left empty: the card draws only its title bar.
     */
    @Override
    public void drawContent(Canvas canvas) {
    }
}
