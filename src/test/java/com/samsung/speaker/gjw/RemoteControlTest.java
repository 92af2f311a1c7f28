/*
 * Tests of the remote control screen. openRemote opens it and clears the received frames, so
 * speaker.frames(0x70) lists only the key codes the screen sends. The tests cover the keys and
 * round menu, the mute icon following the speaker, Sound mode that asks first and switches on a
 * second tap, Power after a confirmation dialog, and both of those with no current speaker.
 */
package com.samsung.speaker.gjw;

import static com.samsung.speaker.Steps.open;
import static com.samsung.speaker.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.king.bluetooth.beans.BaseDevice;
import com.samsung.speaker.R;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    private final Speaker speaker = Speaker.get();
    /**
     * Set by openRemote, which each test calls before using it.
     */
    private Activity activity;

    private void openRemote() {
        activity = open("Remote control");
        speaker.received.clear();
    }

    @Test
    public void keysSendTheirCodesAndMuteIconFollowsSpeaker() {
        // Set before opening, so the speaker's first answer gives the mute-on icon.
        speaker.sound[7][0] = 1;
        openRemote();
        ImageView mute = activity.findViewById(R.id.remote_mute);
        assertTrue(Host.runUntil(() -> icon(mute) == R.mipmap.icon_mute_on, 5000));
        for (String key : new String[] {"Light", "AUX", "Bass"}) {
            Host.tap(activity, key);
        }
        for (int id : new int[] {R.id.remote_bt, R.id.remote_folder_down, R.id.remote_folder_up, R.id.remote_mute}) {
            Host.tap(activity, id);
        }
        View tempo = activity.findViewById(R.id.remote_tempo);
        // The tempo control is pressed near its left end and then near its right end.
        Host.touch(tempo, 100, 5, tempo.getHeight() / 2f);
        Host.touch(tempo, 100, tempo.getWidth() - 5, tempo.getHeight() / 2f);
        // round menu: up vol+, right next, down vol-, left previous; long right FF, long left REW
        View menu = activity.findViewById(R.id.remote_music_control);
        // c is the centre and edge is 10 in from the far side. The taps go top, right, bottom and
        // left, then held 3000 at the right and at the left.
        int c = menu.getWidth() / 2;
        int edge = menu.getWidth() - 10;
        Host.touch(menu, 100, c, 10);
        Host.touch(menu, 100, edge, c);
        Host.touch(menu, 100, c, edge);
        Host.touch(menu, 100, 10, c);
        Host.touch(menu, 3000, edge, c);
        Host.touch(menu, 3000, 10, c);
        // USB shows the play-mode key; the centre then goes to the speaker
        Host.tap(activity, "USB");
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.remote_play_mode).getVisibility() == View.VISIBLE, 5000));
        Host.tap(activity, R.id.remote_play_mode);
        Host.touch(menu, 100, c, c);
        // The answer 41 07 02 turns the icon to mute-off, the same value 2 that the USB test reads
        // as not muted.
        speaker.notifyApp(new byte[] {0x41, 7, 2, 0});
        assertTrue(Host.runUntil(() -> icon(mute) == R.mipmap.icon_mute_off, 5000));
        // The count of 18 covers 3 text keys, 4 id keys, 2 tempo presses, 6 menu touches, USB,
        // play mode and the centre.
        assertTrue(Host.runUntil(() -> speaker.frames(0x70).size() == 18, 5000));
        assertEquals(Arrays.asList("70 02", "70 06", "70 15", "70 04", "70 0D", "70 0E", "70 14", "70 08", "70 09", "70 0F",
                "70 12", "70 10", "70 13", "70 18", "70 19", "70 05", "70 16", "70 11"), speaker.frames(0x70));
    }

    @Test
    public void soundModeAsksFirstThenSwitches() {
        openRemote();
        // Set after opening, so the Sound mode query's answer carries 5, which the toast names
        // Rock.
        speaker.sound[3][0] = 5;
        Host.tap(activity, "Sound mode");
        // the speaker's answer shows its EQ
        assertTrue(Host.runUntil(() -> ShadowToast.getLatestToast() != null
                && "Rock".equals(text(ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content))), 5000));
        // The first tap only queries with 42 03 and sends no 0x70 key.
        assertTrue(speaker.got(0x42, 3));
        assertTrue(speaker.frames(0x70).isEmpty());
        // a second tap within 2 s switches the mode
        Host.tap(activity, "Sound mode");
        assertTrue(Host.runUntil(() -> !speaker.frames(0x70).isEmpty(), 5000));
        assertEquals(Arrays.asList("70 07"), speaker.frames(0x70));
    }

    @Test
    public void powerOffAfterConfirmation() {
        openRemote();
        Host.tap(activity, "Power");
        // Nothing is sent until the dialog's OK is pressed.
        assertTrue(speaker.frames(0x70).isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rename_ok).performClick();
        assertTrue(Host.runUntil(() -> !speaker.on, 5000));
        assertEquals(Arrays.asList("70 01"), speaker.frames(0x70));
        // After power off, the current device is NOT_CONNECTED and the loss-of-connection warning
        // is shown.
        assertEquals(BaseDevice.ConnectStatus.NOT_CONNECTED, Constants.CURRENT_DEVICE.getStatus());
        assertEquals(activity.getString(R.string.activity_main_loss_conn),
                text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning)));
    }

    @Test
    public void withNoCurrentSpeakerSoundModeAndPowerOffSendNothing() {
        openRemote();
        Constants.CURRENT_DEVICE = null;
        Host.tap(activity, "Sound mode");
        Host.tap(activity, "Power");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rename_ok).performClick();
        // Gives the app time to send anything, so the empty frame list means nothing was sent
        // rather than not yet.
        Host.run(1000);
        assertTrue(speaker.frames(0x42, 0x70).isEmpty());
        assertTrue(speaker.on);
    }

    /**
     * Reads the resource id that the view's drawable was created from, through Robolectric's
     * shadow.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
