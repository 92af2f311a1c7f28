package com.samsung.speaker.service;

import static com.samsung.speaker.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.samsung.speaker.R;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * USBPlayService's foreground notification (speaker_notify): its buttons reach the service and the speaker.
 */
@RunWith(RobolectricTestRunner.class)
public class USBPlayServiceTest {

    @Test
    public void notificationButtonsReachTheService() {
        Speaker speaker = Speaker.get();
        // Set before connect so the app finds the speaker already on that source.
        speaker.source = 2;
        Host.connect();
        USBPlayService service = Host.service(USBPlayService.class);
        assertEquals(R.layout.speaker_notify, shadowOf(service).getLastForegroundNotification().contentView.getLayoutId());

        // notification() inflates the latest foreground notification anew on each use, so every
        // check sees the views the service posted last rather than a stale copy.
        notification(service).findViewById(R.id.notify_music_play).performClick();
        assertTrue(Host.runUntil(() -> "Intro".equals(text(notification(service).findViewById(R.id.notify_music_name))), 10000));
        assertTrue(speaker.got(0x21, 0x07));
        notification(service).findViewById(R.id.notify_music_close).performClick();
        assertTrue(Host.runUntil(() -> shadowOf(service).isForegroundStopped(), 10000));
    }

    // the service's notification as the status bar shows it
    private static View notification(USBPlayService service) {
        return shadowOf(service).getLastForegroundNotification().contentView.apply(RuntimeEnvironment.getApplication(), null);
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
