/*
 * Recycles the whole waste back into the stock as an undoable move, charging a score penalty in
 * RANDOM and WINNING modes. revert moves the cards back, undoes the restock count and refunds the
 * penalty kept in delta.
 */
package app.actions;

import modes.DealType;

import app.cards.PlayingCard;
import app.codec.Deck;
import ui.AnimatedCounter;
import app.pile.StockPile;

import solitaire.screen.SolitaireGameScreen;

public final class ScrollAction implements Move {

    
    public final SolitaireGameScreen owner;
    

    
    public int delta;
    

    
    public ScrollAction(final SolitaireGameScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void apply() {
        final Deck<PlayingCard> wasteCards = owner.waste.cards;
        // Popping one card at a time reverses the waste into the stock; revert pops again and so
        // restores the original order.
        for (; wasteCards.size > 0; ) {
            final PlayingCard card = wasteCards.pop();
            owner.stock.cards.add(card);
        }

        owner.stock.restockCount++;
        final int dealCount = owner.dealCount;
        final AnimatedCounter scoreLabel = owner.scoreLabel;
        // Recycling the waste costs points, never more than the current score.
        if (dealCount == 1) {
            final int current = scoreLabel.value;
            this.delta = -Math.min(100, current);
        } else if (dealCount == 2) {
            final int current = scoreLabel.value;
            this.delta = -Math.min(50, current);
        }

        final int gameMode = owner.gameMode;
        if (gameMode == DealType.RANDOM || gameMode == DealType.WINNING) {
            scoreLabel.increment(this.delta);
        }
    }

    @Override
    public final void revert() {
        final Deck<PlayingCard> stockCards = owner.stock.cards;
        // This moves every stock card, so the layout is restored only if the stock held nothing
        // but the recycled cards.
        for (; stockCards.size > 0; ) {
            final PlayingCard card = stockCards.pop();
            owner.waste.cards.add(card);
        }

        final StockPile stock = owner.stock;
        stock.restockCount--;
        final int gameMode = owner.gameMode;
        if (gameMode == DealType.RANDOM || gameMode == DealType.WINNING) {
            final int restored = -this.delta;
            owner.scoreLabel.increment(restored);
        }

        owner.actionQueue.redoStack.push(this);
    }
}
