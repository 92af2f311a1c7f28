package com.samsung.speaker.gjw;

import static com.samsung.speaker.Steps.open;
import static com.samsung.speaker.Steps.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LightingTest {
    private final Speaker speaker = Speaker.get();

    @Test
    public void modesAndUserColour() throws Exception {
        MainActivity activity = open("Lighting");
        // the speaker's lighting (party) is shown
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.party_mode).isSelected(), 5000));
        Host.tap(activity, "Ambient");
        sent(0x50, 3, 1);
        // the speaker changes to thunder by itself and tells
        speaker.system[3] = 4;
        speaker.notifyApp(new byte[] {0x51, 3, 4});
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.thunder_mode).isSelected(), 5000));

        Host.tap(activity, "User");
        sent(0x50, 3, 7);
        ColorPickerView picker = activity.findViewById(R.id.color_palette);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // the speaker's answer sends the wheel's colour again; the app takes another 200 ms of the wall clock after it
        assertTrue(Host.runUntil(() -> !speaker.frames(0x60).isEmpty(), 5000));
        // Host.run moves the looper's clock only. The sleep covers the app's 200 ms of wall clock,
        // with 50 ms to spare.
        Host.run(1000);
        Thread.sleep(250);
        // Cleared so that only the colours from the touches below count.
        speaker.received.clear();
        Host.touch(picker, 50, picker.getWidth() / 4f, picker.getHeight() / 2f);
        String colour = colour(picker);
        // a second colour within 200 ms is dropped; one after the speaker's answer and the pause goes
        Host.touch(picker, 50, picker.getWidth() / 2f, picker.getHeight() / 4f);
        // The fragment sits among the child fragments of the one in main_pager. get() throws if it
        // is not there.
        LightingFragment lighting = (LightingFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_pager).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LightingFragment).findFirst().get();
        // The third colour waits for colorNum to return to 0 and for 300 ms of looper time and 250
        // ms of wall clock.
        assertTrue(Host.runUntil(() -> lighting.colorNum == 0, 5000));
        Host.run(300);
        Thread.sleep(250);
        Host.touch(picker, 50, picker.getWidth() / 2f, picker.getHeight() * 3 / 4f);
        Host.run(500);
        // Two frames only, from the first and third touches. The second touch's colour is never
        // sent.
        assertEquals(Arrays.asList(colour, colour(picker)), speaker.frames(0x60));
    }

    // the frame that sends the colour the wheel shows
    private static String colour(ColorPickerView picker) {
        int[] argb = picker.getColorEnvelope().getArgb();
        // Alpha, argb[0], is left out. For example, pure red gives "60 02 FF 00 00".
        return String.format("60 02 %02X %02X %02X", argb[1], argb[2], argb[3]);
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
