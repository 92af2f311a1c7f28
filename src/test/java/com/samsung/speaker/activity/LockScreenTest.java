/*
 * Checks that turning the screen off during playback opens LockScreenActivity showing the track,
 * that its play button pauses, and that a swipe closes it so that, with playback stopped, a later
 * screen-off leaves it shut.
 */
package com.samsung.speaker.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.Steps;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.stubs.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @After
    public void finish() throws Exception {
        Host.finish();
    }

    @Test
    public void screenOffWhilePlayingOpensTheLockScreenPlayer() {
        MainActivity main = Steps.open("Bluetooth", "Bluetooth");
        Host.tap(main, "Intro.mp3");
        // Intro.mp3 was tapped to play, so the screen-off finds music playing; the lock screen
        // then lists the source, title and artist.
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.run(1000);
        LockScreenActivity lock = Host.activity(LockScreenActivity.class);
        assertTrue(Host.screen(lock).contains("Bluetooth\nIntro.mp3\nMC Lee\n"));
        Host.tap(lock, R.id.lock_screen_play);
        // Pausing here is what lets the last screen-off pass without a lock screen.
        assertFalse(Constants.isPlaying);

        // a swipe to the right over a third of the screen closes it
        Host.touch(lock.getWindow().getDecorView(), 100, 10, 300, 100, 300, 10 + MyApp.width / 2, 300);
        Host.run(1000);
        assertTrue(lock.isFinishing());
        // not playing: the screen turns off without it
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.run(1000);
        assertNull(Host.activity(LockScreenActivity.class));
    }
}
