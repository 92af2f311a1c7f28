package com.samsung.speaker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Connects and shows Home, for a user who has ticked "Don't show again" on the tips.
     */
    static MainActivity home() {
        MyApp.sp.setHomeTipsBoolean(false);
        MyApp.sp.setDjTipsBoolean(false);
        MyApp.sp.setLiTipsBoolean(false);
        return Host.connect();
    }

    /**
     * Waits until the speaker gets a frame with that payload (the app paces its writes in real time).
     */
    static void assertSent(int... payload) {
        final byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            bytes[i] = (byte) payload[i];
        }
        if (!Host.runUntil(() -> Speaker.get().received.stream().anyMatch(p -> Arrays.equals(p, bytes)), 20000)) {
            StringBuilder received = new StringBuilder();
            Speaker.get().received.forEach(p -> received.append(Arrays.toString(p)));
            throw new AssertionError("not sent: " + Arrays.toString(bytes) + ", sent: " + received);
        }
    }

    /**
     * Waits until the screen shows that text.
     */
    static void see(MainActivity activity, String text) {
        if (!Host.runUntil(() -> Host.screen(activity).contains(text), 10000)) {
            throw new AssertionError("no \"" + text + "\" on\n" + Host.screen(activity));
        }
    }

    /**
     * Taps a view that shows no text, as Host.tap does.
     */
    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        Host.run(1000);
    }

    static void back(MainActivity activity) {
        activity.onBackPressed();
        Host.run(1000);
    }

    @Test
    public void eachButtonOpensItsScreenAndBackAsksToExit() {
        MainActivity activity = home();
        click(activity, R.id.home_setting);
        see(activity, "Open source licences");
        back(activity);
        Host.tap(activity, "Remote control");
        see(activity, "Sound mode");
        back(activity);
        Host.tap(activity, "Bluetooth");
        see(activity, "AUX 1");
        back(activity);
        Host.tap(activity, "DJ Effect");
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.effect_view_pager1)).getCurrentItem());
        back(activity);
        Host.tap(activity, "Lighting");
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.effect_view_pager1)).getCurrentItem());
        back(activity);
        back(activity);
        see(activity, "Do you want to exit the app?");
        Host.tap(activity, "Yes");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheSpeakerRemoteAndEffectsStayShut() {
        MainActivity activity = home();
        Speaker.get().powerOff();
        see(activity, "Connection lost");
        Host.tap(activity, "OK");
        Host.tap(activity, "Remote control");
        Host.tap(activity, "DJ Effect");
        Host.tap(activity, "Lighting");
        String screen = Host.screen(activity);
        assertFalse(screen, screen.contains("Sound mode") || screen.contains("Delay"));
        // the source list offers only the phone's music
        Host.tap(activity, "Bluetooth");
        assertFalse(Host.screen(activity).contains("AUX 1"));
        Host.tap(activity, "Bluetooth");
        see(activity, "Select all");
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
