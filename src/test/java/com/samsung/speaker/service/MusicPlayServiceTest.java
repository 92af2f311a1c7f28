package com.samsung.speaker.service;

import static com.samsung.speaker.Steps.queue;
import static com.samsung.speaker.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayServiceTest {

    @After
    public void finish() throws Exception {
        Host.finish();
    }

    @Test
    public void songEndFollowsTheRepeatModeAndLeavingBtPauses() {
        MainActivity activity = queue();
        Host.tap(activity, R.id.play_bar_layout);
        // repeat one: the song ends and starts again
        Host.tap(activity, R.id.play_model);
        toTheEnd(activity);
        assertEquals("Dance.mp3", text(activity.findViewById(R.id.play_name)));
        assertTrue(Constants.isPlaying);
        // Under 2000 ms of progress means the song started over instead of staying at its end.
        assertTrue(Constants.music_progress < 2000);
        // repeat off (one -> all -> random -> off): the last song of the queue ends and stops
        for (int i = 0; i < 3; i++) {
            Host.tap(activity, R.id.play_model);
        }
        // From Dance, previous gives Lounge, the last of the queue, so its end finds no next song.
        Host.tap(activity, R.id.play_pre);
        toTheEnd(activity);
        assertEquals("Lounge.mp3", text(activity.findViewById(R.id.play_name)));
        assertFalse(Constants.isPlaying);

        // playing, the speaker is switched to AUX 1 by its own key: the phone's music pauses
        Host.tap(activity, R.id.play_play);
        assertTrue(Constants.isPlaying);
        // Only a frame from the speaker changes the source here; the app must read it on its
        // Bluetooth thread.
        Speaker.get().notifyApp(new byte[] {0x31, 0x04});
        Host.run(1000);
        assertEquals(4, Constants.SOURCE_ID);
        assertFalse(Constants.isPlaying);
    }

    // a finger puts the progress bar at the song's last moment
    private static void toTheEnd(MainActivity activity) {
        View progress = activity.findViewById(R.id.play_progress);
        // 0.999 of the width keeps x inside the view while landing next to the bar's end; the
        // finger is held 50 ms.
        Host.touch(progress, 50, progress.getWidth() * 0.999f, progress.getHeight() / 2f);
        Host.run(1000);
    }
}
