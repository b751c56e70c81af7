package help;

import graphics.Canvas;
import solitaire.screen.SolitaireGameScreen;
import ui.menu.TitledCard;

/**
 * The help card. The board keeps it with its menu cards, but nothing in the game opens it, so it
 * has no content beyond its title bar.
 */
public final class HelpDialog extends TitledCard {
    public HelpDialog(SolitaireGameScreen game) {
        // The title shown in the card's title bar.
        super(game, "Help", "info");
    }

    /**
     * Left empty: the card draws only its title bar.
     */
    @Override
    public void drawContent(Canvas canvas) {
    }
}
