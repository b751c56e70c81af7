/*
 * Queues a draw from the stock pile onto the waste as an undoable move. apply sizes the draw and
 * fills items with one step per card but moves nothing itself; the queued callbacks move the cards
 * later. revert takes the same count back off the waste and files the move on the redo stack.
 */
package app.actions;

import app.callback.ChangeCallback;
import app.cards.PlayingCard;
import app.codec.Deck;

import solitaire.screen.SolitaireGameScreen;

public final class PushAction implements Move {

    
    public final SolitaireGameScreen owner;
    

    
    public int count;
    

    
    public boolean pushed = false;
    

    
    public final Deck<QueuedAction> items = new Deck();
    

    
    public boolean playFlipSound = false;
    

    // Not meant to be called; always fails.
    public PushAction() {
        throw null;
    }

    
    public PushAction(final SolitaireGameScreen owner, final boolean playFlipSound) {
        this.owner = owner;
        this.playFlipSound = playFlipSound;
    }

    @Override
    public final void apply() {
        owner.activeDraw = this;
        // The draw is capped by the stock size: with dealCount 3 and 2 stock cards, count is 2. An
        // empty stock gives 0, which leaves items and pushed unchanged.
        count = Math.min(owner.dealCount, owner.stock.cards.size);
        if (count > 0) {
            items.clear();
            for (int i = 0; i < count; i++) {
                // Each queued step moves one card from the stock to the waste.
                items.add(new QueuedAction(new ChangeCallback() {
                    @Override
                    public void run() {
                        final PlayingCard card = owner.stock.cards.pop();
                        owner.waste.cards.add(card);
                    }
                }));
            }
            pushed = true;
        }
    }

    @Override
    public final void revert() {
        // This pops from the waste, so the queued steps must have run first; each card is turned
        // face down as it goes back.
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                final PlayingCard card = owner.waste.cards.pop();
                card.turnFaceDown();
                owner.stock.cards.add(card);
            }
        }

        owner.actionQueue.redoStack.push(this);
    }
}
