package com.samsung.speaker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.samsung.speaker.fragment.LibraryTest;
import com.samsung.speaker.stubs.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeakerWidgetTest {

    @After
    public void finish() throws Exception {
        Host.finish();
    }

    @Test
    public void widgetAndNotificationControlThePhoneMusic() throws Exception {
        MainActivity activity = LibraryTest.queue();
        assertEquals("Dance.mp3", Constants.currentMedia.getName());

        // the user puts the widget on the home screen and taps next
        Application app = RuntimeEnvironment.getApplication();
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(SpeakerWidgetProvider.class, R.layout.speaker_widget_provider);
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.widget_music_after).performClick();
        Host.run(1000);
        assertEquals("Intro.mp3", Constants.currentMedia.getName());

        // the controls ignore a tap within half a second of the last by the wall clock, which the host does not run
        // on: wait. The notification's pause; then, from the phone's home screen, its body opens now-playing
        Thread.sleep(600);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        View notify = notification.contentView.apply(app, new FrameLayout(app));
        notify.findViewById(R.id.notify_music_play).performClick();
        Host.run(1000);
        assertFalse(Constants.isPlaying);
        Host.home();
        notify.findViewById(R.id.notify_layout).performClick();
        Host.run(1000);
        assertEquals("Intro.mp3", LibraryTest.text(activity, R.id.play_name));
        assertTrue(activity.findViewById(R.id.play_name).isShown());
    }
}
