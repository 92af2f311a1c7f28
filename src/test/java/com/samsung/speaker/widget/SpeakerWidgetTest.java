package com.samsung.speaker.widget;

import static com.samsung.speaker.Steps.queue;
import static com.samsung.speaker.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The home-screen widget: its buttons drive the speaker, MUSIC_CHANGE redraws it, and it opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerWidgetTest {
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));

    @Test
    public void buttonsDriveTheSpeakerAndTheWidgetRedraws() {
        Speaker speaker = Speaker.get();
        speaker.source = 2;
        Host.connect();
        int id = widgets.createWidget(SpeakerWidgetProvider.class, R.layout.speaker_widget_provider);
        // The first play tap shows the song name "Intro" on the widget; the second pauses.
        click(id, R.id.widget_music_play, () -> "Intro".equals(text(widgets.getViewFor(id).findViewById(R.id.widget_music_name))));
        click(id, R.id.widget_music_play, () -> !Constants.isPlaying);
        click(id, R.id.widget_music_after, () -> "Dance".equals(Constants.usbSongName));
        click(id, R.id.widget_music_before, () -> "Intro".equals(Constants.usbSongName));

        // One 0x21 frame for each tap, in tap order: the second play tap sends 01, not 07 again.
        assertEquals(Arrays.asList("21 07", "21 01", "21 03", "21 02"), speaker.frames(0x21));
    }

    @Test
    public void openAppStartsMainActivity() {
        int id = widgets.createWidget(SpeakerWidgetProvider.class, R.layout.speaker_widget_provider);
        // A tap on the widget body, not on one of its buttons, opens the app.
        widgets.getViewFor(id).performClick();
        // Host.run also builds the activities the app starts, so MainActivity exists after it.
        Host.run(100);
        assertNotNull(Host.activity(MainActivity.class));
    }

    @Test
    public void widgetAndNotificationControlThePhoneMusic() throws Exception {
        MainActivity activity = queue();
        // The queue starts on Dance, so next must give Intro.
        assertEquals("Dance.mp3", Constants.currentMedia.getName());

        // the user puts the widget on the home screen and taps next
        Application app = RuntimeEnvironment.getApplication();
        int widget = widgets.createWidget(SpeakerWidgetProvider.class, R.layout.speaker_widget_provider);
        widgets.getViewFor(widget).findViewById(R.id.widget_music_after).performClick();
        Host.run(1000);
        assertEquals("Intro.mp3", Constants.currentMedia.getName());

        // the controls ignore a tap within half a second of the last by the wall clock, which the host does not run
        // on: wait. The notification's pause; then, from the phone's home screen, its body opens now-playing
        Thread.sleep(600);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // The FrameLayout parent gives apply() a parent for the layout's root parameters.
        View notify = notification.contentView.apply(app, new FrameLayout(app));
        notify.findViewById(R.id.notify_music_play).performClick();
        Host.run(1000);
        assertFalse(Constants.isPlaying);
        // The app is left first, so the tap on the notification body has to bring MainActivity
        // back; isShown() then proves it is on screen.
        Host.home();
        notify.findViewById(R.id.notify_layout).performClick();
        Host.run(1000);
        assertEquals("Intro.mp3", text(activity.findViewById(R.id.play_name)));
        assertTrue(activity.findViewById(R.id.play_name).isShown());
    }

    // taps the widget's button, runs the app until done holds, then waits out the widget's 500 ms (wall clock) between taps
    private void click(int id, int button, BooleanSupplier done) {
        widgets.getViewFor(id).findViewById(button).performClick();
        assertTrue(Host.runUntil(done, 10000));
        try {
            // The widget's 500 ms gap is wall-clock time, and Host.run moves only the looper
            // clock, so only a real sleep gets past it.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
