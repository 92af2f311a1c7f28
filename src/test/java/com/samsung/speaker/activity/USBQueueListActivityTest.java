package com.samsung.speaker.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.samsung.speaker.R;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;
import com.samsung.speaker.utils.CommandUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The USB queue list, started directly (nothing in the app starts it): the tracks of the folder browsed last.
 */
@RunWith(RobolectricTestRunner.class)
public class USBQueueListActivityTest {

    @Test
    public void listsTheTracksPlaysATappedOneAndSetsTheVolume() {
        MainActivity main = Host.connect();
        Host.tap(main, "Bluetooth");
        Host.tap(main, "USB");
        assertTrue(Host.waitFor(() -> Host.screen(main).contains("Party"), 10000));
        Host.tap(main, "Party");
        assertTrue(Host.waitFor(() -> Host.screen(main).contains("Dance"), 10000));

        ActivityController<USBQueueListActivity> queue = Robolectric.buildActivity(USBQueueListActivity.class).setup();
        USBQueueListActivity activity = queue.get();
        String screen = Host.screen(activity);
        assertTrue(screen, screen.contains("Intro\nDance\n"));
        Host.tap(activity, "Dance");
        assertTrue(Host.waitFor(() -> got("25 05 00 02"), 10000));
        View volume = activity.findViewById(R.id.usb_queue_vol_seekbar);
        Host.touch(volume, volume.getWidth());
        assertTrue(got("40 01 02 32 00"));
        queue.pause().stop().destroy();
    }

    private static boolean got(String frame) {
        return Speaker.get().received.stream().anyMatch(p -> frame.equals(String.join(" ", CommandUtil.printHexString(p))));
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
