package com.samsung.speaker.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @After
    public void finish() throws Exception {
        Host.finish();
    }

    @Test
    public void btSourcePlaysPhoneSongsOnTheSpeaker() {
        Speaker.get().source = 2;
        MyApp.sp.setHomeTipsBoolean(false);
        MainActivity activity = Host.connect();
        // media audio is not linked: choosing Bluetooth links A2DP first, then the speaker switches to BT (30 01)
        BluetoothBiz.getInstance(activity).disconnectA2DP(Constants.CURRENT_DEVICE);
        Host.run(500);
        activity.findViewById(R.id.home_source).performClick();
        Host.run(1000);
        Host.tap(activity, "Bluetooth");
        String screen = Host.screen(activity);
        assertTrue(screen, screen.contains("Dance.mp3\nDJ Kim\nIntro.mp3\nMC Lee\nLounge.mp3\nPark\n"));
        assertArrayEquals(new byte[] {0x30, 0x01}, Speaker.get().received.get(Speaker.get().received.size() - 1));

        addAll(activity);
        activity.findViewById(R.id.play_bar_layout).performClick();
        Host.run(1000);
        assertEquals("Dance.mp3", text(activity, R.id.play_name));
        assertTrue(Constants.isPlaying);
        activity.findViewById(R.id.play_next).performClick();
        Host.run(1000);
        assertEquals("Intro.mp3", text(activity, R.id.play_name));
        activity.findViewById(R.id.play_pre).performClick();
        Host.run(1000);
        assertEquals("Dance.mp3", text(activity, R.id.play_name));
        activity.findViewById(R.id.play_play).performClick();
        Host.run(1000);
        assertFalse(Constants.isPlaying);
        // seek to the middle (1:40 of 3:20), play on
        touch(activity.findViewById(R.id.play_progress), 0.5f);
        activity.findViewById(R.id.play_play).performClick();
        Host.run(1500);
        assertTrue(Constants.isPlaying);
        assertEquals("01:41", text(activity, R.id.play_time));
        activity.findViewById(R.id.play_model).performClick();
        Host.run(100);
        assertEquals(1, MyApp.sp.sp.getInt("music_play_model", 0));
    }

    // a user who has turned the tips off connects and opens the library (Source -> Bluetooth)
    public static MainActivity library() {
        MyApp.sp.setHomeTipsBoolean(false);
        MainActivity activity = Host.connect();
        Host.tap(activity, "Bluetooth");
        Host.tap(activity, "Bluetooth");
        return activity;
    }

    // ... and adds all the songs to the queue: the first one plays
    public static MainActivity queue() {
        MainActivity activity = library();
        addAll(activity);
        return activity;
    }

    private static void addAll(MainActivity activity) {
        Host.tap(activity, "Select all");
        activity.findViewById(R.id.header_right).performClick();
        Host.run(1000);
    }

    public static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // a finger touches the view at that fraction of its width and lifts
    public static void touch(View view, float fraction) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * fraction;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.run(1000);
    }
}
