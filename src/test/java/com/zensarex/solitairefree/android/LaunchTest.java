package com.zensarex.solitairefree.android;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void fresh() throws Exception {
        AppDriver.freshProcess();
    }

    @Test
    public void splashOpensTheBoard() throws Exception {
        AppDriver app = AppDriver.launch();
        app.waitSeconds(1);
        for (AppDriver.Shown s : app.shown()) System.out.println(s);
    }
}
