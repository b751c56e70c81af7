/*
 * Builds a deck of PlayingCard objects, 13 ranks for each suit value from TouchPhase.range(4), and
 * turns the deck order and face-up flags into a string and back. The constructor keeps the first
 * encoding in state. restoreState reorders and turns the same card objects; it does not create new
 * ones.
 */
package app.cards;

import app.codec.Deck;
import input.TouchPhase;
import tools.ArrayUtil;

public final class CardDeck {

    public final Deck<PlayingCard> cards = new Deck<>();
    public final String state;

    public CardDeck() {
        for (int suit : TouchPhase.range(4)) {
            for (int rank = 1; rank < 14; ++rank) {
                // A suit of 0 aborts construction with a NullPointerException, so the range must
                // yield suit values from 1.
                if (suit == 0) {
                    throw null;
                }
                // The key is the suit minus one, an underscore and the rank; for example, suit 1,
                // rank 12 gives "0_12".
                cards.add(new PlayingCard(
                        suit,
                        rank,
                        new StringBuilder().append(suit - 1).append("_").append(rank).toString()));
            }
        }
        state = encodeState();
    }

    /**
     * Each card becomes key:1 when face up or key:0 when face down, in current deck order.
     * restoreState reads the joined text back by splitting it on commas.
     */
    public final String encodeState() {
        String[] entries = new String[cards.size];
        for (int i = 0; i < cards.size; i++) {
            PlayingCard card = cards.get(i);
            entries[i] = card.key + ":" + (card.faceUp ? 1 : 0);
        }
        return ArrayUtil.join(entries);
    }

    /**
     * Entry i moves the card with that key into slot i by a swap. Slots before i already hold
     * earlier entries, so with unique keys the match is found at or after i. Face-up cards get
     * their face image set directly, with no flip animation. Unknown keys are skipped, and an
     * entry without a colon throws.
     */
    public final void restoreState(String state) {
        if (state.equals("")) {
            return;
        }
        String[] entries = state.split(",");
        for (int i = 0; i < entries.length; i++) {
            String[] parts = entries[i].split(":");
            String key = parts[0];
            boolean isFaceUp = parts[1].equals("1");
            for (int j = 0; j < cards.size; j++) {
                PlayingCard card = cards.get(j);
                if (!card.key.equals(key)) {
                    continue;
                }
                cards.swap(i, j);
                if (isFaceUp) {
                    if (!card.faceUp) {
                        card.setSprite(card.faceUpImage);
                        card.faceUp = true;
                    }
                } else {
                    card.turnFaceDown();
                }
                break;
            }
        }
    }
}
