package com.samsung.speaker.stubs;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): runs the app in its host here, Robolectric, with the speaker stand-in in range. It starts
 * MainActivity from the launcher, lets the main looper run, then taps each text of -Dtap (comma-separated) in turn
 * as a user would, and after each step prints the texts on the screen and saves it as target/start-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = Host.launch();
        // the launch screen scans for speakers for 10 s
        Host.run(11000);
        show(activity, 0);
        String taps = System.getProperty("tap", "");
        int step = 0;
        for (String text : taps.isEmpty() ? new String[0] : taps.split(",")) {
            Host.tap(activity, text.trim());
            Host.run(3000);
            show(activity, ++step);
        }
    }

    private static void show(Activity activity, int step) throws Exception {
        File png = new File("target/start-" + step + ".png");
        Host.snapshot(activity, png);
        System.out.println("---- screen " + step + " (" + png + ")\n" + Host.screen(activity));
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
