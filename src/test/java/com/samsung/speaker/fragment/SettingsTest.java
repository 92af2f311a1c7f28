/*
 * Robolectric tests of the settings screen, opened from Home's setting button. The tests check the
 * speaker name and app version, and the power and booster switches that take their state from the
 * speaker's answers and send a frame when flipped. They also check the tips switch that resets the
 * stored tips flags, the licence list, and the multi-connection list of phones. The Steps helpers
 * open, see and sent check the screen and the frames sent, and Host.runUntil waits on answers that
 * arrive as the app runs.
 */
package com.samsung.speaker.fragment;

import static com.samsung.speaker.Steps.open;
import static com.samsung.speaker.Steps.see;
import static com.samsung.speaker.Steps.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;
import com.samsung.speaker.view.MySwitch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    // where the switch shows its knob (it has no getter)
    private static boolean on(MainActivity activity, int id) {
        try {
            Field checked = MySwitch.class.getDeclaredField("checked");
            checked.setAccessible(true);
            return checked.getBoolean(activity.findViewById(id));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsTheSpeakerAndItsSwitchesFollowIt() throws Exception {
        MainActivity activity = open();
        Host.tap(activity, R.id.home_setting);
        // The name is followed by a line break, so it must be a whole screen line and not only a
        // prefix of one.
        see(activity, Speaker.NAME + "\n");
        // The version shown is the package's versionName with a V before it.
        see(activity, "V" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        // the speaker answers power on (51 01 01) and booster on (41 04 00); flipping turns each off
        assertTrue(Host.runUntil(() -> on(activity, R.id.setting_power_switch) && on(activity, R.id.setting_gigs_switch), 20000));
        activity.findViewById(R.id.setting_power_switch).performClick();
        activity.findViewById(R.id.setting_gigs_switch).performClick();
        // Each click sends one frame, and sent checks these two in this order.
        sent(0x50, 1, 0);
        sent(0x40, 4, 0, 1, 0);
        // tips were off: turned on, Home shows them again
        activity.findViewById(R.id.settings_tips_switch).performClick();
        // All three tips flags are on after the flip, and all three had-shown flags are cleared,
        // so each screen shows its tips again.
        assertTrue(MyApp.sp.isHomeTipsBoolean() && MyApp.sp.isDjTipsBoolean() && MyApp.sp.isLiTipsBoolean());
        assertFalse(MyApp.sp.hadTipsShowBoolean() || MyApp.sp.hadTipsShowDjBoolean() || MyApp.sp.hadTipsShowLiBoolean());
        Host.back(activity);
        // Back on Home, the tips are shown again.
        see(activity, "Tips");
    }

    @Test
    public void withNoCurrentSpeakerTheBoosterSwitchStillFollowsItsAnswer() {
        MainActivity activity = open();
        Host.tap(activity, R.id.home_setting);
        // The switch is seen on first, so the later off state can only come from the answer below.
        assertTrue(Host.runUntil(() -> on(activity, R.id.setting_gigs_switch), 20000));
        // no speaker is current; the booster's answer (41 04 01: off) comes all the same
        Constants.CURRENT_DEVICE = null;
        Speaker.get().notifyApp(new byte[] {0x41, 4, 1, 0});
        assertTrue(Host.runUntil(() -> !on(activity, R.id.setting_gigs_switch), 5000));
    }

    @Test
    public void licencesListTheArray() {
        MainActivity activity = open();
        Host.tap(activity, R.id.home_setting);
        Host.tap(activity, "Open source licences");
        String[] licences = activity.getResources().getStringArray(R.array.license);
        assertEquals(licences.length, ((ListView) activity.findViewById(R.id.open_scene_list)).getCount());
        // The first licence's slashes appear as line breaks on the screen.
        see(activity, licences[0].replace('/', '\n'));
    }

    @Test
    public void multiConnectionListsThePhonesAndFocusesOne() {
        MainActivity activity = open();
        Host.tap(activity, R.id.home_setting);
        Host.tap(activity, "Multi connection");
        see(activity, "Multi connection\nPhone\n");
        // With a single phone, the second row is GONE, not only hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.multi_device_two).getVisibility());
        Host.tap(activity, "Phone");
        // Choosing the first phone sends 53 01 01; after the list grows, Tablet sends 53 01 02.
        sent(0x53, 1, 1);
        Host.back(activity);
        // The phones are changed while the list is closed, so reopening it shows two rows.
        Speaker.get().phones = new String[] {"Phone", "Tablet"};
        Host.tap(activity, "Multi connection");
        see(activity, "Tablet");
        Host.tap(activity, "Tablet");
        sent(0x53, 1, 2);
        // The focus marker moves to the second row, and the first row's marker is INVISIBLE, not
        // GONE.
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.multi_device_two_image).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.multi_device_one_image).getVisibility() == View.INVISIBLE, 10000));
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
