package com.samsung.speaker.gjw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LightingTest {
    private final Speaker speaker = Speaker.get();

    @Test
    public void modesAndUserColour() throws Exception {
        MyApp.sp.setHomeTipsBoolean(false);
        MyApp.sp.setLiTipsBoolean(false);
        Activity activity = Host.connect();
        Host.tap(activity, "Lighting");
        // the speaker's lighting (party) is shown
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.party_mode).isSelected(), 5000));
        Host.tap(activity, "Ambient");
        assertTrue(got(0x50, 3, 1));
        // the speaker changes to thunder by itself and tells
        speaker.system[3] = 4;
        speaker.notifyApp(new byte[] {0x51, 3, 4});
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.thunder_mode).isSelected(), 5000));

        Host.tap(activity, "User");
        assertTrue(got(0x50, 3, 7));
        ColorPickerView picker = activity.findViewById(R.id.color_palette);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // the speaker's answer sends the wheel's colour again
        assertTrue(Host.runUntil(() -> speaker.received.stream().anyMatch(p -> p[0] == 0x60), 5000));
        Host.run(1000);
        Thread.sleep(250);
        speaker.received.clear();
        touch(picker, picker.getWidth() / 4, picker.getHeight() / 2);
        int[] argb = picker.getColorEnvelope().getArgb();
        // a second colour within 200 ms is dropped; one after the speaker's answer and the pause goes
        touch(picker, picker.getWidth() / 2, picker.getHeight() / 4);
        LightingFragment lighting = (LightingFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.main_pager).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LightingFragment).findFirst().get();
        assertTrue(Host.runUntil(() -> lighting.colorNum == 0, 5000));
        Host.run(300);
        Thread.sleep(250);
        touch(picker, picker.getWidth() / 2, picker.getHeight() * 3 / 4);
        int[] argb2 = picker.getColorEnvelope().getArgb();
        Host.run(500);
        List<byte[]> colours = speaker.received.stream().filter(p -> p[0] == 0x60).collect(Collectors.toList());
        assertEquals(2, colours.size());
        assertArrayEquals(new byte[] {0x60, 2, (byte) argb[1], (byte) argb[2], (byte) argb[3]}, colours.get(0));
        assertArrayEquals(new byte[] {0x60, 2, (byte) argb2[1], (byte) argb2[2], (byte) argb2[3]}, colours.get(1));
    }

    // runs the app until the speaker got that frame
    private boolean got(int... payload) {
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            bytes[i] = (byte) payload[i];
        }
        return Host.runUntil(() -> speaker.received.stream().anyMatch(p -> Arrays.equals(bytes, p)), 5000);
    }

    private static void touch(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
