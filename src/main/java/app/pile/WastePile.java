/*
 * Shows the cards dealt off the stock: update() turns every card face up, lets only the top card
 * be dragged, and fans the top two out from the rest, downward for a side-placed deck and
 * rightward otherwise. canRestock decides from the game mode and the stock's restock count whether
 * the cards can go back, and the pile accepts any card but scores nothing.
 */
package app.pile;

import modes.DealType;

import assets.Localization;
import app.cards.PlayingCard;
import app.layout.BoardLayout;
import solitaire.screen.SolitaireGameScreen;

// waste pile: the out-pile of the stock pile
public final class WastePile extends Pile {

    public WastePile(SolitaireGameScreen game) {
        super(game, Localization.sprite("waste_placeholder"));
    }

    @Override
    public void update(float delta) {
        // can only pick up the last one
        if (cards.size > 0) {
            // Clearing every lower card first leaves exactly one draggable card, the top, even
            // after the top card changes.
            for (int i = 0; i < cards.size - 1; i++) cards.get(i).draggable = false;
            cards.get(cards.size - 1).draggable = true;
            for (int i = 0; i < cards.size; i++) {
                PlayingCard card = cards.get(i);
                // Cards that arrive face down get their face-up image and flag here.
                if (!card.faceUp) {
                    card.setSprite(card.faceUpImage);
                    card.faceUp = true;
                }
            }
        }

        // fan the top two cards vertically or horizontally, depending on the layout
        if (BoardLayout.isDeckOnSide()) {
            // A side deck fans the top two cards downward by 26% of card height; all lower
            // cards stack exactly under them.
            if (cards.size > 2) {
                float leadingLength = cards.get(0).height*0.26f;
                for (int i = 0; i < cards.size - 2; i++) cards.get(i).moveTo(x + stackOffsetX, y + stackOffsetY);
                cards.get(cards.size - 2).moveTo(x + stackOffsetX, (y + stackOffsetY) - leadingLength);
                cards.get(cards.size - 1).moveTo(x + stackOffsetX, (y + stackOffsetY) - (leadingLength*2));
            } else if (cards.size > 1) {
                float leadingLength = cards.get(0).height*0.26f;
                cards.get(0).moveTo(x + stackOffsetX, y + stackOffsetY);
                cards.get(1).moveTo(x + stackOffsetX, (y + stackOffsetY) - leadingLength);
            } else if (cards.size > 0) {
                cards.get(0).moveTo(x + stackOffsetX, y + stackOffsetY);
            }
        } else {
            if (cards.size > 2) {
                float leadingLength = cards.get(0).width*0.35f;
                // Lower cards step down by one unit each only when there are more than three
                // cards. For example, five cards put the three lower cards at layers 0, 1 and 2
                // and the top two at layer 3, shifted 70 and 140 right of the base for a 200-wide
                // card.
                int layer = 0;
                for (int i = 0; i < cards.size - 2; i++) {
                    cards.get(i).moveTo(x + stackOffsetX, (y + stackOffsetY) + layer);
                    if (cards.size > 3) {
                        layer++;
                    }
                }
                // A top deck fans the top two cards rightward by 35% of card width each.
                cards.get(cards.size - 2).moveTo(x + stackOffsetX + leadingLength, (y + stackOffsetY) + layer);
                cards.get(cards.size - 1).moveTo(x + stackOffsetX + (leadingLength*2), (y + stackOffsetY) + layer);
            } else if (cards.size > 1) {
                float leadingLength = cards.get(0).width*0.35f;
                cards.get(0).moveTo(x + stackOffsetX, y + stackOffsetY);
                cards.get(1).moveTo(x + stackOffsetX + leadingLength, y + stackOffsetY);
            } else if (cards.size > 0) {
                cards.get(0).moveTo(x + stackOffsetX, y + stackOffsetY);
            }
        }
    }

    public boolean canRestock() {
        StockPile stockPile = game.stock;
        boolean hasCards = cards.size > 0;
        boolean infinite = game.gameMode != DealType.VEGAS;
        // Outside Vegas mode restocking has no limit; in Vegas it needs restockCount below
        // dealCount - 1, so dealCount 3 allows it at counts 0 and 1. An empty waste can never
        // restock.
        return hasCards && (infinite || stockPile.restockCount < stockPile.game.dealCount - 1);
    }

    @Override
    public boolean canAccept(PlayingCard card) {
        return true;
    }

    @Override
    public int moveScore(Pile pile) {
        return 0;
    }

    @Override
    public int dropScore(Pile pile) {
        return 0;
    }
}
