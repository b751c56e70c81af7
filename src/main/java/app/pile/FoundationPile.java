package app.pile;

import assets.Localization;
import app.cards.PlayingCard;
import solitaire.screen.SolitaireGameScreen;

import java.util.Iterator;

// foundation pile: builds a suit upwards, starting from rank 1
public final class FoundationPile extends Pile {

    public FoundationPile(SolitaireGameScreen game) {
        super(game, Localization.sprite("foundation_placeholder"));
    }

    @Override
    public void update(float delta) {
        // offset each card by one unit from the previous one
        int index = 0;
        for (Iterator<PlayingCard> it = cards.iterator(); it.hasNext(); index++) {
            PlayingCard card = it.next();
            // Each card sits one unit below the last, so the top card is drawn slightly offset and
            // the stack shows depth.
            card.moveTo(x + stackOffsetX, y + stackOffsetY + index);
            // A card can be taken back to the tableau, also one restored onto the foundation.
            card.draggable = true;
        }
    }

    // foundation accepts only the next rank in the same suit
    @Override
    public boolean canAccept(PlayingCard card) {
        // An empty foundation takes only rank 1.
        if (cards.size == 0) return (card.rank == 1);
        else return (card.rank == cards.peek().rank + 1 && card.suit == cards.peek().suit);
    }

    @Override
    public int moveScore(Pile pile) {
        if (pile instanceof WastePile || pile instanceof TableauPile) {
            return 5;
        } else return 0;
    }

    @Override
    public int dropScore(Pile pile) {
        if (pile instanceof WastePile) {
            if (cards.size > 0) {
                boolean canDrop = false;
                for (int i = 0; i < game.tableauPiles.size; i++) {
                    // Waste-to-foundation scores 15 instead of 10 when the current top foundation
                    // card could also go onto some tableau column.
                    if (game.tableauPiles.get(i).canAccept(cards.peek())) {
                        canDrop = true;
                        break;
                    }
                }
                if (canDrop) {
                    return 15;
                } else return 10;
            } else return 10;
        } else if (pile instanceof TableauPile) {
            return 10;
        } else return 0;
    }
}
