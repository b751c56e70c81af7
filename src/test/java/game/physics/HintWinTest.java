/*
 * Tests of the hint, auto-finish and win sequence, run on boards written straight into the
 * SOLITAIRE_GAME_STATE preferences and then launched so the app restores that layout. launch
 * builds the pile strings from "suit_rank" card keys and derives the stock and face-down flags.
 * The tests then wait or step frames through AppDriver and inspect the screen's hint solver,
 * piles, drawn items and statistics.
 */
package game.physics;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zensarex.solitairefree.android.AppDriver;

import app.cards.PlayingCard;
import app.pile.Pile;
import solitaire.screen.SolitaireGameScreen;

@RunWith(RobolectricTestRunner.class)
public class HintWinTest {
    /**
     * The running driver; launch uses it to shut the previous activity down before writing another
     * board.
     */
    private AppDriver app;

    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /**
     * Saves a game and launches it: foundation s holds suit s from 1 to found[s]; "*" as stock takes
     * every card placed nowhere else; a key marked "~" lies face down, and so does the stock.
     */
    private SolitaireGameScreen launch(String type, int[] found, String stock, String waste, String... tableau)
            throws Exception {
        // Pausing, stopping and destroying the old activity, then resetting the process, lets one
        // test launch several boards in turn.
        if (app != null) {
            app.controller.pause().stop().destroy();
            AppDriver.freshProcess();
        }
        SharedPreferences.Editor e = prefs("SOLITAIRE_GAME_STATE").edit();
        List<String> placed = new ArrayList<>();
        List<String> down = new ArrayList<>();
        // Foundation s gets keys s_1 up to s_found[s], and each is recorded as placed. With found
        // {5,5,0,0}, FOUNDATION_0 is "0_1,0_2,0_3,0_4,0_5" and FOUNDATION_2 is empty.
        for (int s = 0; s < 4; s++) {
            List<String> f = new ArrayList<>();
            for (int r = 1; r <= found[s]; r++) f.add(s + "_" + r);
            placed.addAll(f);
            e.putString("FOUNDATION_" + s, String.join(",", f));
        }
        // Tableau piles past the given ones are written empty. A "~" is noted in down and then
        // stripped, so "~3_1,0_6" is saved as "3_1,0_6" with 3_1 face down.
        for (int t = 0; t < 7; t++) {
            String pile = t < tableau.length ? tableau[t] : "";
            for (String k : pile.split(",")) if (k.startsWith("~")) down.add(k.substring(1));
            pile = pile.replace("~", "");
            placed.addAll(List.of(pile.split(",")));
            e.putString("TABLEAU_" + t, pile);
        }
        placed.addAll(List.of(waste.split(",")));
        List<String> rest = new ArrayList<>();
        StringBuilder deck = new StringBuilder();
        for (int s = 0; s < 4; s++) {
            for (int r = 1; r <= 13; r++) {
                String k = s + "_" + r;
                // With "*" the stock takes every key not placed; otherwise it takes only the keys
                // listed, so "" leaves it empty.
                boolean inStock = stock.equals("*") ? !placed.contains(k) : List.of(stock.split(",")).contains(k);
                if (inStock) rest.add(k);
                // DECK lists all 52 keys in suit-then-rank order. Each gets ":0" when face down
                // (in the stock or marked "~") and ":1" when face up.
                deck.append(deck.length() > 0 ? "," : "").append(k).append(inStock || down.contains(k) ? ":0" : ":1");
            }
        }
        // GAME_SAVED true and VERSION "4" make the launch restore this state, with the game clock
        // at 60 and a deal count of one.
        e.putString("DECK", deck.toString()).putString("STOCK", String.join(",", rest)).putString("WASTE", waste)
                .putInt("STOCK_RESTOCKS", 0).putString("COMMAND_RUNNER", "10").putFloat("CURRENT_GAME_TIME", 60f)
                .putInt("CURRENT_GAME_DEAL_COUNT", 1).putString("CURRENT_GAME_DEAL_TYPE", type)
                .putString("VERSION", "4").putBoolean("GAME_SAVED", true).commit();
        app = AppDriver.launch();
        return app.game();
    }

    private void openHint() {
        app.waitSeconds(1);
        app.tapOn("menu");
        app.waitSeconds(1);
        app.tapOn("hint");
    }

    /**
     * Counts matches in the last frame. A hinted card is drawn a second time while its copy
     * slides, so its count rises by one.
     */
    private int drawn(String name) {
        int n = 0;
        for (AppDriver.Shown s : app.shown()) if (name.equals(s.name)) n++;
        return n;
    }

    private static int onFoundations(SolitaireGameScreen game) {
        int n = 0;
        for (int i = 0; i < 4; i++) n += game.foundationPiles.get(i).cards.size;
        return n;
    }

    private static void assertLink(Link link, Pile from, Pile to) {
        assertSame(from, link.from);
        assertSame(to, link.to);
    }

    @Test
    public void hintShowsTheBestThreeMovesInTurnOverADimmedBoard() throws Exception {
        // Suit 0 is clubs and 1 diamonds: foundations hold both to 5 and the waste holds 6d.
        // Tableau holds a face-down ace of spades under 6c, a face-down two of spades under 8d,
        // then 9s, 7c, Ks, Qh and an empty pile. Five candidates are expected, and the three
        // checked below are 6c up, 8d onto 9s and 6d from the waste up.
        SolitaireGameScreen game = launch("RANDOM", new int[]{5, 5, 0, 0}, "*", "1_6",
                "~3_1,0_6", "~3_2,1_8", "3_9", "0_7", "3_13", "2_12", "");
        app.waitSeconds(1);
        int c6 = drawn("card_6c"), d8 = drawn("card_8d"), d6 = drawn("card_6d");
        openHint();
        PathSolver hint = game.hints;
        Pile t0 = game.tableauPiles.get(0), t1 = game.tableauPiles.get(1), t2 = game.tableauPiles.get(2);
        assertEquals(5, hint.candidates.size);
        for (Link l : hint.candidates) {
            // Neither listed move may be a candidate: the lone king on pile 4 going to an empty
            // pile, or the waste 6d going anywhere but the diamonds foundation.
            assertFalse("a lone king to an empty pile", l.from == game.tableauPiles.get(4) && l.to.cards.size == 0);
            assertFalse("waste card that fits a foundation onto the tableau", l.from == game.waste && l.to != game.foundationPiles.get(1));
        }

        // The first hint appears after 1.1 s as a second 6c within 6 pixels of 5c, drawn with the
        // white_pixel overlay.
        app.waitSeconds(1.1f);
        assertLink(hint.current, t0, game.foundationPiles.get(0));
        assertEquals(c6 + 1, drawn("card_6c"));
        AppDriver.Shown slid = app.find("card_6c"), target = app.find("card_5c");
        assertEquals(target.left, slid.left, 6);
        assertEquals(target.top, slid.top, 6);
        assertNotNull(app.find("white_pixel"));

        // Each further hint follows 1.25 s later, in candidate order.
        app.waitSeconds(1.25f);
        assertLink(hint.current, t1, t2);
        assertEquals(d8 + 1, drawn("card_8d"));
        app.waitSeconds(1.25f);
        assertLink(hint.current, game.waste, game.foundationPiles.get(1));
        assertEquals(d6 + 1, drawn("card_6d"));

        // Once the hint ends, the copies and overlay are gone and the clubs foundation still holds
        // 5, so hints only show moves.
        app.waitSeconds(1);
        assertFalse(hint.active);
        assertEquals(d6, drawn("card_6d"));
        assertNull(app.find("white_pixel"));
        assertEquals(5, game.foundationPiles.get(0).cards.size);
    }

    @Test
    public void hintWithoutMovesSaysToDealToCycleOrToStartAgainAndBlinks() throws Exception {
        // One tableau pile holds the four tens, jacks and kings plus the queen of clubs face down,
        // under the face-up queen of spades. With every foundation at 9 and six piles empty, that
        // queen has nowhere to go. Queens 1_12 and 2_12 sit in the stock in case 0 and in the
        // waste otherwise.
        String stuck = "~0_10,~1_10,~2_10,~3_10,~0_11,~1_11,~2_11,~3_11,~0_13,~1_13,~2_13,~3_13,~0_12,3_12";
        int[] nines = {9, 9, 9, 9};
        String[] messages = {"Deal cards from the Deck", "Cycle cards back to the Deck", "No moves found, new game?"};
        for (int i = 0; i < 3; i++) {
            // Case 0 has cards to deal and case 1 a waste to cycle with an empty stock. Case 2 is
            // the same board under VEGAS with a deal count of 1, where only a new game is offered.
            SolitaireGameScreen game = i == 0 ? launch("RANDOM", nines, "1_12,2_12", "", stuck)
                    : launch(i == 1 ? "RANDOM" : "VEGAS", nines, "", "1_12,2_12", stuck);
            openHint();
            assertEquals(0, game.hints.candidates.size);
            boolean on = false, off = false;
            // Ten samples 0.25 s apart must each show the message and, taken together, see the
            // blink both on and off. The blink is the pressed stock for cases 0 and 1, and a
            // second drawn hint button for case 2, whose stock must stay unpressed.
            for (int f = 0; f < 10; f++) {
                app.waitSeconds(0.25f);
                assertNotNull(messages[i], app.find(messages[i]));
                boolean lit = i < 2 ? game.stock.pressed : drawn("hint") == 2;
                on |= lit;
                off |= !lit;
                if (i == 2) assertFalse(game.stock.pressed);
            }
            assertTrue(messages[i], on && off);
            // A second later everything is back to normal and the auto-finisher has not started.
            app.waitSeconds(1);
            assertFalse(game.hints.active);
            assertFalse(game.stock.pressed);
            assertEquals(1, drawn("hint"));
            assertNull(app.find(messages[i]));
            assertFalse(game.autoFinisher.active);
        }
    }

    @Test
    public void autoFinishPlaysAnOpenBoardOutEveryPointFifteenSecondsAndATouchRestartsTheWait() throws Exception {
        // Foundations are at 10, and four open piles hold a king, a queen of the other colour and
        // a jack. All 12 remaining cards can go up, so auto-finish plays them out.
        SolitaireGameScreen game = launch("RANDOM", new int[]{10, 10, 10, 10}, "", "",
                "0_13,1_12,0_11", "1_13,0_12,1_11", "2_13,3_12,2_11", "3_13,2_12,3_11");
        List<Integer> moves = new ArrayList<>();
        int frame = 0, touched = -1, count = onFoundations(game);
        // The 600-frame cap ends the loop if the board never completes.
        while (onFoundations(game) < 52 && frame < 600) {
            // Four frames after the third move, a tap at (540, 1500) interrupts. The loop counts
            // it as two frames and marks the frame after the tap as the touch. If the third move
            // is at frame 100, the tap comes at 104, touched is 105 and frame becomes 106.
            if (moves.size() == 3 && touched < 0 && frame == moves.get(2) + 4) {
                app.tap(540, 1500);
                touched = frame + 1;
                frame += 2;
            } else {
                app.frame();
                frame++;
            }
            // Records the frame number of each change in the foundation total.
            if (onFoundations(game) != count) {
                count = onFoundations(game);
                moves.add(frame);
            }
        }
        assertEquals(52, count);
        assertTrue(moves.size() >= 10);
        // Moves must be nine frames apart, which is 0.15 s at 60 frames a second. The fourth move
        // is the exception: it must come at least eight frames after the touch.
        for (int i = 1; i < moves.size(); i++) {
            if (i == 3) {
                assertTrue("no move in the 0.15 s after the touch", moves.get(3) - touched >= 8);
            } else {
                assertEquals("frames between moves", 9, moves.get(i) - moves.get(i - 1), 0);
            }
        }
        app.waitSeconds(0.5f);
        assertNotNull("the win message outlasts the auto-finish", app.find("Well done, you won!"));
    }

    @Test
    public void winRecordsTheGameCascadesTheCardsAndATapOpensNewDeal() throws Exception {
        // With auto-complete off, the winning move is made by hand.
        prefs("SOLITAIRE_PREFERENCES").edit().putBoolean("AUTO_COMPLETE", false).commit();
        // Everything but the king of clubs is on a foundation; that king lies alone on tableau 0.
        SolitaireGameScreen game = launch("RANDOM", new int[]{12, 13, 13, 13}, "", "", "0_13");
        app.waitSeconds(1);
        assertEquals(51, onFoundations(game));
        assertFalse(game.autoFinisher.active);

        // Tapping the king completes the win. The game is counted once in the statistics, the
        // timer stops and no card has started falling yet.
        app.tapOn("card_13c_pic");
        assertTrue(game.isGameWon());
        app.waitSeconds(0.2f);
        assertNotNull(app.find("Well done, you won!"));
        assertTrue(game.winCascade.active);
        assertFalse(game.gameTimer.running);
        SharedPreferences stats = prefs("SOLITAIRE_STATISTICS");
        assertEquals(1, stats.getInt("RANDOM_DEAL_BY_ONE_GAMES_WON", 0));
        for (PlayingCard c : game.deck.cards) assertFalse(c.falling);

        // 1.0 s after the win, the clubs are released top first and 5 to 8 have gone. Rank r is
        // falling only when r > 13 - released: with 6 released, ranks 8 to 13 fall and 1 to 7
        // stay.
        app.waitSeconds(0.8f);
        Pile clubs = game.foundationPiles.get(0);
        int released = 0;
        for (PlayingCard c : clubs.cards) if (c.falling) released++;
        assertTrue("one card each 0.1 s after 0.3 s: " + released, released >= 5 && released <= 8);
        for (int r = 1; r <= 13; r++) assertEquals("clubs " + r, r > 13 - released, clubs.cards.get(r - 1).falling);
        // The next foundation has not started yet.
        assertFalse(game.foundationPiles.get(1).cards.peek().falling);
        GravityController fall = game.winCascade;
        PlayingCard king = clubs.cards.peek();
        float lowest = king.y, rightmost = king.x;
        // Over 240 frames every card stays between the controller's walls and above its floor,
        // with half a unit of slack. The king must also come within 100 of the floor and reach the
        // right wall.
        for (int f = 0; f < 240; f++) {
            app.frame();
            lowest = Math.min(lowest, king.y);
            rightmost = Math.max(rightmost, king.x);
            for (PlayingCard c : game.deck.cards) {
                assertTrue(c.key + " " + c.x + "," + c.y, c.x >= fall.left - 0.5f && c.x <= fall.right + 0.5f && c.y >= fall.floor - 0.5f);
            }
        }
        assertEquals("the king falls to the floor", fall.floor, lowest, 100);
        assertEquals("and bounces off the wall", fall.right, rightmost, 0.01);

        // After the cascade the prompt appears and the won count is still 1, so the win was
        // recorded only once. A tap then opens New Deal.
        app.waitSeconds(6);
        assertNotNull(app.find("(tap to continue)"));
        assertEquals(1, stats.getInt("RANDOM_DEAL_BY_ONE_GAMES_WON", 0));
        app.tap(540, 1000);
        app.waitSeconds(1);
        assertNotEquals(4, game.newDealPanel.state);
        assertNotNull(app.find("New Deal"));
    }
}
