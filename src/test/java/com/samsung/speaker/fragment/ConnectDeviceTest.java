/*
 * Drives the Connect device screen reached from Home's settings: the first saved speaker's menu
 * disconnects or forgets it, and DeviceBiz shows whether its address is still saved. The speaker
 * must then connect again, from the paired list after a disconnect and from the available list
 * after a forget.
 */
package com.samsung.speaker.fragment;

import static com.samsung.speaker.Steps.open;
import static com.samsung.speaker.Steps.see;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.biz.DeviceBiz;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectDeviceTest {

    // Home -> Settings -> Connect device, until the scan lists the speaker under that title
    private static void connectDevice(MainActivity activity, String list) {
        Host.tap(activity, R.id.home_setting);
        Host.tap(activity, "Connect device");
        see(activity, list + "\n" + Speaker.NAME + "\n");
    }

    // a choice of the first saved speaker's menu
    private static void menu(MainActivity activity, String choice) {
        ((ListView) activity.findViewById(R.id.device_paired)).getChildAt(0).findViewById(R.id.device_item_more).performClick();
        // Half a second of running lets the menu that button opens appear before its choice is
        // tapped by text.
        Host.run(500);
        Host.tap(activity, choice);
    }

    @Test
    public void disconnectAsksThenTheSavedSpeakerConnectsAgain() {
        MainActivity activity = open();
        connectDevice(activity, "Paired speakers");
        menu(activity, "Disconnect device");
        see(activity, "Do you want to disconnect this speaker?");
        // Yes confirms the question; the lost link is then shown and dismissed with OK.
        Host.tap(activity, "Yes");
        see(activity, "Connection lost");
        Host.tap(activity, "OK");
        // A disconnect keeps the address saved, so the speaker comes back under Paired speakers as
        // not connected.
        assertTrue(DeviceBiz.getInstance(activity).isContains(Speaker.ADDRESS));
        connectDevice(activity, "Paired speakers");
        see(activity, Speaker.NAME + "\nNot connected");
        menu(activity, "Connect");
        see(activity, Speaker.NAME + "\nConnected");
    }

    @Test
    public void forgetDropsTheSavedSpeakerThatThenConnectsAsNew() {
        MainActivity activity = open();
        connectDevice(activity, "Paired speakers");
        menu(activity, "Forget speaker");
        Host.tap(activity, "Yes");
        see(activity, "Connection lost");
        Host.tap(activity, "OK");
        // A forget removes the saved address, so the scan lists the speaker under Available
        // speakers, and a tap on it saves it again.
        assertFalse(DeviceBiz.getInstance(activity).isContains(Speaker.ADDRESS));
        connectDevice(activity, "Available speakers");
        Host.tap(activity, Speaker.NAME);
        see(activity, "Paired speakers\n" + Speaker.NAME + "\nConnected");
        assertTrue(DeviceBiz.getInstance(activity).isContains(Speaker.ADDRESS));
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
