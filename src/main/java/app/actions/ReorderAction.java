/*
 * Moves a run of cards from one pile to another as an undoable, scored move. apply clamps the run
 * to what the source holds and moves it. It then turns up a newly exposed face-down tableau card
 * and adds the earned points to a counter chosen by game mode. offsetY and offsetX record those
 * points and flippedKey records the turned card. revert uses them to move the same cards back,
 * undo the flip and subtract exactly what apply added, then puts the move on the redo stack.
 */
package app.actions;

import modes.DealType;

import app.cards.CardDeck;
import app.cards.PlayingCard;
import app.codec.Deck;
import ui.AnimatedCounter;
import app.pile.Pile;
import app.pile.TableauPile;

import solitaire.screen.SolitaireGameScreen;

import java.util.Iterator;

public final class ReorderAction implements Move {

    
    public final SolitaireGameScreen owner;
    

    
    public final Pile from;
    

    
    public final Pile to;
    

    
    public int size;
    

    
    /**
     * True keeps the run in its source order on the target; false places it reversed.
     */
    public final boolean keepOrder;
    

    
    /**
     * offsetY holds the standard points and offsetX the Vegas points from the last apply; revert
     * subtracts them.
     */
    public int offsetY;
    

    
    public int offsetX;
    

    
    public String flippedKey = "";
    

    
    public final Deck<PlayingCard> pending = new Deck();
    

    
    public ReorderAction(final SolitaireGameScreen owner, final Pile from, final Pile to, final int size, final boolean keepOrder) {
        this.owner = owner;
        this.from = from;
        this.to = to;
        this.size = size;
        this.keepOrder = keepOrder;
    }

    @Override
    public final void apply() {
        // These are reset so that points from an earlier apply, such as before a redo, are not
        // counted twice.
        offsetY = 0;
        offsetX = 0;
        final Pile source = this.from;
        final int available = source.cards.size;
        // Clamping also changes size for revert: asking for 3 cards from a pile of 2 moves 2, and
        // revert later moves 2 back.
        if (available < this.size) {
            this.size = available;
        }

        final Deck<PlayingCard> sourceCards = this.from.cards;
        // Without keepOrder, cards are moved one by one and end up reversed on the target.
        if (this.keepOrder) {
            // Going through the pending deck keeps the moved cards in their original order.
            final Deck<PlayingCard> pendingCards = this.pending;
            pendingCards.clear();
            for (int i = 0; i < this.size; i++) {
                final PlayingCard popped = sourceCards.pop();
                pendingCards.add(popped);
            }
            for (int i = 0; i < this.size; i++) {
                final PlayingCard card = pendingCards.pop();
                this.to.cards.add(card);
                // A moved card is no longer marked as dragged, and the screen drops its reference
                // to it.
                card.dragging = false;

                if (this.owner.dragCard == card) {
                    this.owner.dragCard = null;
                }
            }
        } else {
            for (int i = 0; i < this.size; i++) {
                final PlayingCard card = sourceCards.pop();
                this.to.cards.add(card);
                card.dragging = false;

                if (this.owner.dragCard == card) {
                    this.owner.dragCard = null;
                }
            }
        }

        final Pile fromPile = this.from;
        // Turning up the new top card of a tableau pile earns a bonus.
        if (fromPile instanceof TableauPile && sourceCards.size > 0) {
            final PlayingCard top = sourceCards.peek();
            if (!top.faceUp) {
                // The key of the flipped card is kept so revert can find it and turn it back down;
                // an empty flippedKey means nothing was flipped.
                this.flippedKey = top.key;
                top.flip();

                final int previous = this.offsetY;
                this.offsetY = previous + 5;
            }
        }

        final int currentY = this.offsetY;
        final Pile toPile = this.to;
        // Worked example: a flip adds 5, so if dropScore returns 10 the standard points are 15.
        // moveScore feeds the separate Vegas total.
        this.offsetY = currentY + toPile.dropScore(fromPile);

        final int currentX = this.offsetX;
        final int newX = currentX + toPile.moveScore(fromPile);
        this.offsetX = newX;

        final AnimatedCounter label;
        final int delta;
        // In Vegas mode both Vegas counters get offsetX and the standard score is left alone;
        // otherwise only scoreLabel gets offsetY.
        if (this.owner.gameMode == DealType.VEGAS) {
            this.owner.vegasScoreLabel.increment(newX);
            delta = this.offsetX;
            label = this.owner.cumulativeVegasLabel;
        } else {
            label = this.owner.scoreLabel;
            delta = this.offsetY;
        }

        label.increment(delta);
    }

    @Override
    public final void revert() {
        // The flipped card stays on the source pile, so it is found by key in the owner's full
        // deck and turned face down again. If no card matches, nothing is turned.
        if (!this.flippedKey.equals("")) {
            final CardDeck deck = this.owner.deck;
            final String key = this.flippedKey;
            PlayingCard flipped = null;
            final Iterator<PlayingCard> iterator = deck.cards.iterator();
            while (iterator.hasNext()) {
                final PlayingCard candidate = iterator.next();
                if (candidate.key.equals(key)) {
                    flipped = candidate;
                    break;
                }
            }

            if (flipped != null) {
                flipped.turnFaceDown();
            }

        }

        final Pile source = this.from;
        final Pile target = this.to;
        if (this.keepOrder) {
            final Deck<PlayingCard> pendingCards = this.pending;
            pendingCards.clear();
            // This pops from the target, so the move's cards must still be its top size cards.
            for (int i = 0; i < this.size; i++) {
                final PlayingCard popped = target.cards.pop();
                pendingCards.add(popped);
            }
            for (int i = 0; i < this.size; i++) {
                final PlayingCard card = pendingCards.pop();
                source.cards.add(card);
            }
        } else {
            for (int i = 0; i < this.size; i++) {
                final PlayingCard card = target.cards.pop();
                source.cards.add(card);
            }
        }

        final int negatedX = -this.offsetX;
        final AnimatedCounter label;
        final int delta;
        if (this.owner.gameMode == DealType.VEGAS) {
            this.owner.vegasScoreLabel.increment(negatedX);
            delta = this.offsetX;
            label = this.owner.cumulativeVegasLabel;
        } else {
            label = this.owner.scoreLabel;
            delta = this.offsetY;
        }

        // This mirrors apply with the signs reversed, so the counters return to their values from
        // before the move.
        label.increment(-delta);
        this.owner.actionQueue.redoStack.push(this);
    }
}
