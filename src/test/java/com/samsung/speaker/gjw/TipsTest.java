/*
 * Connects the app and steps through the tips on Home, DJ Effect and Lighting, checking that only
 * the current page's text is on screen. Each tip set is turned off by its checkbox or button,
 * which clears its flag in MyApp.sp, and is then closed with OK, after which main_tips must be
 * GONE. Going back to Home must not bring its tips back.
 */
package com.samsung.speaker.gjw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.stubs.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {
    private static final String HOME1 = "Tap Remote control to use the speaker's remote buttons.";
    private static final String HOME2 = "Add DJ effects and change the tempo.";
    private static final String HOME3 = "Tap play to play or pause the music.";
    /**
     * Set by the test and read by shows(), so it must be assigned before the first shows call.
     */
    private Activity activity;

    @Test
    public void tipsStepThroughAndCanBeTurnedOff() {
        activity = Host.connect();
        shows(HOME1, HOME2, HOME3);
        // Each OK moves one page on: the shown text becomes HOME2, then HOME3, and the other two
        // must be absent.
        Host.tap(activity, "OK");
        shows(HOME2, HOME1, HOME3);
        Host.tap(activity, "OK");
        shows(HOME3, HOME1, HOME2);
        // On the last page the checkbox clears the stored home flag at once, before OK closes the
        // tips.
        activity.findViewById(R.id.checkBox).performClick();
        assertFalse(MyApp.sp.isHomeTipsBoolean());
        Host.tap(activity, "OK");
        assertEquals(View.GONE, activity.findViewById(R.id.main_tips).getVisibility());

        Host.tap(activity, "DJ Effect");
        shows("Tap an effect to turn it on or off, and drag its bar to change it.");
        Host.tap(activity, "Don't show again");
        assertFalse(MyApp.sp.isDjTipsBoolean());
        Host.tap(activity, "OK");
        assertEquals(View.GONE, activity.findViewById(R.id.main_tips).getVisibility());

        Host.tap(activity, "Lighting");
        shows("Tap Lighting to choose the speaker's light show.", "In the user mode, touch the colour wheel to pick the light colour.");
        Host.tap(activity, "OK");
        shows("In the user mode, touch the colour wheel to pick the light colour.", "Tap Lighting to choose the speaker's light show.");
        // Lighting takes a third OK, after its checkbox, before main_tips is gone.
        Host.tap(activity, "OK");
        activity.findViewById(R.id.checkBox).performClick();
        assertFalse(MyApp.sp.isLiTipsBoolean());
        Host.tap(activity, "OK");
        assertEquals(View.GONE, activity.findViewById(R.id.main_tips).getVisibility());
        // back on Home its tips stay off
        Host.back(activity);
        assertTrue(Host.screen(activity).contains("Remote control"));
        assertEquals(View.GONE, activity.findViewById(R.id.main_tips).getVisibility());
    }

    // the first text is on the screen and the others are not
    private void shows(String text, String... hidden) {
        // Host.screen joins the texts of the visible views in the activity and in any dialog or
        // popup over it, so a hidden page's text must not appear anywhere.
        String screen = Host.screen(activity);
        assertTrue(screen, screen.contains(text));
        for (String other : hidden) {
            assertFalse(screen, screen.contains(other));
        }
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
