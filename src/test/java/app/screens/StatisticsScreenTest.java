package app.screens;

import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zensarex.solitairefree.android.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class StatisticsScreenTest {
    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
    }

    static String run(int suit, int from, int to) {
        StringBuilder b = new StringBuilder();
        for (int r = from; r <= to; r++) b.append(b.length() > 0 ? "," : "").append(suit).append('_').append(r);
        return b.toString();
    }

    static void nearlyWon() {
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("SOLITAIRE_GAME_STATE", 0).edit();
        StringBuilder deck = new StringBuilder();
        for (int s = 0; s < 4; s++) for (int r = 1; r <= 13; r++) deck.append(deck.length() > 0 ? "," : "").append(s).append('_').append(r).append(":1");
        e.putString("DECK", deck.toString()).putString("STOCK", "").putString("WASTE", "3_13");
        for (int s = 0; s < 4; s++) e.putString("FOUNDATION_" + s, run(s, 1, s == 3 ? 12 : 13));
        for (int t = 0; t < 7; t++) e.putString("TABLEAU_" + t, "");
        e.putString("COMMAND_RUNNER", "40").putFloat("CURRENT_GAME_TIME", 95f).putInt("CURRENT_GAME_DEAL_COUNT", 1)
                .putString("CURRENT_GAME_DEAL_TYPE", "RANDOM").putString("VERSION", "4").putBoolean("GAME_SAVED", true).commit();
    }

    static AppDriver.Shown exact(AppDriver app, String name) {
        AppDriver.Shown found = null;
        for (AppDriver.Shown s : app.shown()) if (name.equals(s.name)) found = s;
        return found;
    }

    static void tap(AppDriver app, String name) {
        AppDriver.Shown s = exact(app, name);
        if (s == null) throw new AssertionError("nothing drawn named " + name);
        app.tap(s.centerX(), s.centerY());
    }

    static void dump(AppDriver app, String title) {
        System.out.println("=== " + title + " " + app.screen());
        for (AppDriver.Shown s : app.shown()) if (!s.name.contains("frame") && !s.name.contains("divider") && !s.name.contains("placeholder")) System.out.println(s);
    }

    @Test
    public void explore() throws Exception {
        nearlyWon();
        RuntimeEnvironment.getApplication().getSharedPreferences("SOLITAIRE_STATISTICS", 0).edit()
            .putInt("VEGAS_HIGHEST_CUMULATIVE_WINNINGS", 148).putInt("RANDOM_DEAL_BY_ONE_FASTEST_TIME", 125).commit();
        AppDriver app = AppDriver.launch();
        app.waitSeconds(1);
        tap(app, "menu");
        app.waitSeconds(1);
        tap(app, "stats");
        app.waitSeconds(2);
        dump(app, "stats");
        app.drag(540, 1500, 540, 500);
        app.waitSeconds(2);
        dump(app, "scrolled");
        tap(app, "Vegas");
        app.waitSeconds(2);
        dump(app, "vegas");
    }
}
