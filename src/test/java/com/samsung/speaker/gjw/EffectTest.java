package com.samsung.speaker.gjw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectTest {
    private final Speaker speaker = Speaker.get();

    @Test
    public void djEffectsFollowSpeakerAndSendChoices() {
        speaker.dj[3] = 20;
        speaker.sound[8][0] = 3;
        speaker.sound[6][0] = 9;
        MyApp.sp.setHomeTipsBoolean(false);
        MyApp.sp.setDjTipsBoolean(false);
        Activity activity = Host.connect();
        speaker.received.clear();
        Host.tap(activity, "DJ Effect");
        // the query chain: 42 06, on its answer 42 05, on that answer 52 03
        assertTrue(Host.runUntil(() -> queries().contains("5203"), 5000));
        List<String> queries = queries();
        assertTrue(queries.toString(), queries.indexOf("4206") < queries.indexOf("4205") && queries.indexOf("4205") < queries.indexOf("5203"));
        View delay = activity.findViewById(R.id.delay_view);
        View filter = activity.findViewById(R.id.filterView);
        View tempo = activity.findViewById(R.id.tempoView);
        assertTrue(Host.runUntil(filter::isSelected, 5000));
        assertEquals("+4", ((TextView) filter.findViewById(R.id.show_number)).getText().toString());
        assertEquals(View.GONE, tempo.getVisibility());

        delay.performClick();
        assertTrue(sent(0x40, 5, 1, 2, 16));
        assertTrue(delay.isSelected() && !filter.isSelected());

        SeekBar seek = activity.findViewById(R.id.delay_seekBar);
        int progress = drag(seek, seek.getWidth() / 2, seek.getWidth() * 3 / 4);
        assertTrue(progress > 15);
        assertTrue(sent(0x40, 5, 2, 2, progress + 1));
        assertEquals("+" + (progress - 15), ((TextView) activity.findViewById(R.id.delay_show)).getText().toString());
        // tapping the one effect on turns the effects off
        delay.performClick();
        assertTrue(sent(0x40, 5, 1, 1, 1));
        assertTrue(Host.runUntil(() -> !delay.isSelected(), 5000));

        // the tempo row is there for the USB sources only
        speaker.notifyApp(new byte[] {0x31, 2});
        assertTrue(Host.runUntil(() -> tempo.getVisibility() == View.VISIBLE, 5000));
        assertEquals("x1.3", ((TextView) tempo.findViewById(R.id.show_number)).getText().toString());
        tempo.performClick();
        assertTrue(sent(0x40, 6, 0, 9, 0));
    }

    // runs the app until the speaker got that frame
    private boolean sent(int... payload) {
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            bytes[i] = (byte) payload[i];
        }
        return Host.runUntil(() -> speaker.received.stream().anyMatch(p -> Arrays.equals(bytes, p)), 5000);
    }

    // the queries the speaker got, as hex, in order
    private List<String> queries() {
        List<String> sent = new ArrayList<>();
        for (byte[] p : speaker.received) {
            if (p[0] == 0x42 || p[0] == 0x52) {
                sent.add(String.format("%02X%02X", p[0], p[1]));
            }
        }
        return sent;
    }

    // drags the seek bar as a finger does; the progress where it is let go
    private static int drag(SeekBar seek, float from, float to) {
        long down = SystemClock.uptimeMillis();
        float y = seek.getHeight() / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, to, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, to, y, 0));
        return seek.getProgress();
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
