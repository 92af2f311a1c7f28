package com.samsung.speaker.fragment;

import static com.samsung.speaker.fragment.HomeTest.assertSent;
import static com.samsung.speaker.fragment.HomeTest.back;
import static com.samsung.speaker.fragment.HomeTest.home;
import static com.samsung.speaker.fragment.HomeTest.see;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.stubs.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SourceTest {

    @Test
    public void eachSourceOpensItsScreenAndSwitchesTheSpeaker() {
        MainActivity activity = home();
        Host.tap(activity, "Bluetooth");
        see(activity, "Source\nBluetooth\nUSB\nAUX 1\n");
        Host.tap(activity, "AUX 1");
        see(activity, "Now playing");
        assertSent(0x30, 4);
        back(activity);
        back(activity);
        // Home follows the speaker's answer (31 04)
        see(activity, "Remote control\nAUX 1\n");
        Host.tap(activity, "AUX 1");
        Host.tap(activity, "USB");
        assertNotNull(activity.findViewById(R.id.usb_queue_list));
        assertSent(0x30, 2);
        back(activity);
        // the phone's music needs A2DP: the app connects it, then opens the library
        BluetoothBiz biz = BluetoothBiz.getInstance(activity);
        biz.disconnectA2DP(Constants.CURRENT_DEVICE);
        assertEquals(0, biz.getConnectA2DPState(Constants.CURRENT_DEVICE));
        Host.tap(activity, "Bluetooth");
        see(activity, "Select all");
        assertEquals(2, biz.getConnectA2DPState(Constants.CURRENT_DEVICE));
        assertSent(0x30, 1);
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
