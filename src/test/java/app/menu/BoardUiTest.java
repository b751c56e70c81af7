package app.menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zensarex.solitairefree.android.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class BoardUiTest {
    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
    }

    @Test
    public void explore() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitSeconds(1);
        System.out.println("WELCOME " + app.shown());
        app.tapOn("Right");
        app.waitSeconds(4);
        System.out.println("BOARD " + app.shown());
        app.tap(540, 1500);
        app.waitSeconds(1);
        System.out.println("MENU state " + app.game().input.state + " " + app.shown());
        app.tapOn("info");
        app.waitSeconds(1);
        System.out.println("INFO " + app.shown());
        app.key(4);
        app.waitSeconds(1);
        app.key(4);
        app.waitSeconds(1);
        System.out.println("EXIT " + app.shown());
    }
}
