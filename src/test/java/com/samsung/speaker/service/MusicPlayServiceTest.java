package com.samsung.speaker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.fragment.LibraryTest;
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
        MainActivity activity = LibraryTest.queue();
        activity.findViewById(R.id.play_bar_layout).performClick();
        Host.run(1000);
        // repeat one: the song ends and starts again
        activity.findViewById(R.id.play_model).performClick();
        Host.run(100);
        LibraryTest.touch(activity.findViewById(R.id.play_progress), 0.999f);
        assertEquals("Dance.mp3", LibraryTest.text(activity, R.id.play_name));
        assertTrue(Constants.isPlaying);
        assertTrue(Constants.music_progress < 2000);
        // repeat off (one -> all -> random -> off): the last song of the queue ends and stops
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.play_model).performClick();
            Host.run(100);
        }
        activity.findViewById(R.id.play_pre).performClick();
        Host.run(1000);
        LibraryTest.touch(activity.findViewById(R.id.play_progress), 0.999f);
        assertEquals("Lounge.mp3", LibraryTest.text(activity, R.id.play_name));
        assertFalse(Constants.isPlaying);

        // playing, the speaker is switched to AUX 1 by its own key: the phone's music pauses
        activity.findViewById(R.id.play_play).performClick();
        Host.run(1000);
        assertTrue(Constants.isPlaying);
        Speaker.get().notifyApp(new byte[] {0x31, 0x04});
        Host.run(1000);
        assertEquals(4, Constants.SOURCE_ID);
        assertFalse(Constants.isPlaying);
    }
}
