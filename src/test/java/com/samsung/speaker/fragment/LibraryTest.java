/*
 * Queues all the phone's songs through Steps.queue and checks the BT source player: list order,
 * next and previous, pause, seek and the play-mode setting.
 */
package com.samsung.speaker.fragment;

import static com.samsung.speaker.Steps.queue;
import static com.samsung.speaker.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.stubs.Host;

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
        MainActivity activity = queue();
        String screen = Host.screen(activity);
        // Each file name shows over its artist, in this order.
        assertTrue(screen, screen.contains("Dance.mp3\nDJ Kim\nIntro.mp3\nMC Lee\nLounge.mp3\nPark\n"));
        Host.tap(activity, R.id.play_bar_layout);
        assertEquals("Dance.mp3", text(activity.findViewById(R.id.play_name)));
        assertTrue(Constants.isPlaying);
        // Next and previous step through the queue in list order.
        Host.tap(activity, R.id.play_next);
        assertEquals("Intro.mp3", text(activity.findViewById(R.id.play_name)));
        Host.tap(activity, R.id.play_pre);
        assertEquals("Dance.mp3", text(activity.findViewById(R.id.play_name)));
        Host.tap(activity, R.id.play_play);
        assertFalse(Constants.isPlaying);
        // seek to the middle (1:40 of 3:20), play on
        View progress = activity.findViewById(R.id.play_progress);
        Host.touch(progress, 50, progress.getWidth() / 2f, progress.getHeight() / 2f);
        activity.findViewById(R.id.play_play).performClick();
        Host.run(1500);
        assertTrue(Constants.isPlaying);
        // The touch at half of 3:20 (200 s) puts playback at 100 s, 01:40; after the 1.5 s run the
        // clock reads 01:41.
        assertEquals("01:41", text(activity.findViewById(R.id.play_time)));
        Host.tap(activity, R.id.play_model);
        // One tap on the mode button stores 1 under music_play_model, where 0 is the default read
        // here.
        assertEquals(1, MyApp.sp.sp.getInt("music_play_model", 0));
    }
}
