/*
 * Records, replays and restores the moves of a solitaire game on its screen. enqueue puts a move
 * on pendingMoves to be handled later. applyAction performs a move at once, pushes it onto
 * history, moves a pitch step along for foundation moves, starts the game timer and updates the
 * high-score statistics. Both methods turn off input and set modified, and either may clear the
 * redo stack. finishMove and finishUndo take a move out of its list and tell the restock button's
 * listener. encodeSlot and resolveSlot turn piles into short codes and back, and parseState uses
 * them to rebuild history from a saved string.
 */
package game.physics;

import modes.DealType;

import app.actions.Move;
import app.actions.PushAction;
import app.actions.ReorderAction;
import app.actions.ScrollAction;
import app.codec.TextBuilder;
import app.core.Globals;
import app.pile.FoundationPile;
import app.pile.Pile;
import app.settings2.GameDependencies;
import solitaire.screen.SolitaireGameScreen;

import java.util.LinkedList;
import java.util.Stack;

public final class ActionQueue extends ControllerBase {
    /**
     * One builder is shared by every instance. encodeSlot sets its length to zero before each use,
     * so the returned text holds only the latest code.
     */
    public static final TextBuilder encoder = new TextBuilder();
    /**
     * Cleared when a move is enqueued or applied with clearRedo set, and at the start of
     * parseState.
     */
    public final Stack<Move> redoStack;
    /**
     * Moves added by enqueue and not yet handled; finishMove takes them out.
     */
    public final LinkedList pendingMoves;
    /**
     * Moves taken out by finishUndo, which then tells the listener with true.
     */
    public final LinkedList undoQueue;
    public final float[] pitchRatios;
    /**
     * Applied moves in the order they were done; parseState replaces the whole stack from saved
     * text.
     */
    public final Stack<Move> history;
    public boolean modified;
    public boolean busy;
    /**
     * Index into pitchRatios for the next foundation sound. It runs from 0 to pitchRatios.length -
     * 1 and wraps.
     */
    public int pitchStep;
    /**
     * Both finish methods set this to 0.032.
     */
    public float delay;
    /**
     * Goes up by one for each applied move and is restored from the first field of a saved state.
     */
    public int stepCount;

    public ActionQueue(SolitaireGameScreen screen) {
        super(screen);
        history = new Stack();
        redoStack = new Stack();
        pendingMoves = new LinkedList();
        undoQueue = new LinkedList();
        // pitch steps of a major scale, one step per consecutive move onto a foundation
        pitchRatios = new float[]{1.0F, 1.1224611F, 1.2599206F, 1.3348367F, 1.4983028F, 1.68179F, 1.8877443F, 1.9999961F};
        stepCount = 0;
        busy = false;
        modified = false;
        delay = 0.0f;
        pitchStep = 0;
    }

    /**
     * Unlike applyAction, this only queues the move: it does not apply it or add it to history.
     */
    public final void enqueue(Move action, boolean clearRedo) {
        context.inputEnabled = false;
        modified = true;
        pendingMoves.add(action);
        if (clearRedo) {
            redoStack.clear();
        }
    }

    public final void applyAction(Move action, boolean clearRedo) {
        SolitaireGameScreen game = context;
        game.inputEnabled = false;
        modified = true;
        action.apply();

        // Only a ReorderAction from a pile that is not a foundation into a FoundationPile counts.
        // Moving a card between foundations resets the pitch.
        boolean foundationTransfer = action instanceof ReorderAction &&
                ((ReorderAction) action).to instanceof FoundationPile &&
                !(((ReorderAction) action).from instanceof FoundationPile);

        if (foundationTransfer) {
            if (GameDependencies.sharedSettings.soundOn) {
                game.sounds.cardPlaced.playPitched(pitchRatios[pitchStep]);
            }
            // With eight ratios, step 7 plays 1.9999961 and then wraps to 0. Any other kind of
            // move sets the step back to 0, so the rising tones continue only across foundation
            // moves made one after another.
            pitchStep = (pitchStep + 1) % pitchRatios.length;
        } else {
            pitchStep = 0;
        }
        // The first applied move starts the timer and also unpauses it.
        if (!game.gameTimer.running) {
            game.gameTimer.running = true;
            game.gameTimer.paused = false;
        }
        history.add(action);
        if (clearRedo) {
            redoStack.clear();
        }
        stepCount += 1;
        // The record to update depends on the mode and on dealCount 1, 2 or 3; any other dealCount
        // changes no record. Random and winning modes compare scoreLabel, Vegas compares
        // vegasScoreLabel.
        if (game.gameMode == DealType.RANDOM) {
            int dealRule = game.dealCount;
            if (dealRule == 1) {
                if (game.scoreLabel.value > game.statistics.randomOneHighScore) {
                    game.statistics.randomOneHighScore = game.scoreLabel.value;
                }
            } else if (dealRule == 2) {
                if (game.scoreLabel.value > game.statistics.randomTwoHighScore) {
                    game.statistics.randomTwoHighScore = game.scoreLabel.value;
                }
            } else if (dealRule == 3) {
                if (game.scoreLabel.value > game.statistics.randomThreeHighScore) {
                    game.statistics.randomThreeHighScore = game.scoreLabel.value;
                }
            }
        } else if (game.gameMode == DealType.WINNING) {
            int dealRule = game.dealCount;
            if (dealRule == 1) {
                if (game.scoreLabel.value > game.statistics.winningOneHighScore) {
                    game.statistics.winningOneHighScore = game.scoreLabel.value;
                }
            } else if (dealRule == 2) {
                if (game.scoreLabel.value > game.statistics.winningTwoHighScore) {
                    game.statistics.winningTwoHighScore = game.scoreLabel.value;
                }
            } else if (dealRule == 3) {
                if (game.scoreLabel.value > game.statistics.winningThreeHighScore) {
                    game.statistics.winningThreeHighScore = game.scoreLabel.value;
                }
            }
        } else if (game.gameMode == DealType.VEGAS) {
            int dealRule = game.dealCount;
            if (dealRule == 1) {
                if (game.vegasScoreLabel.value > game.statistics.vegasOneHighestWinnings) {
                    game.statistics.vegasOneHighestWinnings = game.vegasScoreLabel.value;
                }
            } else if (dealRule == 2) {
                if (game.vegasScoreLabel.value > game.statistics.vegasTwoHighestWinnings) {
                    game.statistics.vegasTwoHighestWinnings = game.vegasScoreLabel.value;
                }
            } else if (dealRule == 3) {
                if (game.vegasScoreLabel.value > game.statistics.vegasThreeHighestWinnings) {
                    game.statistics.vegasThreeHighestWinnings = game.vegasScoreLabel.value;
                }
            }
            // The cumulative Vegas record is updated only while the cumulative setting is on.
            if (GameDependencies.sharedSettings.cumulativeVegasScores) {
                if (game.cumulativeVegasLabel.value > game.statistics.vegasHighestCumulativeWinnings) {
                    game.statistics.vegasHighestCumulativeWinnings = game.cumulativeVegasLabel.value;
                }
            }
        }
        // Statistics are saved after every applied move, even when no record changed.
        game.statistics.save();
    }

    /**
     * "S" and "W" must match exactly. Any other code is matched by substring against the tableau
     * piles first, then the foundations, and the first index i whose Globals.digitToString(i) text
     * occurs in the code is taken. The method returns null when nothing matches.
     */
    public final Pile resolveSlot(String slot) {
        SolitaireGameScreen game = context;
        Pile result = null;
        if (slot.equals("S")) {
            result = game.stock;
        } else if (slot.equals("W")) {
            result = game.waste;
        } else {
            for (int i = 0; i < game.tableauPiles.size; i += 1) {
                if (slot.contains("T") && slot.contains(Globals.digitToString(i))) {
                    result = game.tableauPiles.get(i);
                    break;
                }
            }
            // Foundations are searched only when no tableau pile matched.
            if (result == null) {
                for (int i = 0; i < game.foundationPiles.size; i += 1) {
                    if (slot.contains("F") && slot.contains(Globals.digitToString(i))) {
                        result = game.foundationPiles.get(i);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the code for a stock, waste, tableau or foundation pile of this screen, and "" for
     * any other pile.
     */
    public final String encodeSlot(Pile pile) {
        SolitaireGameScreen game = context;
        if (pile == game.stock) {
            return "S";
        }
        if (pile == game.waste) {
            return "W";
        }
        String prefix = "";
        int index = 0;
        for (int i = 0; i < game.tableauPiles.size; i += 1) {
            if (pile == game.tableauPiles.get(i)) {
                prefix = "T";
                index = i;
                break;
            }
        }
        // An empty prefix here means the pile is not one of the tableau piles.
        if (prefix.equals("")) {
            for (int i = 0; i < game.foundationPiles.size; i += 1) {
                if (pile == game.foundationPiles.get(i)) {
                    prefix = "F";
                    index = i;
                    break;
                }
            }
        }
        if (prefix.equals("")) {
            return "";
        }
        // Resets the shared builder so text from an earlier call does not stay in front of the new
        // code.
        encoder.length = 0;
        encoder.append(prefix);
        encoder.appendInt(index);
        return encoder.toString();
    }

    public final void finishMove(Move action) {
        // If the move is not in the list, the list is left unchanged, but the delay, busy and
        // listener steps still run.
        pendingMoves.remove(action);
        // Both removals restart the short 0.032 second delay and clear busy. The listener is told
        // whether the move came from the completed list (true) or the active list (false).
        delay = 0.032f;
        busy = false;
        context.restockButton.moveListener.onMoveRemoved(action, false);
    }

    /**
     * The undo counterpart of finishMove; it tells the listener with true.
     */
    public final void finishUndo(Move action) {
        undoQueue.remove(action);
        delay = 0.032f;
        busy = false;
        context.restockButton.moveListener.onMoveRemoved(action, true);
    }

    // state format: "<stepCount>~<move>,<move>,..."
    public final void parseState(String state) {
        // History and redo are cleared first, so an empty string leaves an empty history.
        // stepCount is kept as it was in that case.
        history.clear();
        redoStack.clear();
        if (state.equals("")) {
            return;
        }
        // For example, "12~DC:3,RSC,T2:F0:1:true" sets stepCount to 12 and then restores three
        // moves: a push of 3, a scroll, and a reorder between the piles for "T2" and "F0" with 1
        // and true.
        String[] segments = state.split("~");
        if (segments.length > 0) {
            // Integer.parseInt throws NumberFormatException if the first field is not a whole
            // number.
            stepCount = Integer.parseInt(segments[0]);
        }
        if (segments.length > 1) {
            String actions = segments[1];
            if (actions.length() > 0) {
                String[] parts = actions.split(",");
                for (String entry : parts) {
                    // Entries are matched by substring. "DC:<count>" restores a push and "RSC"
                    // restores a scroll. Anything else is read as "from:to:int:bool", optionally
                    // followed by offsetY, offsetX and the flipped key.
                    if (entry.contains("DC")) {
                        PushAction action = new PushAction(context, false);
                        // The count is the text after the first colon, so "DC:3" gives 3.
                        action.count = Integer.parseInt(entry.split(":")[1]);
                        history.add(action);
                    } else if (entry.contains("RSC")) {
                        history.add(new ScrollAction(context));
                    } else {
                        String[] details = entry.split(":");
                        ReorderAction reorder = new ReorderAction(context,
                                resolveSlot(details[0]), resolveSlot(details[1]),
                                Integer.parseInt(details[2]), Boolean.parseBoolean(details[3]));
                        if (details.length > 4) {
                            // The optional fields are read by position, so offsetX can be present
                            // only if offsetY is.
                            reorder.offsetY = Integer.valueOf(details[4]);
                        }
                        if (details.length > 5) {
                            reorder.offsetX = Integer.valueOf(details[5]);
                        }
                        if (details.length > 6) {
                            reorder.flippedKey = details[6];
                        }
                        history.add(reorder);
                    }
                }
            }
        }
    }
}
