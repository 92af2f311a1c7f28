package com.samsung.speaker.gjw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.bluetooth.beans.BaseDevice;
import com.samsung.speaker.MyApp;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    private final Speaker speaker = Speaker.get();
    private Activity activity;

    private void openRemote() {
        MyApp.sp.setHomeTipsBoolean(false);
        activity = Host.connect();
        Host.tap(activity, "Remote control");
        speaker.received.clear();
    }

    @Test
    public void keysSendTheirCodesAndMuteIconFollowsSpeaker() {
        speaker.sound[7][0] = 1;
        openRemote();
        ImageView mute = activity.findViewById(R.id.remote_mute);
        assertTrue(Host.runUntil(() -> icon(mute) == R.mipmap.icon_mute_on, 5000));
        for (String key : new String[] {"Light", "AUX", "Bass"}) {
            Host.tap(activity, key);
        }
        for (int id : new int[] {R.id.remote_bt, R.id.remote_folder_down, R.id.remote_folder_up, R.id.remote_mute}) {
            click(id);
        }
        View tempo = activity.findViewById(R.id.remote_tempo);
        touch(tempo, 5, tempo.getHeight() / 2, 100);
        touch(tempo, tempo.getWidth() - 5, tempo.getHeight() / 2, 100);
        // round menu: up vol+, right next, down vol-, left previous; long right FF, long left REW
        View menu = activity.findViewById(R.id.remote_music_control);
        int c = menu.getWidth() / 2;
        int edge = menu.getWidth() - 10;
        touch(menu, c, 10, 100);
        touch(menu, edge, c, 100);
        touch(menu, c, edge, 100);
        touch(menu, 10, c, 100);
        touch(menu, edge, c, 3000);
        touch(menu, 10, c, 3000);
        // USB shows the play-mode key; the centre then goes to the speaker
        Host.tap(activity, "USB");
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.remote_play_mode).getVisibility() == View.VISIBLE, 5000));
        click(R.id.remote_play_mode);
        touch(menu, c, c, 100);
        speaker.notifyApp(new byte[] {0x41, 7, 2, 0});
        assertTrue(Host.runUntil(() -> icon(mute) == R.mipmap.icon_mute_off, 5000));
        assertTrue(Host.runUntil(() -> keys().size() == 18, 5000));
        assertEquals("[2, 6, 21, 4, 13, 14, 20, 8, 9, 15, 18, 16, 19, 24, 25, 5, 22, 17]", keys().toString());
    }

    @Test
    public void soundModeAsksFirstThenSwitches() {
        openRemote();
        speaker.sound[3][0] = 5;
        Host.tap(activity, "Sound mode");
        // the speaker's answer shows its EQ
        assertTrue(Host.runUntil(() -> ShadowToast.getLatestToast() != null && "Rock".contentEquals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText()), 5000));
        assertTrue(speaker.received.stream().anyMatch(p -> Arrays.equals(p, new byte[] {0x42, 3})));
        assertTrue(keys().isEmpty());
        // a second tap within 2 s switches the mode
        Host.tap(activity, "Sound mode");
        assertTrue(Host.runUntil(() -> keys().size() == 1, 5000));
        assertEquals("[7]", keys().toString());
    }

    @Test
    public void powerOffAfterConfirmation() {
        openRemote();
        Host.tap(activity, "Power");
        assertTrue(keys().isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rename_ok).performClick();
        assertTrue(Host.runUntil(() -> !speaker.on, 5000));
        assertEquals("[1]", keys().toString());
        assertEquals(BaseDevice.ConnectStatus.NOT_CONNECTED, Constants.CURRENT_DEVICE.getStatus());
        assertEquals(activity.getString(R.string.activity_main_loss_conn),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning)).getText().toString());
    }

    private List<Integer> keys() {
        List<Integer> keys = new ArrayList<>();
        for (byte[] p : speaker.received) {
            if (p[0] == 0x70) {
                keys.add((int) p[1]);
            }
        }
        return keys;
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        Host.run(100);
    }

    private static void touch(View view, float x, float y, long hold) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + hold, MotionEvent.ACTION_UP, x, y, 0));
        Host.run(100);
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
