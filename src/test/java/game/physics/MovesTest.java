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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.cards.PlayingCard;
import app.pile.Pile;
import app.ui.theme.ThemedComponent;
import graphics.Camera;
import solitaire.screen.SolitaireGameScreen;

@RunWith(RobolectricTestRunner.class)
public class MovesTest {
    private AppDriver app;
    private SolitaireGameScreen game;

    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** "Kh" or "_Kh" (face down) to the card key "2_13": suits c d h s, key suit-1 _ rank. */
    private static String key(String card) {
        String c = card.replace("_", "");
        String r = c.substring(0, c.length() - 1);
        int rank = "A".equals(r) ? 1 : "J".equals(r) ? 11 : "Q".equals(r) ? 12 : "K".equals(r) ? 13 : Integer.parseInt(r);
        return "cdhs".indexOf(c.charAt(c.length() - 1)) + "_" + rank;
    }

    /**
     * Saves a game in progress and launches it. Piles are "STOCK", "WASTE", "FOUNDATION_n", "TABLEAU_n"
     * followed by cards bottom to top; every card not named lies face down under TABLEAU_6.
     */
    private void saveBoard(int dealCount, String type, int score, String... piles) throws Exception {
        if (app != null) {
            app.controller.pause().stop().destroy();
            AppDriver.freshProcess();
        }
        SharedPreferences.Editor e = prefs("SOLITAIRE_GAME_STATE").edit().clear();
        Set<String> named = new HashSet<>();
        List<String> deck = new ArrayList<>();
        String[] tableau6 = {""};
        for (String pile : piles) {
            String[] parts = pile.split(" ");
            List<String> keys = new ArrayList<>();
            for (int i = 1; i < parts.length; i++) {
                String k = key(parts[i]);
                named.add(k);
                keys.add(k);
                boolean up = !parts[i].startsWith("_") && !parts[0].equals("STOCK");
                deck.add(k + ":" + (up ? 1 : 0));
            }
            e.putString(parts[0], String.join(",", keys));
            if (parts[0].equals("TABLEAU_6")) {
                tableau6[0] = String.join(",", keys);
            }
        }
        List<String> rest = new ArrayList<>();
        for (int s = 0; s < 4; s++) {
            for (int r = 1; r < 14; r++) {
                if (!named.contains(s + "_" + r)) {
                    rest.add(s + "_" + r);
                    deck.add(s + "_" + r + ":0");
                }
            }
        }
        e.putString("TABLEAU_6", String.join(",", rest) + (tableau6[0].isEmpty() || rest.isEmpty() ? "" : ",") + tableau6[0]);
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

    private PlayingCard card(String name) {
        String k = key(name);
        for (PlayingCard c : game.deck.cards) {
            if (c.key.equals(k)) {
                return c;
            }
        }
        throw new AssertionError(name);
    }

    /** The pile's cards as launchBoard names them, bottom to top. */
    private String pile(Pile p) {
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
        Camera cam = ThemedComponent.painter;
        float w = app.activity.display.width, h = app.activity.display.height;
        return new float[] {w / 2 + (x - cam.position.x) * w / (cam.viewportWidth * cam.zoom),
                h / 2 - (y - cam.position.y) * h / (cam.viewportHeight * cam.zoom)};
    }

    /** A point near the top edge of the card, which shows even when cards lie over it. */
    private float[] grip(PlayingCard c) {
        return view(c.x + c.width / 2, c.y + c.height - 10);
    }

    private void tapCard(String name) {
        float[] p = grip(card(name));
        app.tap(p[0], p[1]);
        app.waitSeconds(0.6f);
    }

    private void drag(String name, Pile to) {
        PlayingCard c = card(name);
        float[] from = grip(c);
        float[] at = view(to.x + c.width / 2, to.y + c.height - 10);
        app.drag(from[0], from[1], at[0], at[1]);
        app.waitSeconds(0.6f);
    }

    private void tapStock() {
        float[] p = view(game.stock.x + game.stock.width / 2, game.stock.y + game.stock.height / 2);
        app.tap(p[0], p[1]);
        app.waitSeconds(0.6f);
    }

    private AppDriver.Shown exact(String name) {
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

    private void menu(String button) {
        if (exact("undo") == null) {
            AppDriver.Shown m = exact("menu");
            app.tap(m.centerX(), m.centerY());
            app.waitSeconds(0.6f);
        }
        AppDriver.Shown b = exact(button);
        app.tap(b.centerX(), b.centerY());
        app.waitSeconds(0.6f);
    }


    @Test
    public void stockTapDealsAsManyCardsAsTheDealCount() throws Exception {
        for (int n = 1; n <= 3; n++) {
            if (app != null) {
                app.controller.pause().stop().destroy();
                AppDriver.freshProcess();
            }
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
            assertSame(top, game.waste.cards.get(0));
            assertTrue(pile(game.waste), pile(game.waste).matches("[^_]+"));
            assertShown("Moves: 1");
        }
    }

    @Test
    public void tapOnTheEmptyStockRecyclesTheWasteForAPenalty() throws Exception {
        launchBoard(1, "RANDOM", 150, "STOCK 2c", "WASTE 5d 6d 9c");
        tapStock();
        assertEquals("5d 6d 9c 2c", pile(game.waste));
        tapStock();
        assertEquals("", pile(game.waste));
        assertEquals("_2c _9c _6d _5d", pile(game.stock));
        assertEquals(1, game.stock.drawCount);
        assertShown("Score: 50", "Moves: 2");
        tapStock();
        assertEquals("5d", pile(game.waste));
    }

    @Test
    public void recyclePenaltyDependsOnTheDealCountAndUndoGivesItBack() throws Exception {
        Object[][] cases = {{2, "RANDOM", 150, 100, 1}, {1, "WINNING", 30, 0, 2}, {3, "RANDOM", 150, 150, 1}};
        for (Object[] c : cases) {
            launchBoard((Integer) c[0], (String) c[1], (Integer) c[2], "STOCK 2c 3c", "WASTE 5d");
            for (int taps = (Integer) c[4]; taps > 0; taps--) {
                tapStock();
            }
            assertEquals("5d 3c 2c", pile(game.waste));
            tapStock();
            assertEquals("", pile(game.waste));
            assertEquals(3, game.stock.cards.size);
            assertEquals(c[1] + " " + c[0], c[3], game.scoreLabel.value);
            menu("undo");
            assertEquals("5d 3c 2c", pile(game.waste));
            assertEquals(c[2], game.scoreLabel.value);
        }
    }

    @Test
    public void vegasAllowsOneRecycleLessThanTheDealCount() throws Exception {
        launchBoard(3, "VEGAS", -52, "WASTE 5d 6d 9c");
        for (int pass = 1; pass <= 2; pass++) {
            assertNotNull(exact("stock_placeholder"));
            tapStock();
            assertEquals(pass, game.stock.drawCount);
            tapStock();
            assertEquals(3, game.waste.cards.size);
        }
        assertNotNull(exact("stock_placeholder_cross"));
        tapStock();
        assertEquals(3, game.waste.cards.size);
        assertEquals(4, game.actionQueue.stepCount);
        assertShown("Vegas Restock Limit", "Vegas restock limit reached", "-$52");
        app.tapOn("Continue");
        app.waitSeconds(1);
        assertNull(exact("Vegas Restock Limit"));
        tapStock();
        assertNull(exact("Vegas Restock Limit"));
        assertShown("Vegas restock limit reached");
    }

    @Test
    public void draggedRunLandsAndFlipsTheCardUnderItAndABadDropSpringsBack() throws Exception {
        launchBoard(1, "RANDOM", 0, "TABLEAU_0 _4c 9h 8s 7d", "TABLEAU_1 _2h 10s");
        drag("9h", t(1));
        assertEquals("4c", pile(t(0)));
        assertEquals("_2h 10s 9h 8s 7d", pile(t(1)));
        assertEquals(card("10s").x, card("7d").x, 0.01);
        assertShown("Score: 5", "Moves: 1");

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
    public void undoAndRedoFromTheMenuRestoreBoardAndScore() throws Exception {
        launchBoard(1, "RANDOM", 0, "STOCK 2c", "TABLEAU_0 _4c 9h", "TABLEAU_1 10s");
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
        launchBoard(1, "RANDOM", 40, "STOCK 2c 3c");
        assertShown("Moves: 0", "0:00", "Score: 40");
        app.waitSeconds(2);
        assertShown("0:00");
        tapStock();
        app.waitSeconds(2.5f);
        assertShown("Moves: 1", "0:03", "Score: 40");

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
    public void dropsFollowTheKlondikePlacementRules() throws Exception {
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
        assertEquals(6, game.actionQueue.stepCount);
    }
}
