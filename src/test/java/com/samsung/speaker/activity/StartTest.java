package com.samsung.speaker.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.king.bluetooth.beans.BaseDevice;
import com.samsung.speaker.R;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launch screen, the scan, connecting to the speaker and landing on Home with the play bar.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void finish() throws Exception {
        Host.finish();
    }

    @Test
    public void opensOnTheScanScreenOverTheAnimatedBackgroundAndListsTheSpeaker() {
        MainActivity activity = Host.launch();
        // the gate let the granted app through: nothing asked, only the overlay offered
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(Host.runUntil(() -> Host.screen(activity).contains("MX-T40"), 11000));
        assertEquals("Connect device\nSelect your speaker\nRefresh\nAvailable speakers\nMX-T40\nNot connected\n"
                + "Display over other apps\nAllow the app to show over other apps for the lock screen player.\nCancel\nAllow\n",
                Host.screen(activity));
        // a new speaker waits for the user's tap
        assertTrue(Speaker.get().received.isEmpty());
        Drawable image = activity.imageView1.getDrawable();
        Host.run(3000);
        assertTrue(activity.imageView1.getDrawable() instanceof TransitionDrawable);
        assertNotEquals(image, activity.imageView1.getDrawable());
    }

    @Test
    public void tappingTheSpeakerConnectsAndLandsOnHomeWithThePlayBar() {
        MainActivity activity = Host.connect();
        assertFrames(Speaker.get().received, 0x01, 0x04, 0x32, 0x42);
        assertEquals(BaseDevice.ConnectStatus.CONNECTED, Constants.CURRENT_DEVICE.getStatus());
        assertTrue(Host.screen(activity).startsWith("Samsung Speaker\nRemote control\nBluetooth\nDJ Effect\nLighting\nNo music\n"));
        assertEquals(View.VISIBLE, activity.main_play_bar.getVisibility());
    }

    @Test
    public void theOneSavedSpeakerConnectsByItself() throws Exception {
        Host.connect();
        Host.finish();
        Speaker.get().received.clear();
        MainActivity activity = Host.launch();
        assertTrue(Host.runUntil(() -> Host.screen(activity).contains("Remote control"), 12000));
        assertEquals(Speaker.ADDRESS, Constants.CURRENT_DEVICE.getDevice().getAddress());
        assertFrames(Speaker.get().received, 0x01, 0x04, 0x32, 0x42);
    }

    @Test
    public void aDeniedPermissionStopsAtTheNotice() {
        MainActivity activity = Host.launch(Manifest.permission.BLUETOOTH_SCAN);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.BLUETOOTH_SCAN}, request.requestedPermissions);
        // the user denies it
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        Host.run(11000);
        assertEquals("Connect device\nSelect your speaker\nRefresh\n"
                + "Notice\nThe app needs these permissions to work. Grant them in the settings.\nCancel\nSettings\n",
                Host.screen(activity));
    }

    @Test
    public void backOnHomeClosesTheTipsFirst() {
        MainActivity activity = Host.connect();
        back(activity);
        assertEquals(View.GONE, activity.main_tips.getVisibility());
        assertTrue(Host.screen(activity).startsWith("Samsung Speaker\nRemote control\n"));
        assertNull(activity.renameDialog);
    }

    @Test
    public void thePlayBarPlaysAndPausesShowsTheSourceAndOpensNowPlaying() {
        Speaker speaker = Speaker.get();
        speaker.source = 2;
        MainActivity activity = Host.connect();
        activity.findViewById(R.id.play_bar_play).performClick();
        Host.run(1000);
        assertTrue(Host.screen(activity).contains("Lighting\nIntro\n"));
        activity.findViewById(R.id.play_bar_play).performClick();
        Host.run(1000);
        List<byte[]> usb = new ArrayList<byte[]>();
        for (byte[] p : speaker.received) {
            if (p[0] == 0x21) {
                usb.add(p);
            }
        }
        assertArrayEquals(new byte[][] {{0x21, 0x07}, {0x21, 0x01}}, usb.toArray());
        // the speaker turns to AUX 1
        speaker.source = 4;
        speaker.notifyApp(new byte[] {0x31, 4});
        Host.run(1000);
        assertTrue(Host.screen(activity).contains("Lighting\nAUX 1\n"));
        activity.findViewById(R.id.play_bar_layout).performClick();
        Host.run(1000);
        assertTrue(Host.screen(activity).startsWith("Now playing\nPlaying from the AUX input\n"));
    }

    // the first byte of each payload the speaker got (the app paces its writes in real time)
    private static void assertFrames(List<byte[]> received, int... opcodes) {
        Host.runUntil(() -> received.size() >= opcodes.length, 5000);
        assertEquals(opcodes.length, received.size());
        for (int i = 0; i < opcodes.length; i++) {
            assertEquals(opcodes[i], received.get(i)[0]);
        }
    }

    // the back key, as the phone sends it
    private static void back(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.run(500);
    }
}
