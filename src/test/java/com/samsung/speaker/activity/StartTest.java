/*
 * Every test launches or connects through Host, then reads the screen text, the frames the Speaker
 * recorded, or MainActivity's view fields; Host.finish runs after each test.
 */
package com.samsung.speaker.activity;

import static com.samsung.speaker.Steps.see;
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

import java.util.Arrays;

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
        see(activity, Speaker.NAME);
        // The whole screen as Host.screen joins it: the scan list with the speaker still not
        // connected, under the overlay offer.
        assertEquals("Connect device\nSelect your speaker\nRefresh\nAvailable speakers\nMX-T40\nNot connected\n"
                + "Display over other apps\nAllow the app to show over other apps for the lock screen player.\nCancel\nAllow\n",
                Host.screen(activity));
        // a new speaker waits for the user's tap
        assertTrue(Speaker.get().received.isEmpty());
        // The background is read before three seconds of running and again after: it must then be
        // a TransitionDrawable and a different object, so it changes over time.
        Drawable image = activity.imageView1.getDrawable();
        Host.run(3000);
        assertTrue(activity.imageView1.getDrawable() instanceof TransitionDrawable);
        assertNotEquals(image, activity.imageView1.getDrawable());
    }

    @Test
    public void tappingTheSpeakerConnectsAndLandsOnHomeWithThePlayBar() {
        MainActivity activity = Host.connect();
        // Connecting sends exactly these four frames, in this order, before Home shows, and the
        // device in Constants then reads CONNECTED.
        assertEquals(Arrays.asList("01", "04", "32", "42 03"), Speaker.get().frames());
        assertEquals(BaseDevice.ConnectStatus.CONNECTED, Constants.CURRENT_DEVICE.getStatus());
        assertTrue(Host.screen(activity).startsWith("Samsung Speaker\nRemote control\nBluetooth\nDJ Effect\nLighting\nNo music\n"));
        assertEquals(View.VISIBLE, activity.main_play_bar.getVisibility());
    }

    @Test
    public void theOneSavedSpeakerConnectsByItself() throws Exception {
        Host.connect();
        Host.finish();
        // received is cleared between the two launches, so the frames checked below come only from
        // the second one, which reaches Home with no tap.
        Speaker.get().received.clear();
        MainActivity activity = Host.launch();
        see(activity, "Remote control");
        assertEquals(Speaker.ADDRESS, Constants.CURRENT_DEVICE.getDevice().getAddress());
        assertEquals(Arrays.asList("01", "04", "32", "42 03"), Speaker.get().frames());
    }

    @Test
    public void aDeniedPermissionStopsAtTheNotice() {
        // Host.launch is given BLUETOOTH_SCAN, and that is the only permission the app then
        // requests.
        MainActivity activity = Host.launch(Manifest.permission.BLUETOOTH_SCAN);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.BLUETOOTH_SCAN}, request.requestedPermissions);
        // the user denies it
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // Eleven seconds of running pass after the denial, yet the screen holds only the scan
        // header and the notice: no speaker is listed.
        Host.run(11000);
        assertEquals("Connect device\nSelect your speaker\nRefresh\n"
                + "Notice\nThe app needs these permissions to work. Grant them in the settings.\nCancel\nSettings\n",
                Host.screen(activity));
    }

    @Test
    public void backOnHomeClosesTheTipsFirst() {
        MainActivity activity = Host.connect();
        // One back press on Home hides the tips and stays on Home without opening the rename
        // dialog.
        Host.back(activity);
        assertEquals(View.GONE, activity.main_tips.getVisibility());
        assertTrue(Host.screen(activity).startsWith("Samsung Speaker\nRemote control\n"));
        assertNull(activity.renameDialog);
    }

    @Test
    public void thePlayBarPlaysAndPausesShowsTheSourceAndOpensNowPlaying() {
        Speaker speaker = Speaker.get();
        // Source 2 is set before connecting, so after the first play tap the bar reads Intro under
        // the Lighting button.
        speaker.source = 2;
        MainActivity activity = Host.connect();
        Host.tap(activity, R.id.play_bar_play);
        assertTrue(Host.screen(activity).contains("Lighting\nIntro\n"));
        Host.tap(activity, R.id.play_bar_play);
        // Play then pause sends two 0x21 frames, 07 then 01.
        assertEquals(Arrays.asList("21 07", "21 01"), speaker.frames(0x21));
        // the speaker turns to AUX 1
        speaker.source = 4;
        // The 0x31 frame carries the new source 4; a second of running lets the bar switch to AUX
        // 1, and Now playing then names the AUX input.
        speaker.notifyApp(new byte[] {0x31, 4});
        Host.run(1000);
        assertTrue(Host.screen(activity).contains("Lighting\nAUX 1\n"));
        Host.tap(activity, R.id.play_bar_layout);
        assertTrue(Host.screen(activity).startsWith("Now playing\nPlaying from the AUX input\n"));
    }
}
