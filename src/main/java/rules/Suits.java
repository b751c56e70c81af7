package rules;

/**
 * Suit colours. Suits are 1 clubs, 2 diamonds, 3 hearts, 4 spades; clubs and spades are black (0),
 * diamonds and hearts red (1), so 1 - colorOf(suit) is the opposite colour.
 */
public final class Suits {

    private Suits() {
    }

    public static int colorOf(int suit) {
        // Any other value, including 0, counts as black.
        return suit == 2 || suit == 3 ? 1 : 0;
    }
}
