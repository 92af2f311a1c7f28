package com.samsung.speaker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;
import com.samsung.speaker.utils.CommandUtil;
import com.samsung.speaker.view.MySeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * The USB source: browsing the stick (USBFragment), the now-playing screen (SourcePlayFragment) and the
 * speaker's USB status answers.
 */
@RunWith(RobolectricTestRunner.class)
public class USBTest {

    @Test
    public void browseAFolderAndPlayATrack() {
        Speaker.get().model = 0x40;
        MainActivity activity = Host.connect();
        Host.tap(activity, "Bluetooth");
        Host.tap(activity, "USB 1");
        assertTrue(Host.waitFor(() -> Host.screen(activity).contains("Party\n2\nChill\n1\n"), 10000));
        Host.tap(activity, "Party");
        assertTrue(Host.waitFor(() -> Host.screen(activity).contains("Party(2)\nIntro\nDance\n"), 10000));
        Host.tap(activity, "Dance");
        assertTrue(Host.waitFor(() -> "Dance".equals(Constants.usbSongName), 10000));
        assertTrue(frames("25").containsAll(Arrays.asList("25 02", "25 03 00 01", "25 05 00 02")));

        click(activity, R.id.play_bar_layout, () -> Host.screen(activity).contains("03:30"));
        assertEquals("Dance", ((TextView) activity.findViewById(R.id.play_name)).getText().toString());
    }

    @Test
    public void nowPlayingControls() {
        Speaker speaker = Speaker.get();
        speaker.source = 2;
        MainActivity activity = Host.connect();
        click(activity, R.id.play_bar_play, () -> "Intro".equals(Constants.usbSongName));
        Host.tap(activity, "Intro");
        // the screen has resent the stored repeat mode and shows that the speaker is not muted
        View mute = activity.findViewById(R.id.play_vol);
        assertTrue(Host.waitFor(() -> frames("2D").size() == 1 && mute.getTag().equals(2), 10000));

        click(activity, R.id.play_play, () -> !Constants.isPlaying);
        click(activity, R.id.play_play, () -> Constants.isPlaying);
        click(activity, R.id.play_next, () -> "Dance".equals(Constants.usbSongName));
        click(activity, R.id.play_pre, () -> "Intro".equals(Constants.usbSongName));
        for (int mode : new int[] {2, 3, 4, 5, 1}) {
            click(activity, R.id.play_model, () -> MyApp.sp.sp.getInt("usb_play_model", 0) == mode && speaker.repeat == mode);
        }
        View volume = activity.findViewById(R.id.play_seekbar);
        Host.touch(volume, volume.getWidth());
        click(activity, R.id.play_vol, () -> speaker.sound[7][0] == 1);
        click(activity, R.id.play_vol, () -> speaker.sound[7][0] == 2);

        assertEquals(Arrays.asList("21 07", "2D 01 01", "21 01", "21 07", "21 03", "21 02", "2D 01 02", "2D 01 03",
                "2D 01 04", "2D 01 05", "2D 01 01", "40 01 02 32 00", "40 07 00 01 00", "40 07 00 02 00"),
                frames("21", "2D", "40"));
    }

    @Test
    public void auxShowsNowPlayingWithTheVolume() {
        MainActivity activity = Host.connect();
        Host.tap(activity, "Bluetooth");
        Host.tap(activity, "AUX 1");
        MySeekBar volume = activity.findViewById(R.id.play_seekbar);
        assertTrue(Host.waitFor(() -> volume.getProgress() == 10, 10000));
        assertEquals(Arrays.asList("30 04"), frames("30"));
        assertTrue(Host.screen(activity).contains("Now playing"));
    }

    @Test
    public void usbStatusAnswersShowTheirDialogs() {
        MainActivity activity = Host.connect();
        Host.tap(activity, "Bluetooth");
        Host.tap(activity, "USB");
        assertTrue(Host.waitFor(() -> Host.screen(activity).contains("Chill"), 10000));
        String[] messages = {"No USB device connected", "There is no playable file on the USB device.",
                "This file is not supported."};
        for (int status = 6; status <= 8; status++) {
            Speaker.get().notifyApp(new byte[] {0x20, (byte) status, 0, 0});
            String message = messages[status - 6];
            assertTrue(message, Host.waitFor(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && message.contentEquals(((TextView) dialog.findViewById(R.id.dialog_warning)).getText());
            }, 10000));
        }
    }

    // taps the view and runs the app until done holds (and the tap's debounce has ended)
    private static void click(MainActivity activity, int id, BooleanSupplier done) {
        activity.findViewById(id).performClick();
        Host.run(100);
        assertTrue(Host.waitFor(done, 10000));
    }

    // the frames the speaker got with those codes, in hex
    private static List<String> frames(String... codes) {
        return Speaker.get().received.stream().map(p -> String.join(" ", CommandUtil.printHexString(p)))
                .filter(p -> Arrays.stream(codes).anyMatch(p::startsWith)).collect(Collectors.toList());
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
