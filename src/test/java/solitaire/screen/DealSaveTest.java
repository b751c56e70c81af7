package solitaire.screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zensarex.solitairefree.android.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class DealSaveTest {
    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
    }

    static void dump(AppDriver app, String title) {
        System.out.println("=== " + title + " " + app.screen());
        for (AppDriver.Shown s : app.shown()) if (!s.name.contains("frame") && !s.name.contains("divider")) System.out.println(s);
    }

    @Test
    public void explore() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitSeconds(1);
        app.tapOn("Right");
        app.waitSeconds(4);
        SolitaireGameScreen g = app.game();
        System.out.println("mode " + g.gameMode + " stock " + g.stock.cards.size + " dealer " + g.dealer.state + " input " + g.inputEnabled);
        dump(app, "board");
        app.tapOn("menu");
        app.waitSeconds(1);
        dump(app, "menu");
        app.tapOn("new");
        app.waitSeconds(1);
        dump(app, "newdeal");
    }
}
