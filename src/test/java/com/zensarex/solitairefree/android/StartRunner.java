package com.zensarex.solitairefree.android;

import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under Robolectric from a terminal and reads typed lines until end of input:
 * tap X Y, drag X1 Y1 X2 Y2, key back, key menu, wait SECONDS, pause, screen. Coordinates are the
 * view's pixels, y down; screen prints what the last frame drew in the same coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {
    /**
     * Runs as a test so Robolectric provides Android. It blocks on standard input until end of
     * input.
     */
    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        app.startActivity();
        app.waitSeconds(1);
        System.out.println("started: " + app.activity.graphics.width + " x " + app.activity.graphics.height
                + " pixels, screen " + app.screen().getClass().getSimpleName());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // A blank line splits to a single empty word, which case "" ignores.
            String[] w = line.trim().split("\\s+");
            // A missing or non-numeric argument throws. The error is printed and reading goes on.
            try {
                switch (w[0]) {
                    case "tap": app.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                    case "drag": app.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]),
                            Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
                    // Any word after key other than back sends the menu key.
                    case "key": app.key(w[1].equals("back") ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_MENU); break;
                    case "wait": app.waitSeconds(Float.parseFloat(w[1])); break;
                    case "pause": app.pause(); break;
                    case "screen":
                        System.out.println("screen " + app.screen().getClass().getSimpleName());
                        for (AppDriver.Shown s : app.shown()) {
                            System.out.println("  " + s);
                        }
                        break;
                    case "": break;
                    default: System.out.println("unknown command: " + line);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            // Reading stops once the activity is finishing.
            if (app.activity.isFinishing()) {
                System.out.println("the activity finished");
                break;
            }
        }
    }
}
