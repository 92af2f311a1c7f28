/*
 * Browses USB into the Party folder on MainActivity, then builds USBQueueListActivity with
 * Robolectric and checks that it lists that folder's tracks, plays a tapped one and sends a volume
 * frame from its seek bar.
 */
package com.samsung.speaker.activity;

import static com.samsung.speaker.Steps.open;
import static com.samsung.speaker.Steps.see;
import static com.samsung.speaker.Steps.sent;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.samsung.speaker.R;
import com.samsung.speaker.stubs.Host;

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
        MainActivity main = open("Bluetooth", "USB");
        // Dance shows once Party is open; that folder is the one the queue list then lists.
        see(main, "Party");
        Host.tap(main, "Party");
        see(main, "Dance");

        ActivityController<USBQueueListActivity> queue = Robolectric.buildActivity(USBQueueListActivity.class).setup();
        USBQueueListActivity activity = queue.get();
        String screen = Host.screen(activity);
        assertTrue(screen, screen.contains("Intro\nDance\n"));
        Host.tap(activity, "Dance");
        sent(0x25, 5, 0, 2);
        View volume = activity.findViewById(R.id.usb_queue_vol_seekbar);
        // A touch at the seek bar's right end sets the volume from there, and the speaker must
        // then get that 0x40 frame.
        Host.touch(volume, 50, volume.getWidth(), volume.getHeight() / 2f);
        sent(0x40, 1, 2, 0x32, 0);
        // The controller built this activity, so it is taken through pause, stop and destroy here
        // too.
        queue.pause().stop().destroy();
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
