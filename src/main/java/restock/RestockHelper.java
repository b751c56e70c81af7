package restock;

import app.actions.Move;
import app.actions.ScrollAction;
import panels.ConfirmDialog;
import solitaire.screen.SolitaireGameScreen;

/**
 * The panel a Vegas player gets on tapping the empty stock with no pass through the deck left:
 * play on with the cards left, or deal a new game. It opens at most once per deal (notice); an
 * undone recycle gives a pass back, so it may open again.
 */
public final class RestockHelper extends ConfirmDialog {
    /** Whether the panel was shown in this deal; the screen resets it after each deal. */
    public static final class Notice {
        private boolean shown;

        public boolean wasShown() {
            return shown;
        }

        public void reset() {
            shown = false;
        }
    }

    /** Told by the move queue when a move has run to its end. */
    public final class MoveListener {
        /** fromCompleted is true for a move that was undone. */
        public void onMoveRemoved(Move move, boolean fromCompleted) {
            // Undoing a recycle clears the notice. The next tap on an empty stock may then show
            // the panel again.
            if (fromCompleted && move instanceof ScrollAction) notice.reset();
        }
    }

    public final Notice notice = new Notice();
    public final MoveListener moveListener = new MoveListener();

    public RestockHelper(SolitaireGameScreen game) {
        super(game, "Vegas Restock Limit", "The deck can not be turned over again in Vegas. Play on with the "
                + "cards left, or deal a new game.", "New Deal", 1, "Continue", () -> {
                    game.restockButton.beginClose();
                    game.newDealPanel.startOpen();
                }, () -> game.restockButton.beginClose());
    }

    @Override
    public void startOpen() {
        super.startOpen();
        // Marked on every open, including a queued open started from update.
        notice.shown = true;
    }
}
