/*
 * One Robolectric walk through the Source list. AUX 1 opens now playing with the speaker's volume
 * and sends its source frame, and Home then shows the source the speaker reports. USB opens the
 * USB browser. Bluetooth first brings A2DP up and then opens the phone's library, and the last
 * frame the speaker records is the switch to BT.
 */
package com.samsung.speaker.fragment;

import static com.samsung.speaker.Steps.open;
import static com.samsung.speaker.Steps.see;
import static com.samsung.speaker.Steps.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;
import com.samsung.speaker.view.MySeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SourceTest {

    @Test
    public void eachSourceOpensItsScreenAndSwitchesTheSpeaker() {
        Speaker speaker = Speaker.get();
        MainActivity activity = open("Bluetooth");
        see(activity, "Source\nBluetooth\nUSB\nAUX 1\n");
        Host.tap(activity, "AUX 1");
        see(activity, "Now playing");
        // with the speaker's volume
        MySeekBar volume = activity.findViewById(R.id.play_seekbar);
        // The bar reaches 10, the volume the speaker reports.
        assertTrue(Host.runUntil(() -> volume.getProgress() == 10, 10000));
        // Exactly one 0x30 frame has been sent so far, the switch to AUX 1.
        assertEquals(Arrays.asList("30 04"), speaker.frames(0x30));
        Host.back(activity);
        // Two backs leave now playing and the Source list and return to Home.
        Host.back(activity);
        // Home follows the speaker's answer (31 04)
        see(activity, "Remote control\nAUX 1\n");
        Host.tap(activity, "AUX 1");
        Host.tap(activity, "USB");
        assertNotNull(activity.findViewById(R.id.usb_queue_list));
        // USB sends 30 02, and the USB browser's folder list is present.
        sent(0x30, 2);
        Host.back(activity);
        // the phone's music needs A2DP: the app connects it, then opens the library
        BluetoothBiz biz = BluetoothBiz.getInstance(activity);
        biz.disconnectA2DP(Constants.CURRENT_DEVICE);
        // The A2DP state is 0 before the tap and 2 after it, so the tap itself brought the
        // connection up.
        assertEquals(0, biz.getConnectA2DPState(Constants.CURRENT_DEVICE));
        Host.tap(activity, "Bluetooth");
        see(activity, "Select all");
        assertEquals(2, biz.getConnectA2DPState(Constants.CURRENT_DEVICE));
        // then the speaker switches to BT, the last frame
        List<String> frames = speaker.frames();
        // Only the last of all frames is checked, so the switch comes after the connection.
        assertEquals("30 01", frames.get(frames.size() - 1));
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
