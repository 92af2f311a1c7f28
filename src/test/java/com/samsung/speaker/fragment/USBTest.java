/*
 * Tests of the USB source. Each test sets fields on the shared speaker before open, drives
 * MainActivity through Host, and waits on Constants.usbSongName, Constants.isPlaying or the
 * speaker's recorded state. Results are checked through speaker.frames, which lists the frames
 * sent, filtered by their first byte. In the status test, frames from the speaker are pushed with
 * notifyApp and the latest dialog is read through ShadowDialog.
 */
package com.samsung.speaker.fragment;

import static com.samsung.speaker.Steps.open;
import static com.samsung.speaker.Steps.see;
import static com.samsung.speaker.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The USB source: browsing the stick (USBFragment), the now-playing screen (SourcePlayFragment) and the
 * speaker's USB status answers.
 */
@RunWith(RobolectricTestRunner.class)
public class USBTest {
    /**
     * The one speaker instance from Speaker.get(). Fields set on it before open are what the app
     * sees once it is opened.
     */
    private final Speaker speaker = Speaker.get();

    @Test
    public void browseAFolderAndPlayATrack() {
        speaker.model = 0x40;
        MainActivity activity = open("Bluetooth", "USB 1");
        // Each folder is shown with its track count: Party with 2 and Chill with 1.
        see(activity, "Party\n2\nChill\n1\n");
        Host.tap(activity, "Party");
        see(activity, "Party(2)\nIntro\nDance\n");
        Host.tap(activity, "Dance");
        // The tap counts as done once the app's current USB song name becomes Dance.
        assertTrue(Host.runUntil(() -> "Dance".equals(Constants.usbSongName), 10000));
        // containsAll checks only that these three frames were sent, not their order or any other
        // 0x25 frames.
        assertTrue(speaker.frames(0x25).containsAll(Arrays.asList("25 02", "25 03 00 01", "25 05 00 02")));

        Host.tap(activity, R.id.play_bar_layout);
        // The now-playing screen shows the track's length, 03:30.
        see(activity, "03:30");
        assertEquals("Dance", text(activity.findViewById(R.id.play_name)));
    }

    @Test
    public void aFolderOpenedAsItShowsLeavesTheRestToLoadOnBack() {
        speaker.model = 0x40;
        MainActivity activity = open("Bluetooth");
        // USB 1, the second source; its folder list loads as the app runs
        ((ListView) activity.findViewById(R.id.source_list)).performItemClick(null, 1, 1);
        ListView folders = activity.findViewById(R.id.usb_queue_list);
        // the user opens the first folder the moment it shows, before the second has come
        boolean[] opened = {false};
        folders.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // The folder opens on the first change that leaves exactly one folder, and only
                // once.
                if (!opened[0] && folders.getAdapter().getCount() == 1) {
                    opened[0] = true;
                    folders.performItemClick(null, 0, 0);
                }
            }
        });
        see(activity, "Party(2)\nIntro\nDance\n");
        Host.back(activity);
        // After Back, both folders are listed, so Chill still loaded after the first folder had
        // been opened.
        see(activity, "Party\n2\nChill\n1\n");
    }

    @Test
    public void withNoCurrentSpeakerNowPlayingOpensWithTheVolumeOff() {
        speaker.source = 2;
        MainActivity activity = open();
        // Playing from the play bar makes Intro the USB song before now playing is opened.
        tap(activity, R.id.play_bar_play, () -> "Intro".equals(Constants.usbSongName));
        Constants.CURRENT_DEVICE = null;
        // The device is cleared first, so now playing opens with no current speaker.
        Host.tap(activity, "Intro");
        assertTrue(activity.findViewById(R.id.play_name).isShown());
        assertFalse(activity.findViewById(R.id.play_vol).isClickable());
    }

    @Test
    public void nowPlayingControls() {
        speaker.source = 2;
        MainActivity activity = open();
        tap(activity, R.id.play_bar_play, () -> "Intro".equals(Constants.usbSongName));
        Host.tap(activity, "Intro");
        // the screen has resent the stored repeat mode and shows that the speaker is not muted
        View mute = activity.findViewById(R.id.play_vol);
        // Exactly one 0x2D frame has been sent, and the mute button's tag is 2.
        assertTrue(Host.runUntil(() -> speaker.frames(0x2D).size() == 1 && mute.getTag().equals(2), 10000));

        tap(activity, R.id.play_play, () -> !Constants.isPlaying);
        tap(activity, R.id.play_play, () -> Constants.isPlaying);
        tap(activity, R.id.play_next, () -> "Dance".equals(Constants.usbSongName));
        tap(activity, R.id.play_pre, () -> "Intro".equals(Constants.usbSongName));
        // Five taps cycle the mode 2, 3, 4, 5 and back to 1. Each tap waits until both the stored
        // usb_play_model and the speaker's repeat equal that mode.
        for (int mode : new int[] {2, 3, 4, 5, 1}) {
            tap(activity, R.id.play_model, () -> MyApp.sp.sp.getInt("usb_play_model", 0) == mode && speaker.repeat == mode);
        }
        View volume = activity.findViewById(R.id.play_seekbar);
        // A press at the bar's full width sends the volume frame 40 01 02 32 00, with 0x32 being
        // 50.
        Host.touch(volume, 50, volume.getWidth(), volume.getHeight() / 2f);
        // Two taps on mute switch sound[7][0] to 1 and then back to 2.
        tap(activity, R.id.play_vol, () -> speaker.sound[7][0] == 1);
        tap(activity, R.id.play_vol, () -> speaker.sound[7][0] == 2);

        // The full ordered list of 0x21, 0x2D and 0x40 frames. The five 2D 01 frames after the
        // first are the mode taps, and the last two 40 07 frames are the two mute taps.
        assertEquals(Arrays.asList("21 07", "2D 01 01", "21 01", "21 07", "21 03", "21 02", "2D 01 02", "2D 01 03",
                "2D 01 04", "2D 01 05", "2D 01 01", "40 01 02 32 00", "40 07 00 01 00", "40 07 00 02 00"),
                speaker.frames(0x21, 0x2D, 0x40));
    }

    @Test
    public void usbStatusAnswersShowTheirDialogs() {
        MainActivity activity = open("Bluetooth", "USB");
        // Chill showing means the USB browser has loaded before the status frames arrive.
        see(activity, "Chill");
        String[] messages = {"No USB device connected", "There is no playable file on the USB device.",
                "This file is not supported."};
        // Statuses 6, 7 and 8 map to messages[status − 6]. For example, 7 gives the
        // no-playable-file message.
        for (int status = 6; status <= 8; status++) {
            speaker.notifyApp(new byte[] {0x20, (byte) status, 0, 0});
            String message = messages[status - 6];
            // The expected message is used as the assertion text, so a failure names the status
            // that did not show.
            assertTrue(message, Host.runUntil(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && message.contentEquals(((TextView) dialog.findViewById(R.id.dialog_warning)).getText());
            }, 10000));
        }
    }

    // taps the view and runs the app until done holds
    private static void tap(MainActivity activity, int id, BooleanSupplier done) {
        Host.tap(activity, id);
        assertTrue(Host.runUntil(done, 10000));
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
