/*
 * Walks Home's buttons with the speaker connected and again after it powers off, reading the
 * screen text and the effect pager's page.
 */
package com.samsung.speaker.fragment;

import static com.samsung.speaker.Steps.open;
import static com.samsung.speaker.Steps.see;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eachButtonOpensItsScreenAndBackAsksToExit() {
        MainActivity activity = open();
        Host.tap(activity, R.id.home_setting);
        see(activity, "Open source licences");
        Host.back(activity);
        // Each screen is recognised by a text it shows, then left with one back press.
        Host.tap(activity, "Remote control");
        see(activity, "Sound mode");
        Host.back(activity);
        Host.tap(activity, "Bluetooth");
        see(activity, "AUX 1");
        Host.back(activity);
        Host.tap(activity, "DJ Effect");
        // DJ Effect and Lighting open the same pager, on page 0 and page 1.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.effect_view_pager1)).getCurrentItem());
        Host.back(activity);
        Host.tap(activity, "Lighting");
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.effect_view_pager1)).getCurrentItem());
        // The first back leaves the effect screen; the second, on Home, asks to exit, and Yes
        // finishes the activity.
        Host.back(activity);
        Host.back(activity);
        see(activity, "Do you want to exit the app?");
        Host.tap(activity, "Yes");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheSpeakerRemoteAndEffectsStayShut() {
        MainActivity activity = open();
        // powerOff shows Connection lost; once that is dismissed, the three taps must open neither
        // the remote's Sound mode nor the effects' Delay.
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
        // The second Bluetooth tap picks the phone's music entry in that list, which opens the
        // library with Select all.
        Host.tap(activity, "Bluetooth");
        see(activity, "Select all");
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
