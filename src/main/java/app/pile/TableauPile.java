/*
 * Lays out and rules one tableau column: update() marks face-up cards draggable and cascades all
 * cards downward, tight under face-down cards and fanned under face-up ones. canAccept's build
 * rule is reused by countMovableFrom to count how many cards of another column could move here,
 * while moveScore and dropScore score moves by the source pile.
 */
package app.pile;

import assets.Localization;
import app.cards.PlayingCard;
import platform.Device;
import render.Spacing;
import rules.Suits;
import solitaire.screen.SolitaireGameScreen;

import java.util.Iterator;

// tableau pile: builds downwards in alternating colours
public final class TableauPile extends Pile {

    public float fanSpacing;
    public float hiddenSpacing;

    public TableauPile(SolitaireGameScreen game) {
        super(game, Localization.sprite("tableau_placeholder"));
    }

    @Override
    public void update(float delta) {
        // only face up cards are selectable
        for (Iterator<PlayingCard> it = cards.iterator(); it.hasNext(); ) {
            PlayingCard card = it.next();
            card.draggable = card.faceUp;
        }
        if (cards.size > 0) {
            float effectiveLength = cards.get(0).height / 3 + y;
            int hiddenCardsCount = 0;
            for (Iterator<PlayingCard> it = cards.iterator(); it.hasNext(); ) {
                PlayingCard card = it.next();
                if (!card.faceUp) hiddenCardsCount++;
            }
            float stackAllowance = Spacing.fit(cards.get(0).height, 0.05f, hiddenCardsCount, effectiveLength);
            float leadingLength = cards.get(0).height*(Device.isTablet() ? 0.30f : 0.26f);
            int faceUpCount = countFaceUp();
            // Each card sits below the one before by a gap set by that earlier card: 5% of card
            // height if it is face down, otherwise fanSpacing, which is 26% of height (30% on
            // tablets) unless the fitted allowance split among the face-up gaps is smaller. For
            // example, height 300 on a phone gives offsets 0, 15, 30, then steps of at most 78.
            fanSpacing = Math.min(leadingLength, stackAllowance / (faceUpCount - 1));
            hiddenSpacing = cards.get(0).height * 0.05f;
            cards.get(0).moveTo(x + stackOffsetX, y + stackOffsetY);  // move the first card in line with the pile
            float cursorY = 0;
            for (int i = 1; i < cards.size; i++) {
                cursorY += cards.get(i - 1).faceUp ? fanSpacing : hiddenSpacing;
                cards.get(i).moveTo(x + stackOffsetX, y + stackOffsetY - cursorY);  // cascade the rest
            }
        }
    }

    // number of cards in the given pile, counted from the first face up card this pile accepts
    public int countMovableFrom(TableauPile pile) {
        // Scans from the bottom card upward and stops at the first face-up card this pile accepts.
        // For example, five cards face up from index 2, with index 3 accepted, give 2; the result
        // is 0 when no card qualifies.
        for (int i = 0; i < pile.cards.size; i++) {
            if (pile.cards.get(i).faceUp) {
                if (canAccept(pile.cards.get(i))) return (pile.cards.size - i);
            }
        }
        return 0;
    }

    public int countFaceUp() {
        int count = 0;
        for (Iterator<PlayingCard> it = cards.iterator(); it.hasNext(); ) {
            PlayingCard card = it.next();
            if (card.faceUp) count++;
        }
        return count;
    }

    // tableau accepts only the next rank down in alternating colour
    @Override
    public boolean canAccept(PlayingCard card) {
        // An empty column takes only rank 13; otherwise the card must be one rank below the top
        // card and of a colour Suits.colorOf reports as different, so a 7 takes a 6 of the other
        // colour.
        if (cards.size == 0) return (card.rank == 13);
        else return (card.rank == cards.peek().rank - 1 && Suits.colorOf(card.suit) != Suits.colorOf(cards.peek().suit));
    }

    @Override
    public int moveScore(Pile pile) {
        if (pile instanceof FoundationPile) return -5;
        else return 0;
    }

    @Override
    public int dropScore(Pile pile) {
        if (pile instanceof WastePile) {
            return 5;
        } else if (pile instanceof FoundationPile) {
            return -15;
        } else return 0;
    }
}
