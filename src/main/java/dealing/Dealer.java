package dealing;

import app.codec.Deck;
import app.pile.Pile;
import game.physics.ControllerBase;
import solitaire.screen.SolitaireGameScreen;

/**
 * Deals a new game from the stock into the seven tableau piles. The screen's update runs the
 * steps (SolitaireGameScreen.update): 3 checks, 4 deals one card to each entry of targets, 5
 * checks, 6 turns up each tableau top card, 7 checks, 8 charges the Vegas deal and turns input
 * back on, 9 returns to 1 (idle). 2 means started but not yet running.
 */
public final class Dealer extends ControllerBase {

    /** Told when the fourth tableau card has been turned up. */
    public interface FlipListener {
        void notifyFlipped();
    }

    public final SolitaireGameScreen screen;
    /** The pile that receives each dealt card, in dealing order. */
    public final Deck<Pile> targets = new Deck<>();
    public int state = 1;
    /** True while a deal is under way; the game is not saved then. */
    public boolean busy = false;
    public float timer;
    /**
     * Compared with targets.size at state 5.
     */
    public int dealt;
    /**
     * Compared with the tableau pile count at state 7.
     */
    public int flipped;
    /** Nothing in the game reacts to the flips, so the default listener does nothing. */
    public FlipListener flipListener = new FlipListener() {
        @Override
        public void notifyFlipped() {
        }
    };

    public Dealer(SolitaireGameScreen screen) {
        super(screen);
        this.screen = screen;
    }

    /**
     * Prepares a Klondike deal: row by row, one card to each pile from the row's own pile on, so
     * pile i gets i + 1 cards.
     */
    public void start() {
        // With seven piles this lists 7 + 6 + ... + 1 = 28 targets.
        Deck<Pile> piles = screen.tableauPiles;
        targets.clear();
        // Row 0 deals to piles 0 to 6, row 1 to piles 1 to 6, and so on to row 6, which deals to
        // pile 6 only.
        for (int row = 0; row < piles.size; row++) {
            for (int i = row; i < piles.size; i++) {
                targets.add(piles.get(i));
            }
        }
        dealt = 0;
        flipped = 0;
        timer = 0;
        // Set before the deal runs, so no save captures a half-dealt board. start leaves state
        // unchanged.
        busy = true;
    }

    /**
     * Whether the deal may go on from the given check state: 3 needs the stock to hold every card
     * to deal, 5 needs every card dealt, 7 needs every tableau top turned up. States 8 and 9 run
     * in the same frame as a passed 7, so the deal counts as finished there.
     */
    public boolean canEnter(int state) {
        if (state == 3) {
            // With seven piles the stock must hold at least 28 cards.
            return screen.stock.cards.size >= targets.size;
        }
        if (state == 5) {
            return dealt == targets.size;
        }
        if (state == 7) {
            busy = false;
            return flipped == screen.tableauPiles.size;
        }
        // Any other state never lets the deal go on.
        return false;
    }

    /** Stops the deal where it is and gives the board back to the player. */
    public void abort() {
        // targets and the counts are kept as they are; start clears them for the next deal.
        state = 1;
        busy = false;
        screen.inputEnabled = true;
    }
}
