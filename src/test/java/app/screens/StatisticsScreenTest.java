/*
 * Drives the statistics card end to end under Robolectric. Each test seeds the app's
 * SharedPreferences stores, launches through AppDriver, and taps, drags and presses keys at view
 * pixel positions. It then checks both the stored counters and the texts the last frame drew.
 * Helpers find drawn items by exact name, keep only texts lying wholly in the card area below the
 * tab strip, and read the values stacked under a heading in a chosen column.
 */
package app.screens;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zensarex.solitairefree.android.AppDriver;
import com.zensarex.solitairefree.android.AppDriver.Shown;

@RunWith(RobolectricTestRunner.class)
public class StatisticsScreenTest {
    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
    }

    private static SharedPreferences store(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** A Random draw-1 game saved at 95 s with every card on the foundations but the king of spades, on the waste. */
    private static void saveNearlyWonGame() {
        SharedPreferences.Editor e = store("SOLITAIRE_GAME_STATE").edit();
        List<String> deck = new ArrayList<>();
        // All 52 cards go into DECK with a ":1" suffix. The foundations get every card but suit
        // 3's rank 13, so three piles hold 13 cards and the last holds 12; that one card is put on
        // the waste below.
        for (int suit = 0; suit < 4; suit++) {
            List<String> pile = new ArrayList<>();
            for (int rank = 1; rank <= 13; rank++) {
                deck.add(suit + "_" + rank + ":1");
                if (suit < 3 || rank < 13) pile.add(suit + "_" + rank);
            }
            e.putString("FOUNDATION_" + suit, String.join(",", pile));
        }
        for (int t = 0; t < 7; t++) e.putString("TABLEAU_" + t, "");
        // commit() writes synchronously, so the saved game is in the store before the launcher
        // starts. The 95 s clock is the lower bound the first test checks for the fastest time.
        e.putString("DECK", String.join(",", deck)).putString("STOCK", "").putString("WASTE", "3_13")
                .putString("COMMAND_RUNNER", "40").putFloat("CURRENT_GAME_TIME", 95f)
                .putInt("CURRENT_GAME_DEAL_COUNT", 1).putString("CURRENT_GAME_DEAL_TYPE", "RANDOM")
                .putString("VERSION", "4").putBoolean("GAME_SAVED", true).commit();
    }

    /**
     * Unlike AppDriver.find, which matches any name containing the text, this needs the whole
     * name. When several items share it the last one drawn wins, and a miss fails with the full
     * list.
     */
    private static Shown exact(AppDriver app, String name) {
        Shown found = null;
        for (Shown s : app.shown()) if (name.equals(s.name)) found = s;
        if (found == null) throw new AssertionError("nothing drawn named " + name + ": " + app.shown());
        return found;
    }

    private static void tap(AppDriver app, String name) {
        Shown s = exact(app, name);
        app.tap(s.centerX(), s.centerY());
        app.waitSeconds(1);
    }

    private static AppDriver launch() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitSeconds(1);
        return app;
    }

    private static void openStatistics(AppDriver app) {
        tap(app, "menu");
        tap(app, "stats");
        app.waitSeconds(1);
    }

    /** Texts wholly on screen in the card's content, under the tab strip. */
    private static List<Shown> visible(AppDriver app) {
        List<Shown> list = new ArrayList<>();
        for (Shown s : app.shown()) {
            // The bounds are fixed view pixels for a 1080 by 1920 portrait view. A top of 350 or
            // more drops the tab strip, and the whole-box test drops rows partly scrolled out.
            if (s.text && s.left >= 0 && s.left + s.width <= 1080 && s.top >= 350 && s.top + s.height <= 1920) list.add(s);
        }
        list.sort(Comparator.comparingDouble(s -> s.top));
        return list;
    }

    /** The n texts drawn under the col-th (from the left) visible text named title, in its column. */
    private static List<String> below(AppDriver app, String title, int col, int n) {
        List<Shown> titles = new ArrayList<>();
        for (Shown s : visible(app)) if (title.equals(s.name)) titles.add(s);
        // Titles are ordered left to right so col picks a column: for "Fastest Time", col 1 is the
        // second column, followed by its value and "(Deal 2)".
        titles.sort(Comparator.comparingDouble(s -> s.left));
        assertTrue(title + " not on screen", titles.size() > col);
        Shown t = titles.get(col);
        List<String> names = new ArrayList<>();
        for (Shown s : visible(app)) {
            // A text is under the title when it is lower and its centre lies within 30 px
            // horizontally. The first n in top order are kept, so the value comes before its
            // label.
            if (s.top > t.top && Math.abs(s.centerX() - t.centerX()) < 30 && names.size() < n) names.add(s.name);
        }
        return names;
    }

    private static boolean onScreen(AppDriver app, String name) {
        for (Shown s : visible(app)) if (name.equals(s.name)) return true;
        return false;
    }

    private static void scrollDown(AppDriver app) {
        app.drag(540, 1600, 540, 400);
        app.waitSeconds(2);
    }

    @Test
    public void wonAndAbandonedGamesShowOnTheRandomTab() throws Exception {
        saveNearlyWonGame();
        AppDriver app = launch();
        Shown king = app.find("card_13s");
        Shown foundation = app.find("card_12s");
        // Dropping card_13s onto card_12s completes the foundations and wins the saved game.
        app.drag(king.centerX(), king.centerY(), foundation.centerX(), foundation.centerY());
        app.waitSeconds(1);
        assertTrue(app.game().isGameWon());
        app.tap(540, 1000);
        app.waitSeconds(1);
        tap(app, "Random");
        app.waitSeconds(2);
        // Drawing from the stock in the new Random deal and then starting another Random game from
        // the menu leaves this game unfinished. It therefore counts as played but not won.
        tap(app, "stock_placeholder");
        tap(app, "menu");
        tap(app, "new");
        tap(app, "Random");
        app.waitSeconds(2);

        SharedPreferences stats = store("SOLITAIRE_STATISTICS");
        assertEquals(2, stats.getInt("RANDOM_DEAL_BY_ONE_GAMES_PLAYED", 0));
        assertEquals(1, stats.getInt("RANDOM_DEAL_BY_ONE_GAMES_WON", 0));
        int time = stats.getInt("RANDOM_DEAL_BY_ONE_FASTEST_TIME", 0);
        // The won game began at 95 s, and the few simulated seconds until the winning drop are
        // added, hence a range rather than an exact value.
        assertTrue("fastest time " + time, time >= 95 && time < 100);

        openStatistics(app);
        // One win in two games gives 50% and "(1/2)"; Deal 2, never played, shows "0%" and
        // "(0/0)".
        assertEquals(Arrays.asList("50%", "(1/2)"), below(app, "(most played)", 0, 2));
        assertEquals(Arrays.asList("50%", "(1/2)"), below(app, "Deal 1", 0, 2));
        assertEquals(Arrays.asList("0%", "(0/0)"), below(app, "Deal 2", 0, 2));
        scrollDown(app);
        // The expected text is minutes and zero-padded seconds, e.g. 97 s becomes "1:37"; an unset
        // record, as for Deal 2, reads "0:00".
        assertEquals(Arrays.asList(String.format("%d:%02d", time / 60, time % 60), "(Deal 1)"), below(app, "Fastest Time", 0, 2));
        assertEquals(Arrays.asList("0:00", "(Deal 2)"), below(app, "Fastest Time", 1, 2));
    }

    @Test
    public void eachTabChoiceIsSavedAndReopensOnTheNextLaunch() throws Exception {
        saveNearlyWonGame();
        AppDriver app = launch();
        openStatistics(app);
        SharedPreferences prefs = store("SOLITAIRE_PREFERENCES");
        assertTrue(onScreen(app, "(most played)"));
        assertFalse(onScreen(app, "Highest Cumulative Vegas Score"));

        tap(app, "Winning");
        // STATISTICS_ACTIVE_TAB_INDEX stores 0 for Random, 1 for Winning and 2 for Vegas, written
        // as soon as the tab is tapped; a rightward swipe from Vegas stores Winning again.
        assertEquals(1, prefs.getInt("STATISTICS_ACTIVE_TAB_INDEX", -1));
        tap(app, "Vegas");
        assertEquals(2, prefs.getInt("STATISTICS_ACTIVE_TAB_INDEX", -1));
        assertTrue(onScreen(app, "Highest Cumulative Vegas Score"));
        app.drag(200, 1000, 900, 1000);
        app.waitSeconds(1);
        assertEquals(1, prefs.getInt("STATISTICS_ACTIVE_TAB_INDEX", -1));
        tap(app, "Random");
        assertEquals(0, prefs.getInt("STATISTICS_ACTIVE_TAB_INDEX", -1));
        tap(app, "Vegas");
        app.key(KeyEvent.KEYCODE_BACK);
        app.waitSeconds(1);
        assertFalse(onScreen(app, "Highest Cumulative Vegas Score"));

        app = app.relaunch();
        app.waitSeconds(1);
        openStatistics(app);
        assertEquals(2, app.game().statisticsCard.diceLights.selectedIndex);
        assertTrue(onScreen(app, "Highest Cumulative Vegas Score"));
        // This is checked before any scroll: on Vegas, Fastest Time only comes into view after
        // scrollDown, as the last test shows.
        assertFalse(onScreen(app, "Fastest Time"));
    }

    @Test
    public void recordsAndSummariesSitOnTheirOwnTabs() throws Exception {
        saveNearlyWonGame();
        store("SOLITAIRE_STATISTICS").edit()
                .putInt("RANDOM_DEAL_BY_ONE_GAMES_PLAYED", 3).putInt("RANDOM_DEAL_BY_ONE_GAMES_WON", 1)
                .putInt("RANDOM_DEAL_BY_TWO_GAMES_PLAYED", 5).putInt("RANDOM_DEAL_BY_TWO_GAMES_WON", 4)
                .putInt("RANDOM_DEAL_BY_THREE_GAMES_PLAYED", 5).putInt("RANDOM_DEAL_BY_THREE_GAMES_WON", 2)
                .putInt("RANDOM_DEAL_BY_ONE_FASTEST_TIME", 125).putInt("RANDOM_DEAL_BY_TWO_FASTEST_TIME", 3725)
                .putInt("VEGAS_HIGHEST_CUMULATIVE_WINNINGS", 148).commit();
        AppDriver app = launch();
        openStatistics(app);

        assertEquals(Arrays.asList("80%", "(4/5)"), below(app, "(most played)", 0, 2));
        // Deal 2 and Deal 3 both have five games; the card names Deal 2, whose 4 wins of 5 give
        // the 80% above.
        assertEquals("Deal 2", app.game().statisticsCard.overallTopScore.title);
        scrollDown(app);
        assertEquals(Arrays.asList("2:05", "(Deal 1)"), below(app, "Fastest Time", 0, 2));
        // 3725 s is 1 h 2 min 5 s, so times of an hour or more gain an hours field ("1:02:05"),
        // while 125 s reads "2:05".
        assertEquals(Arrays.asList("1:02:05", "(Deal 2)"), below(app, "Fastest Time", 1, 2));
        assertEquals(Arrays.asList("0:00", "(Deal 3)"), below(app, "Fastest Time", 2, 2));
        assertFalse(onScreen(app, "$148"));

        tap(app, "Vegas");
        scrollDown(app);
        assertEquals(Arrays.asList("$148"), below(app, "Highest Cumulative Vegas Score", 0, 1));
        assertEquals(Arrays.asList("$0", "(Deal 1)"), below(app, "High Score", 0, 2));
        assertEquals(Arrays.asList("0:00", "(Deal 1)"), below(app, "Fastest Time", 0, 2));
        assertEquals(Arrays.asList("0", "(Deal 1)"), below(app, "Fewest Moves", 0, 2));
    }
}
