/*
 * End-to-end Robolectric tests that launch the solitaire activity through AppDriver, tap what it
 * draws by name, and check the game screen's fields and the SharedPreferences stores it writes.
 * The helpers do the tapping (tapExact, tapCard, newDeal, welcomeDeal), turn a board into a string
 * (board, tops) and check a freshly dealt layout (assertDealt). The tests compare these strings
 * across a replay, a redeal, a pause and relaunch, or undo. Several tests fill
 * SOLITAIRE_GAME_STATE and SOLITAIRE_STATISTICS before launch, through savedBoard, so the app
 * restores a crafted board and migrates any old keys. Taps are followed by waitSeconds calls, so
 * the app's timed work runs before the next tap or assertion.
 */
package solitaire.screen;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zensarex.solitairefree.android.AppDriver;

import app.cards.PlayingCard;
import app.pile.Pile;
import app.settings2.GameDependencies;
import app.settings2.GameStatistics;
import tools.RandomSource;

@RunWith(RobolectricTestRunner.class)
public class DealSaveTest {
    /** Tableau tops of Winning deals 1 and 3 (the seeded shuffle of the base order). */
    static final List<String> DEAL_1 = Arrays.asList("3_3", "1_6", "3_6", "2_8", "0_3", "1_4", "3_8");
    static final List<String> DEAL_3 = Arrays.asList("3_10", "1_1", "2_6", "3_1", "1_12", "0_4", "2_4");

    @Before
    public void fresh() throws Exception {
        // Runs before every test. Tests that seed preferences do so after this call and before
        // their launch.
        AppDriver.freshProcess();
    }

    static SharedPreferences store(String name) {
        // Mode 0 is Context.MODE_PRIVATE. These are the stores the launched app reads and writes,
        // so seeding and checking happen here.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    static void tapExact(AppDriver app, String name) {
        AppDriver.Shown found = null;
        // The loop keeps scanning after a match, so when several shown items share the name, the
        // last one in app.shown() is tapped.
        for (AppDriver.Shown s : app.shown()) if (name.equals(s.name)) found = s;
        // Everything shown goes into the failure message, so a missing or renamed item can be
        // spotted.
        if (found == null) throw new AssertionError("nothing drawn named " + name + ": " + app.shown());
        app.tap(found.centerX(), found.centerY());
    }

    static void tapCard(AppDriver app, String key) {
        // The first character is the suit digit and the text after the underscore is the rank. The
        // suit must be a single digit from 0 to 3 to index "cdhs".
        int suit = key.charAt(0) - '0', rank = Integer.parseInt(key.substring(2));
        // Example: "3_12" gives suit 's' and rank 12, so the name is "card_12s_pic"; "0_1" gives
        // "card_1c". Only ranks above 10 carry "_pic".
        tapExact(app, "card_" + rank + "cdhs".charAt(suit) + (rank > 10 ? "_pic" : ""));
        app.waitSeconds(1);
    }

    static void newDeal(AppDriver app, String button) {
        // Opens the menu, then New, then the chosen deal type. The final three-second wait lets
        // the deal finish before anything is checked.
        tapExact(app, "menu");
        app.waitSeconds(1);
        tapExact(app, "new");
        app.waitSeconds(1);
        tapExact(app, button);
        app.waitSeconds(3);
    }

    static AppDriver welcomeDeal() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitSeconds(1);
        // Tapping "Right" after launch starts the first deal, which the tests check as a Winning
        // deal (mode 1).
        tapExact(app, "Right");
        app.waitSeconds(3);
        return app;
    }

    static String board(SolitaireGameScreen game) {
        // Builds the deck's encoded state followed by every pile's cards, each pile after a '|'.
        // The tests treat equal strings as equal boards.
        StringBuilder b = new StringBuilder(game.deck.encodeState());
        for (Pile p : game.allPiles) b.append('|').append(p.serializeCards());
        return b.toString();
    }

    static List<String> tops(SolitaireGameScreen game) {
        List<String> tops = new ArrayList<>();
        // Takes only each pile's top card, the one dealt face up.
        for (Pile p : game.tableauPiles) tops.add(p.cards.peek().key);
        return tops;
    }

    /**
     * Checks a fresh deal: piles of 1 to 7 cards (28) plus 24 in the stock make 52, nothing in the
     * waste or foundations, no steps recorded, input on, dealer idle and timer not yet started.
     */
    static void assertDealt(SolitaireGameScreen g, int mode) {
        assertEquals(mode, g.gameMode);
        for (int i = 0; i < 7; i++) {
            Pile p = g.tableauPiles.get(i);
            assertEquals(i + 1, p.cards.size);
            // Only the pile's top card may be face up.
            for (PlayingCard c : p.cards) assertEquals(c == p.cards.peek(), c.faceUp);
        }
        assertEquals(24, g.stock.cards.size);
        for (PlayingCard c : g.stock.cards) assertFalse(c.faceUp);
        assertEquals(0, g.waste.cards.size);
        for (Pile f : g.foundationPiles) assertEquals(0, f.cards.size);
        assertEquals(0, g.actionQueue.stepCount);
        assertTrue(g.actionQueue.history.isEmpty());
        assertTrue(g.inputEnabled);
        assertFalse(g.dealer.busy);
        assertFalse(g.gameTimer.running);
    }

    @Test
    public void everyDealTypeDealsTheTableauFromTheStock() throws Exception {
        AppDriver app = welcomeDeal();
        SolitaireGameScreen g = app.game();
        assertDealt(g, 1);
        // The first deal is a Winning deal, so a number from 1 to 10000 must already be stored.
        int number = store("SOLITAIRE_PREFERENCES").getInt("WINNING_DEAL_NUMBER", -1);
        assertTrue(number >= 1 && number <= 10000);
        String dealt = board(g);

        // Draws one card so the board differs from the deal; Replay must then restore the exact
        // dealt board.
        app.tapOn("stock_placeholder");
        app.waitSeconds(1);
        assertEquals(1, g.waste.cards.size);
        newDeal(app, "Replay");
        assertDealt(g, 1);
        assertEquals(dealt, board(g));

        newDeal(app, "Random");
        assertDealt(g, 2);
        assertNotNull(app.find("dice_light"));
        assertEquals(0, g.vegasScoreLabel.value);

        newDeal(app, "Vegas");
        assertDealt(g, 4);
        // A Vegas deal starts both the game score and the running total at -52.
        assertEquals(-52, g.vegasScoreLabel.value);
        assertEquals(-52, g.cumulativeVegasLabel.value);
        assertNotNull(app.find("dollar_light"));
        String vegas = board(g);

        tapExact(app, "menu");
        app.waitSeconds(1);
        tapExact(app, "new");
        app.waitSeconds(1);
        // Replay is not offered in a Vegas game. Cancel must close the panel (state 4) without
        // touching the board.
        assertNull(app.find("Replay"));
        tapExact(app, "Cancel");
        app.waitSeconds(2);
        assertEquals(4, g.newDealPanel.state);
        assertEquals(vegas, board(g));

        newDeal(app, "Vegas");
        assertDealt(g, 4);
        assertEquals(-52, g.vegasScoreLabel.value);
        // The second Vegas deal resets the game score to -52 but adds to the running total: -52 +
        // -52 = -104.
        assertEquals(-104, g.cumulativeVegasLabel.value);
        // Replay, Random and Vegas deals leave the stored Winning deal number unchanged.
        assertEquals(number, store("SOLITAIRE_PREFERENCES").getInt("WINNING_DEAL_NUMBER", -1));
    }

    @Test
    public void randomAndVegasShufflesLetSomeCardsKeepTheirPlace() throws Exception {
        AppDriver app = welcomeDeal();
        SolitaireGameScreen g = app.game();
        // A fixed seed makes the four shuffles per type repeatable from run to run.
        RandomSource.random.setSeed(18);
        for (String type : new String[] {"Random", "Vegas"}) {
            int kept = 0;
            for (int deal = 0; deal < 4; deal++) {
                List<PlayingCard> before = new ArrayList<>();
                for (PlayingCard c : g.deck.cards) before.add(c);
                newDeal(app, type);
                // Counts cards that are the same object at the same deck index before and after a
                // deal. A shuffle that moved every card would give 0 and fail.
                for (int i = 0; i < 52; i++) if (g.deck.cards.get(i) == before.get(i)) kept++;
            }
            assertTrue(type, kept > 0);
        }
    }

    @Test
    public void aWinningDealNumberAlwaysRebuildsTheSameDeal() throws Exception {
        // Stored 2 means the launch deals and stores the next number, 3.
        store("SOLITAIRE_PREFERENCES").edit().putInt("WINNING_DEAL_NUMBER", 2).commit();
        AppDriver app = welcomeDeal();
        SolitaireGameScreen g = app.game();
        assertEquals(DEAL_3, tops(g));
        assertEquals(3, store("SOLITAIRE_PREFERENCES").getInt("WINNING_DEAL_NUMBER", -1));
        String dealt = board(g);

        newDeal(app, "Random");
        assertNotEquals(dealt, board(g));
        assertEquals(3, store("SOLITAIRE_PREFERENCES").getInt("WINNING_DEAL_NUMBER", -1));

        // Setting the in-memory number back to 2 makes the next Winning deal number 3 again, which
        // must rebuild the same board.
        GameDependencies.sharedSettings.winningDealNumber = 2;
        newDeal(app, "Winning");
        assertEquals(dealt, board(g));

        newDeal(app, "Winning");
        assertEquals(4, store("SOLITAIRE_PREFERENCES").getInt("WINNING_DEAL_NUMBER", -1));
        assertNotEquals(DEAL_3, tops(g));

        // Numbers wrap: after 10000 the next Winning deal is number 1, with DEAL_1's tops.
        GameDependencies.sharedSettings.winningDealNumber = 10000;
        newDeal(app, "Winning");
        assertEquals(1, store("SOLITAIRE_PREFERENCES").getInt("WINNING_DEAL_NUMBER", -1));
        assertEquals(DEAL_1, tops(g));
        assertDealt(g, 1);
    }

    @Test
    public void aGameSavedOnPauseIsRestoredWithItsMovesUndoable() throws Exception {
        store("SOLITAIRE_PREFERENCES").edit().putInt("WINNING_DEAL_NUMBER", 2).commit();
        AppDriver app = welcomeDeal();
        SolitaireGameScreen g = app.game();
        String dealt = board(g);
        app.tapOn("stock_placeholder");
        app.waitSeconds(1);
        // One stock draw and two card taps make three steps; the ace of suit 1 ends on foundation
        // 1.
        tapCard(app, "0_1");
        tapCard(app, "1_1");
        assertEquals(3, g.actionQueue.stepCount);
        assertEquals("1_1", g.foundationPiles.get(1).cards.peek().key);
        int score = g.scoreLabel.value;
        String played = board(g);

        // Pausing writes the game to SOLITAIRE_GAME_STATE. COMMAND_RUNNER is compared as an exact
        // string, so any change to the step format breaks this test.
        app.pause();
        SharedPreferences state = store("SOLITAIRE_GAME_STATE");
        assertTrue(state.getBoolean("GAME_SAVED", false));
        assertEquals("WINNING", state.getString("CURRENT_GAME_DEAL_TYPE", null));
        assertEquals("3~DC:1,W:F0:1:true:10:5:,T1:F1:1:true:15:5:0_6", state.getString("COMMAND_RUNNER", null));

        // The relaunch builds a new screen object, which must restore the board, mode, score,
        // three-step history and a running timer.
        AppDriver again = app.relaunch();
        again.waitSeconds(1);
        SolitaireGameScreen r = again.game();
        assertNotSame(g, r);
        assertEquals(played, board(r));
        assertEquals(1, r.gameMode);
        assertEquals(score, r.scoreLabel.value);
        assertEquals(3, r.actionQueue.history.size());
        assertTrue(r.gameTimer.running);

        tapExact(again, "menu");
        again.waitSeconds(1);
        // The menu is opened once and undo is tapped three times. This returns the dealt board
        // with a score of 0 and leaves three steps to redo.
        for (int i = 0; i < 3; i++) {
            tapExact(again, "undo");
            again.waitSeconds(1);
        }
        assertEquals(dealt, board(r));
        assertEquals(0, r.scoreLabel.value);
        assertEquals(3, r.actionQueue.redoStack.size());
    }

    static String run(int suit, int from, int to) {
        StringBuilder b = new StringBuilder();
        // Joins one suit's keys from rank from to rank to with commas; run(3, 1, 3) is
        // "3_1,3_2,3_3", and from greater than to gives "".
        for (int r = from; r <= to; r++) b.append(b.length() > 0 ? "," : "").append(suit).append('_').append(r);
        return b.toString();
    }

    /** A saved board with every card up: foundations full but for the given top of spades. */
    static SharedPreferences.Editor savedBoard(int spadesTop, String waste) {
        SharedPreferences.Editor e = store("SOLITAIRE_GAME_STATE").edit();
        StringBuilder deck = new StringBuilder();
        for (int s = 0; s < 4; s++) for (int r = 1; r <= 13; r++) deck.append(deck.length() > 0 ? "," : "").append(s).append('_').append(r).append(":1");
        e.putString("DECK", deck.toString()).putString("STOCK", "").putString("WASTE", waste);
        // Suits 0 to 2 get full foundations; spades stop at spadesTop, so the caller's waste and
        // stock must hold the remaining spades.
        for (int s = 0; s < 4; s++) e.putString("FOUNDATION_" + s, run(s, 1, s == 3 ? spadesTop : 13));
        for (int t = 0; t < 7; t++) e.putString("TABLEAU_" + t, "");
        // Returns the editor uncommitted so callers can add the deal type, count and version
        // before committing.
        return e.putString("COMMAND_RUNNER", "40").putFloat("CURRENT_GAME_TIME", 95f).putBoolean("GAME_SAVED", true);
    }

    @Test
    public void aWonGameIsCountedInItsModeAndDealCount() throws Exception {
        // With spades up to the queen and the king alone in the waste, one tap finishes the game.
        savedBoard(12, "3_13").putInt("CURRENT_GAME_DEAL_COUNT", 3).putString("CURRENT_GAME_DEAL_TYPE", "VEGAS")
                .putString("VERSION", "4").commit();
        // Earlier Vegas draw-three totals, which the win must add to.
        store("SOLITAIRE_STATISTICS").edit().putString("VERSION", "4").putInt("VEGAS_DEAL_BY_THREE_GAMES_PLAYED", 4)
                .putInt("VEGAS_DEAL_BY_THREE_GAMES_WON", 2).putInt("VEGAS_DEAL_BY_THREE_FEWEST_MOVES", 50).commit();
        AppDriver app = AppDriver.launch();
        app.waitSeconds(1);
        SolitaireGameScreen g = app.game();
        assertEquals(4, g.gameMode);
        assertEquals(3, g.dealCount);
        tapCard(app, "3_13");
        assertEquals(13, g.foundationPiles.get(3).cards.size);
        assertFalse(g.gameTimer.running);
        assertNotNull(app.find("Well done, you won!"));
        // maxTime is in milliseconds. The restored 95 seconds plus the brief play must give 95 to
        // 99 whole seconds.
        int seconds = (int) (g.gameTimer.maxTime / 1000);
        assertTrue(seconds >= 95 && seconds < 100);

        SharedPreferences stats = store("SOLITAIRE_STATISTICS");
        assertEquals(5, stats.getInt("VEGAS_DEAL_BY_THREE_GAMES_PLAYED", 0));
        assertEquals(3, stats.getInt("VEGAS_DEAL_BY_THREE_GAMES_WON", 0));
        assertEquals(seconds, stats.getInt("VEGAS_DEAL_BY_THREE_FASTEST_TIME", 0));
        // The saved "40" plus the winning move gives 41, which beats the stored 50. The fastest
        // time had no stored value, so the win's time is kept.
        assertEquals(41, stats.getInt("VEGAS_DEAL_BY_THREE_FEWEST_MOVES", 0));
        // Only the counters for this mode and deal count change.
        assertEquals(0, stats.getInt("VEGAS_DEAL_BY_ONE_GAMES_WON", 0));
        assertEquals(0, stats.getInt("RANDOM_DEAL_BY_THREE_GAMES_WON", 0));

        app.waitSeconds(3);
        app.tap(540, 1000);
        app.waitSeconds(1);
        assertNotNull(app.find("New Deal"));
    }

    @Test
    public void aStuckBoardOffersTheNoMoreMovesNewDeal() throws Exception {
        // Vegas draw one, no recycle: drawing the last stock card leaves the queen of spades on top.
        savedBoard(10, "3_11,3_13").putString("STOCK", "3_12").putInt("CURRENT_GAME_DEAL_COUNT", 1)
                .putString("CURRENT_GAME_DEAL_TYPE", "VEGAS").putString("VERSION", "4").commit();
        AppDriver app = AppDriver.launch();
        app.waitSeconds(1);
        SolitaireGameScreen g = app.game();
        // With the alert off, drawing the last card must not show No More Moves.
        GameDependencies.sharedSettings.alertIfNoMoreMoves = false;
        app.tapOn("stock_placeholder");
        app.waitSeconds(1);
        // The jack of spades, needed on the foundation at 10, lies under the king and queen in the
        // waste.
        assertEquals("3_12", g.waste.cards.peek().key);
        assertNull(app.find("No More Moves"));

        GameDependencies.sharedSettings.alertIfNoMoreMoves = true;
        // Each round undoes the draw, taps menu again and redraws to raise the alert afresh, then
        // tries one new-deal type: 0 opens the deal panel, 2 deals at once.
        for (int type : new int[] {0, 2}) {
            tapExact(app, "menu");
            app.waitSeconds(1);
            tapExact(app, "undo");
            app.waitSeconds(1);
            tapExact(app, "menu");
            app.waitSeconds(1);
            app.tapOn("stock_placeholder");
            app.waitSeconds(1);
            assertNotNull(app.find("No More Moves"));
            GameDependencies.sharedSettings.noMoreMovesNewDealType = type;
            tapExact(app, "New Deal");
            app.waitSeconds(3);
            if (type == 0) {
                assertNull(app.find("No More Moves"));
                tapExact(app, "Cancel");
                app.waitSeconds(2);
                // Cancel leaves the stuck board and a closed panel (state 4) for the next round.
                assertEquals(4, g.newDealPanel.state);
            }
        }
        // Only the type-2 round deals, and it deals a random game.
        assertDealt(g, 2);
    }

    @Test
    public void oldSavesAndStatisticsAreMigratedOnce() throws Exception {
        // Old layout: the deal count sits in the preferences store, the saved game has no VERSION,
        // deal type or count, and the statistics use DRAW1/2/3 and single best-value keys.
        store("SOLITAIRE_PREFERENCES").edit().putInt("DEAL_COUNT", 2).commit();
        savedBoard(11, "3_12,3_13").commit();
        store("SOLITAIRE_STATISTICS").edit().putInt("DRAW1_GAMES_PLAYED", 10).putInt("DRAW1_GAMES_WON", 4)
                .putInt("DRAW2_GAMES_PLAYED", 6).putInt("DRAW2_GAMES_WON", 1).putInt("DRAW3_GAMES_PLAYED", 2)
                .putInt("HIGHEST_STANDARD_SCORE", 700).putInt("HIGHEST_VEGAS_WINNINGS", 120).putInt("FASTEST_TIME", 150)
                .putInt("LEAST_NUMBER_OF_MOVES", 90).putInt("HIGHEST_VEGAS_TOTAL_WINNINGS", 300)
                .putInt("SLOWEST_WIN", 999).putInt("MOST_MOVES", 500).commit();
        AppDriver app = AppDriver.launch();
        app.waitSeconds(1);
        SolitaireGameScreen g = app.game();
        // A save with no deal type comes back as a random game, with DEAL_COUNT as its deal count.
        assertEquals(2, g.gameMode);
        assertEquals(2, g.dealCount);
        assertEquals("3_13", g.waste.cards.peek().key);
        assertTrue(g.inputEnabled);
        SharedPreferences state = store("SOLITAIRE_GAME_STATE");
        assertEquals("4", state.getString("VERSION", null));
        assertEquals(2, state.getInt("CURRENT_GAME_DEAL_COUNT", 0));
        assertEquals("RANDOM", state.getString("CURRENT_GAME_DEAL_TYPE", null));

        SharedPreferences stats = store("SOLITAIRE_STATISTICS");
        assertEquals("4", stats.getString("VERSION", null));
        for (String old : new String[] {"DRAW1_GAMES_PLAYED", "DRAW3_GAMES_WON", "FASTEST_TIME", "SLOWEST_WIN",
                "MOST_MOVES", "HIGHEST_VEGAS_TOTAL_WINNINGS", "LEAST_NUMBER_OF_MOVES"}) {
            assertFalse(old, stats.contains(old));
        }
        GameStatistics s = g.statistics;
        // DRAW1, DRAW2 and DRAW3 go to the random by-one, by-two and by-three fields; the best
        // time, moves and score go to the by-two fields, where the deal count is 2.
        assertEquals(Arrays.asList(10, 4, 6, 1, 2, 0), Arrays.asList(s.randomOneGamesPlayed, s.randomOneGamesWon,
                s.randomTwoGamesPlayed, s.randomTwoGamesWon, s.randomThreeGamesPlayed, s.randomThreeGamesWon));
        assertEquals(150, s.randomTwoFastestTime);
        assertEquals(90, s.randomTwoFewestMoves);
        assertEquals(700, s.randomTwoHighScore);
        // Even with a random game saved, the Vegas winnings go to the Vegas fields.
        assertEquals(120, s.vegasTwoHighestWinnings);
        assertEquals(300, s.vegasHighestCumulativeWinnings);
        assertEquals(0, s.vegasOneGamesPlayed);

        // The relaunch reads the migrated values back from storage, because the old keys are gone.
        AppDriver again = app.relaunch();
        GameStatistics read = again.game().statistics;
        assertEquals(10, read.randomOneGamesPlayed);
        assertEquals(150, read.randomTwoFastestTime);
        assertEquals(2, again.game().dealCount);

        // Ends the relaunched activity before the edits, so its pause-time save happens first and
        // the next launch reads the edited stores.
        again.controller.pause().stop().destroy();
        store("SOLITAIRE_STATISTICS").edit().clear().putInt("DRAW1_GAMES_PLAYED", 7).putInt("FASTEST_TIME", 80).commit();
        store("SOLITAIRE_GAME_STATE").edit().remove("VERSION").remove("CURRENT_GAME_DEAL_COUNT")
                .putString("CURRENT_GAME_DEAL_TYPE", "VEGAS").commit();
        // With the saved type VEGAS, the same old keys go to the Vegas fields, and the deal count
        // again comes from DEAL_COUNT.
        SolitaireGameScreen v = AppDriver.launch().game();
        assertEquals(4, v.gameMode);
        assertEquals(2, v.dealCount);
        assertEquals(7, v.statistics.vegasOneGamesPlayed);
        assertEquals(80, v.statistics.vegasTwoFastestTime);
        assertEquals(0, v.statistics.randomOneGamesPlayed);
    }
}
