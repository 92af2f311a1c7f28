package com.samsung.speaker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import com.samsung.speaker.R;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;
import com.samsung.speaker.utils.CommandUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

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
        click(id, R.id.widget_music_play, () -> "Intro".contentEquals(
                ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_music_name)).getText()));
        click(id, R.id.widget_music_play, () -> !Constants.isPlaying);
        click(id, R.id.widget_music_after, () -> "Dance".equals(Constants.usbSongName));
        click(id, R.id.widget_music_before, () -> "Intro".equals(Constants.usbSongName));

        assertEquals(Arrays.asList("21 07", "21 01", "21 03", "21 02"), speaker.received.stream()
                .map(p -> String.join(" ", CommandUtil.printHexString(p))).filter(p -> p.startsWith("21"))
                .collect(Collectors.toList()));
    }

    @Test
    public void openAppStartsMainActivity() {
        int id = widgets.createWidget(SpeakerWidgetProvider.class, R.layout.speaker_widget_provider);
        widgets.getViewFor(id).performClick();
        Host.run(100);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    // taps the widget's button, runs the app until done holds, then waits out the widget's 500 ms (wall clock) between taps
    private void click(int id, int button, BooleanSupplier done) {
        widgets.getViewFor(id).findViewById(button).performClick();
        assertTrue(Host.waitFor(done, 10000));
        try {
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
