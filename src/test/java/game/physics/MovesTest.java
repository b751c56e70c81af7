/*
 * Tests of card moves made by real touches: dealing from and recycling the stock with its
 * penalties, the Vegas restock limit, dragging runs, tap-to-move, undo and redo, the status line,
 * scoring and the Klondike placement rules. saveBoard writes a game straight into
 * SOLITAIRE_GAME_STATE and start launches it. Helpers find cards by short names such as "Kh", turn
 * world positions into view pixels for taps and drags, and print piles back in the same notation
 * for comparison.
 */
package game.physics;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensarex.solitairefree.android.AppDriver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cards.PlayingCard;
import app.pile.Pile;
import app.ui.theme.ThemedComponent;
import graphics.Camera;
import solitaire.screen.SolitaireGameScreen;

@RunWith(RobolectricTestRunner.class)
public class MovesTest {
    /**
     * Driver and game screen of the current launch, replaced by each start.
     */
    private AppDriver app;
    private SolitaireGameScreen game;

    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** "Kh" or "_Kh" (face down) to the card key "2_13". */
    private static String key(String card) {
        // Ten keeps both digits: "10s" gives rank "10" and suit index 3, so "3_10"; the suit index
        // is the letter's position in "cdhs".
        String c = card.replace("_", "");
        String r = c.substring(0, c.length() - 1);
        int rank = "A".equals(r) ? 1 : "J".equals(r) ? 11 : "Q".equals(r) ? 12 : "K".equals(r) ? 13 : Integer.parseInt(r);
        return "cdhs".indexOf(c.charAt(c.length() - 1)) + "_" + rank;
    }

    private void close() throws Exception {
        // Shuts down the running activity, if any, and resets the process before another board is
        // written.
        if (app != null) {
            app.controller.pause().stop().destroy();
            AppDriver.freshProcess();
        }
    }

    /**
     * Saves a game in progress. Piles are "STOCK", "WASTE", "FOUNDATION_n" or "TABLEAU_n" followed by
     * cards bottom to top; every card not named lies face down under TABLEAU_6.
     */
    private void saveBoard(int dealCount, String type, int score, String... piles) throws Exception {
        close();
        // The boards are cut down and often stuck: the No More Moves panel would stop the next move.
        prefs("SOLITAIRE_PREFERENCES").edit().putBoolean("ALERT_IF_NO_MORE_MOVES", false).commit();
        // rest starts as all 52 keys, with suit i / 13 and rank i % 13 + 1, so i = 14 gives "1_2".
        // Each named card leaves rest and joins its pile and the deck list.
        Map<String, List<String>> keys = new HashMap<>();
        List<String> deck = new ArrayList<>(), rest = new ArrayList<>();
        for (int i = 0; i < 52; i++) {
            rest.add(i / 13 + "_" + (i % 13 + 1));
        }
        for (String pile : piles) {
            // The first word is the pile key and the rest are its cards; STOCK cards and "_" cards
            // are saved face down.
            String[] parts = pile.split(" ");
            List<String> list = keys.computeIfAbsent(parts[0], n -> new ArrayList<>());
            for (int i = 1; i < parts.length; i++) {
                String k = key(parts[i]);
                rest.remove(k);
                list.add(k);
                deck.add(k + (parts[i].startsWith("_") || parts[0].equals("STOCK") ? ":0" : ":1"));
            }
        }
        // Unnamed cards go under TABLEAU_6 at index 0, all face down, so the named cards stay on
        // top.
        keys.computeIfAbsent("TABLEAU_6", n -> new ArrayList<>()).addAll(0, rest);
        rest.forEach(k -> deck.add(k + ":0"));
        // clear drops keys left by the previous board, so piles not named here are not saved.
        SharedPreferences.Editor e = prefs("SOLITAIRE_GAME_STATE").edit().clear();
        keys.forEach((pile, list) -> e.putString(pile, String.join(",", list)));
        // The one score goes to the standard, Vegas and cumulative Vegas keys alike.
        e.putString("DECK", String.join(",", deck)).putString("COMMAND_RUNNER", "0")
                .putInt("CURRENT_GAME_DEAL_COUNT", dealCount).putString("CURRENT_GAME_DEAL_TYPE", type)
                .putInt("STANDARD_SCORE", score).putInt("VEGAS_SCORE", score).putInt("CUMULATIVE_VEGAS_SCORE", score)
                .putString("VERSION", "4").putBoolean("GAME_SAVED", true).commit();
    }

    private void launchBoard(int dealCount, String type, int score, String... piles) throws Exception {
        saveBoard(dealCount, type, score, piles);
        start();
    }

    private void start() throws Exception {
        app = AppDriver.launch();
        game = app.game();
        app.waitSeconds(1);
    }

    /**
     * Linear search of the deck by key; a missing name fails the test with that name.
     */
    private PlayingCard card(String name) {
        String k = key(name);
        for (PlayingCard c : game.deck.cards) {
            if (c.key.equals(k)) {
                return c;
            }
        }
        throw new AssertionError(name);
    }

    /** The pile's cards as saveBoard names them. */
    private String pile(Pile p) {
        // Rank 10 prints as "10" and card suit 1 as 'c', so a face-down king of hearts prints
        // "_Kh", the form key accepts.
        StringBuilder b = new StringBuilder();
        for (PlayingCard c : p.cards) {
            b.append(b.length() > 0 ? " " : "").append(c.faceUp ? "" : "_")
                    .append("A 2 3 4 5 6 7 8 9 10 J Q K".split(" ")[c.rank - 1]).append("cdhs".charAt(c.suit - 1));
        }
        return b.toString();
    }

    private Pile t(int i) {
        return game.tableauPiles.get(i);
    }

    private Pile f(int i) {
        return game.foundationPiles.get(i);
    }

    /** World point (y up) to view pixels (y down). */
    private float[] view(float x, float y) {
        // The camera position maps to the view centre, so that point gives (w/2, h/2). Each world
        // unit spans w / (viewportWidth * zoom) pixels across and h / (viewportHeight * zoom)
        // pixels down, with the minus sign flipping y.
        Camera cam = ThemedComponent.camera;
        float w = app.activity.graphics.width, h = app.activity.graphics.height, z = cam.zoom;
        return new float[] {w / 2 + (x - cam.position.x) * w / (cam.viewportWidth * z),
                h / 2 - (y - cam.position.y) * h / (cam.viewportHeight * z)};
    }

    /** Near the card's top edge, which shows under the cards above it. */
    private float[] grip(PlayingCard c) {
        // Ten world units below the top edge, centred across the card.
        return view(c.x + c.width / 2, c.y + c.height - 10);
    }

    private void tapCard(String name) {
        tapAt(grip(card(name)));
    }

    private void tapAt(float[] p) {
        app.tap(p[0], p[1]);
        // The 0.6 s wait lets the move's animation finish before the caller checks piles.
        app.waitSeconds(0.6f);
    }

    private void drag(String name, Pile to) {
        PlayingCard c = card(name);
        float[] from = grip(c);
        // Drops at the same offset from the target pile's origin, so the card's grip lands over
        // the pile's top strip.
        float[] at = view(to.x + c.width / 2, to.y + c.height - 10);
        app.drag(from[0], from[1], at[0], at[1]);
        app.waitSeconds(0.6f);
    }

    private void tapStock() {
        tapAt(view(game.stock.x + game.stock.width / 2, game.stock.y + game.stock.height / 2));
    }

    private AppDriver.Shown exact(String name) {
        // Returns the last shown item whose name matches exactly, or null when none does.
        AppDriver.Shown found = null;
        for (AppDriver.Shown s : app.shown()) {
            if (name.equals(s.name)) {
                found = s;
            }
        }
        return found;
    }

    private void assertShown(String... texts) {
        for (String text : texts) {
            assertNotNull(text + " in " + app.shown(), exact(text));
        }
    }

    private void tapOn(String name) {
        AppDriver.Shown b = exact(name);
        tapAt(new float[] {b.centerX(), b.centerY()});
    }

    private void menu(String button) {
        // A visible undo button means the menu is already open, so the menu is tapped only when
        // undo is absent.
        if (exact("undo") == null) {
            tapOn("menu");
        }
        tapOn(button);
    }

    @Test
    public void stockTapDealsAsManyCardsAsTheDealCount() throws Exception {
        for (int n = 1; n <= 3; n++) {
            close();
            // Clearing the saved game makes each launch deal a new game; the welcome is then
            // answered with Right.
            prefs("SOLITAIRE_GAME_STATE").edit().clear().commit();
            prefs("SOLITAIRE_PREFERENCES").edit().putInt("DEAL_COUNT", n).commit();
            app = AppDriver.launch();
            game = app.game();
            app.waitSeconds(1);
            app.tapOn("Right");
            app.waitSeconds(4);
            assertEquals(24, game.stock.cards.size);
            PlayingCard top = game.stock.cards.peek();
            tapStock();
            assertEquals(24 - n, game.stock.cards.size);
            assertEquals(n, game.waste.cards.size);
            // The old stock top is the first card dealt and lies at the bottom of the waste, and
            // every dealt card is face up.
            assertSame(top, game.waste.cards.get(0));
            assertFalse(pile(game.waste).contains("_"));
            assertShown("Moves: 1");
        }
    }

    @Test
    public void tapOnTheEmptyStockRecyclesTheWasteForAPenalty() throws Exception {
        // Tap one deals 2c. Tap two recycles the waste face down in reverse, "5d 6d 9c 2c"
        // becoming "_2c _9c _6d _5d", and costs 100 points (150 to 50). Tap three deals 5d again.
        launchBoard(1, "RANDOM", 150, "STOCK 2c", "WASTE 5d 6d 9c");
        tapStock();
        assertEquals("5d 6d 9c 2c", pile(game.waste));
        tapStock();
        assertEquals("", pile(game.waste));
        assertEquals("_2c _9c _6d _5d", pile(game.stock));
        assertShown("Score: 50", "Moves: 2");
        tapStock();
        assertEquals("5d", pile(game.waste));
    }

    @Test
    public void recyclePenaltyDependsOnTheDealCountAndUndoGivesItBack() throws Exception {
        // Each case gives the deal count, deal type, starting score, score after the recycle and
        // taps needed to empty the two-card stock. Deal count 2 costs 50 and deal count 3 costs
        // nothing, while a WINNING deal starting at 30 ends at 0. Undo restores the starting
        // score.
        Object[][] cases = {{2, "RANDOM", 150, 100, 1}, {1, "WINNING", 30, 0, 2}, {3, "RANDOM", 150, 150, 1}};
        for (Object[] c : cases) {
            launchBoard((Integer) c[0], (String) c[1], (Integer) c[2], "STOCK 2c 3c", "WASTE 5d");
            for (int taps = (Integer) c[4]; taps > 0; taps--) {
                tapStock();
            }
            assertEquals("5d 3c 2c", pile(game.waste));
            tapStock();
            assertEquals("_2c _3c _5d", pile(game.stock));
            assertEquals(c[1] + " " + c[0], c[3], game.scoreLabel.value);
            menu("undo");
            assertEquals("5d 3c 2c", pile(game.waste));
            assertEquals(c[2], game.scoreLabel.value);
        }
    }

    @Test
    public void vegasAllowsOneRecycleLessThanTheDealCountAndUndoGivesOneBack() throws Exception {
        // Deal count 3 under VEGAS: each pass recycles (restockCount 1, then 2) and deals three,
        // four steps in all. Then the placeholder shows a cross, and the next tap changes nothing
        // but raises the dialog; after Continue, a tap shows only the message. Undoing a deal and
        // a recycle leaves restockCount 1, so recycle, deal and a blocked tap bring the dialog
        // back.
        launchBoard(3, "VEGAS", -52, "WASTE 5d 6d 9c");
        for (int pass = 1; pass <= 2; pass++) {
            assertNotNull(exact("stock_placeholder"));
            tapStock();
            assertEquals(pass, game.stock.restockCount);
            tapStock();
            assertEquals(3, game.waste.cards.size);
        }
        assertNotNull(exact("stock_placeholder_cross"));
        tapStock();
        assertEquals(3, game.waste.cards.size);
        assertEquals(4, game.actionQueue.stepCount);
        assertShown("Vegas Restock Limit", "Vegas restock limit reached", "-$52");
        tapOn("Continue");
        assertNull(exact("Vegas Restock Limit"));
        tapStock();
        assertNull(exact("Vegas Restock Limit"));
        assertShown("Vegas restock limit reached");

        menu("undo");
        menu("undo");
        assertEquals(1, game.stock.restockCount);
        for (int taps = 0; taps < 3; taps++) {
            tapStock();
        }
        assertShown("Vegas Restock Limit");
    }

    @Test
    public void draggedRunLandsAndFlipsTheCardUnderItAndABadDropSpringsBack() throws Exception {
        launchBoard(1, "RANDOM", 0, "TABLEAU_0 _4c 9h 8s 7d", "TABLEAU_1 _2h 10s");
        // 9h carries 8s and 7d onto 10s, the 4c underneath turns up and the run lines up under
        // 10s.
        drag("9h", t(1));
        assertEquals("4c", pile(t(0)));
        assertEquals("_2h 10s 9h 8s 7d", pile(t(1)));
        assertEquals(card("10s").x, card("7d").x, 0.01);
        assertShown("Score: 5", "Moves: 1");

        // 8s onto 4c is refused: the card springs back to its recorded position and the score and
        // move count stay.
        float x = card("8s").x, y = card("8s").y;
        drag("8s", t(0));
        assertEquals("_2h 10s 9h 8s 7d", pile(t(1)));
        assertEquals(x, card("8s").x, 0.01);
        assertEquals(y, card("8s").y, 0.01);
        assertShown("Score: 5", "Moves: 1");
    }

    @Test
    public void tapSendsACardToItsFoundationOrSaysItCannotMove() throws Exception {
        launchBoard(1, "RANDOM", 0, "TABLEAU_0 _4c Ah", "WASTE 5d 2h");
        // Ah goes to the first foundation, so foundation indexes are not tied to suits, and 2h
        // follows from the waste. 4c has no legal target, so its tap only shows the message and
        // counts no move.
        tapCard("Ah");
        assertEquals("Ah", pile(f(0)));
        assertEquals("4c", pile(t(0)));
        tapCard("2h");
        assertEquals("Ah 2h", pile(f(0)));
        assertEquals("5d", pile(game.waste));
        assertShown("Score: 25", "Moves: 2");
        tapCard("4c");
        assertEquals("4c", pile(t(0)));
        assertShown("You can't move that card right now", "Moves: 2");
    }

    @Test
    public void tappedWasteCardGoesToTheTableauUntilBothOtherColourCardsTwoLowerAreUp() throws Exception {
        // The first entry names where 5h must end and the rest are extra piles; hearts to 4 and 6s
        // on tableau 0 are added to every case. From the waste, 5h goes onto 6s while the black
        // threes lie buried face down, and goes up once both are on foundations. From the tableau
        // it goes up even with them buried.
        String[][] cases = {{"TABLEAU_0", "WASTE 5h"},
                {"FOUNDATION_0", "WASTE 5h", "FOUNDATION_1 Ac 2c 3c 4c", "FOUNDATION_2 As 2s 3s"},
                {"FOUNDATION_0", "TABLEAU_1 5h"}};
        for (String[] c : cases) {
            List<String> piles = new ArrayList<>(Arrays.asList(c).subList(1, c.length));
            piles.add("FOUNDATION_0 Ah 2h 3h 4h");
            piles.add("TABLEAU_0 6s");
            launchBoard(1, "RANDOM", 0, piles.toArray(new String[0]));
            tapCard("5h");
            // The leading space requires 5h to lie on another card.
            assertTrue(Arrays.toString(c), pile(c[0].equals("TABLEAU_0") ? t(0) : f(0)).endsWith(" 5h"));
        }
    }

    @Test
    public void undoAndRedoFromTheMenuRestoreBoardAndScore() throws Exception {
        launchBoard(1, "RANDOM", 0, "STOCK 2c", "TABLEAU_0 _4c 9h", "TABLEAU_1 10s");
        // Each undo reverses one move, including the flip and its score, and redo replays it. A
        // fresh move after an undo leaves the redo stack empty.
        drag("9h", t(1));
        tapStock();
        menu("undo");
        assertEquals("_2c", pile(game.stock));
        assertEquals("", pile(game.waste));
        menu("undo");
        assertEquals("_4c 9h", pile(t(0)));
        assertEquals("10s", pile(t(1)));
        assertShown("Score: 0");
        menu("redo");
        assertEquals("4c", pile(t(0)));
        assertEquals("10s 9h", pile(t(1)));
        assertShown("Score: 5");
        menu("redo");
        assertEquals("2c", pile(game.waste));
        assertTrue(game.actionQueue.redoStack.isEmpty());

        menu("undo");
        tapStock();
        assertEquals("2c", pile(game.waste));
        assertTrue(game.actionQueue.redoStack.isEmpty());
    }

    @Test
    public void statusLineShowsMovesTimeAndScoreOrVegasDollars() throws Exception {
        // The clock stays at 0:00 until the first move. After the tap's 0.6 s wait plus 2.5 s it
        // reads 0:03.
        launchBoard(1, "RANDOM", 40, "STOCK 2c 3c");
        assertShown("Moves: 0", "0:00", "Score: 40");
        app.waitSeconds(2);
        assertShown("0:00");
        tapStock();
        app.waitSeconds(2.5f);
        assertShown("Moves: 1", "0:03", "Score: 40");

        // With cumulative Vegas scores on, the running total of 148 is shown. Ah going up adds 5
        // to it and to the game score (-52 to -47). With them off, the game score is shown
        // instead.
        saveBoard(1, "VEGAS", -52, "TABLEAU_0 Ah");
        prefs("SOLITAIRE_GAME_STATE").edit().putInt("CUMULATIVE_VEGAS_SCORE", 148).commit();
        start();
        assertShown("$148");
        tapCard("Ah");
        assertShown("$153");
        assertEquals(-47, game.vegasScoreLabel.value);

        saveBoard(1, "VEGAS", -52, "TABLEAU_0 Ah");
        prefs("SOLITAIRE_PREFERENCES").edit().putBoolean("CUMULATIVE_VEGAS_SCORES", false).commit();
        start();
        assertShown("-$52");
        tapCard("Ah");
        assertShown("-$47");
    }

    @Test
    public void movesScoreByWhereTheCardComesFromAndGoesTo() throws Exception {
        // Starting from 40, waste to tableau adds 5 (45) and foundation back to tableau takes 15
        // (30). Under Vegas, the same foundation-to-tableau move takes 5 from both the game and
        // cumulative scores.
        launchBoard(1, "RANDOM", 40, "WASTE 7d", "FOUNDATION_0 Ac 2c", "TABLEAU_0 8s", "TABLEAU_1 3h");
        drag("7d", t(0));
        assertEquals(45, game.scoreLabel.value);
        drag("2c", t(1));
        assertEquals("3h 2c", pile(t(1)));
        assertEquals(30, game.scoreLabel.value);

        launchBoard(1, "VEGAS", -52, "FOUNDATION_0 Ac 2c", "TABLEAU_1 3h");
        drag("2c", t(1));
        assertEquals("3h 2c", pile(t(1)));
        assertEquals(-57, game.vegasScoreLabel.value);
        assertEquals(-57, game.cumulativeVegasLabel.value);
    }

    @Test
    public void dropsFollowTheKlondikePlacementRules() throws Exception {
        // 7h is refused onto 8h (same colour), onto 6c (wrong rank) and onto the waste, then
        // accepted onto 8c, turning Qd up. Qd cannot go to the empty pile but Kh can, turning 3s
        // up. 6s with 5h is refused on 6c and accepted on 7h. 2d needs its ace first, and Ad under
        // 2c cannot go up until 2c does.
        launchBoard(1, "RANDOM", 0, "FOUNDATION_0 Ac", "WASTE 2d", "TABLEAU_0 _Qd 7h", "TABLEAU_1 8h",
                "TABLEAU_2 6c", "TABLEAU_3 8c", "TABLEAU_5 _3s Kh", "TABLEAU_6 Ad 2c 6s 5h");
        drag("7h", t(1));
        drag("7h", t(2));
        drag("7h", game.waste);
        assertEquals("_Qd 7h", pile(t(0)));
        drag("7h", t(3));
        assertEquals("8c 7h", pile(t(3)));
        assertEquals("Qd", pile(t(0)));
        drag("Qd", t(4));
        drag("Kh", t(4));
        assertEquals("Kh", pile(t(4)));
        assertEquals("3s", pile(t(5)));

        drag("6s", t(2));
        assertEquals("6c", pile(t(2)));
        drag("6s", t(3));
        assertEquals("8c 7h 6s 5h", pile(t(3)));

        drag("2d", f(0));
        drag("2d", f(1));
        drag("Ad", f(1));
        assertEquals("2d", pile(game.waste));
        assertTrue(pile(t(6)).endsWith(" Ad 2c"));
        drag("2c", f(0));
        drag("Ad", f(1));
        drag("2d", f(1));
        assertEquals("Ac 2c", pile(f(0)));
        assertEquals("Ad 2d", pile(f(1)));
        // Six accepted moves: 7h, Kh, 6s with 5h, 2c, Ad and 2d; the refused drops add no steps.
        assertEquals(6, game.actionQueue.stepCount);
    }
}
