/*
 * Tests of the DJ effect screen. The speaker's values are set before open, so the screen's first
 * answers carry them, and the received frames are cleared so only frames from this screen are
 * checked. The first test follows the query chain, the selection, the seek bar and the tempo row
 * that appears after a USB source answer. The second clears the current device, pushes a source
 * answer, and checks EventBus's log for exceptions from the screen's handlers.
 */
package com.samsung.speaker.gjw;

import static com.samsung.speaker.Steps.open;
import static com.samsung.speaker.Steps.sent;
import static com.samsung.speaker.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.samsung.speaker.R;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectTest {
    private final Speaker speaker = Speaker.get();

    @Test
    public void djEffectsFollowSpeakerAndSendChoices() {
        speaker.dj[3] = 20;
        speaker.sound[8][0] = 3;
        speaker.sound[6][0] = 9;
        Activity activity = open();
        // Clearing here means the order check below sees only the frames the DJ Effect tap causes.
        speaker.received.clear();
        Host.tap(activity, "DJ Effect");
        // the query chain: 42 06, on its answer 42 05, on that answer 52 03
        assertTrue(Host.runUntil(() -> speaker.frames(0x42, 0x52).contains("52 03"), 5000));
        List<String> queries = speaker.frames(0x42, 0x52);
        // The list is used as the assertion message, so a failure shows the frames in the order
        // they were sent.
        assertTrue(queries.toString(), queries.indexOf("42 06") < queries.indexOf("42 05") && queries.indexOf("42 05") < queries.indexOf("52 03"));
        View delay = activity.findViewById(R.id.delay_view);
        View filter = activity.findViewById(R.id.filterView);
        View tempo = activity.findViewById(R.id.tempoView);
        assertTrue(Host.runUntil(filter::isSelected, 5000));
        assertEquals("+4", text(filter.findViewById(R.id.show_number)));
        // The tempo row is GONE while the source is not USB.
        assertEquals(View.GONE, tempo.getVisibility());

        delay.performClick();
        // Selecting delay sends one frame and moves the selection away from the filter.
        sent(0x40, 5, 1, 2, 16);
        assertTrue(delay.isSelected() && !filter.isSelected());

        SeekBar seek = activity.findViewById(R.id.delay_seekBar);
        // Presses at half width and moves to three quarters, over 200.
        Host.touch(seek, 200, seek.getWidth() / 2f, seek.getHeight() / 2f, seek.getWidth() * 3 / 4f, seek.getHeight() / 2f);
        int progress = seek.getProgress();
        // Above 15, the label below is positive.
        assertTrue(progress > 15);
        sent(0x40, 5, 2, 2, progress + 1);
        // The frame carries progress + 1 and the label shows progress − 15, so the label is the
        // sent value less 16. For example, a sent 20 reads +4.
        assertEquals("+" + (progress - 15), text(activity.findViewById(R.id.delay_show)));
        // tapping the one effect on turns the effects off
        delay.performClick();
        sent(0x40, 5, 1, 1, 1);
        assertTrue(Host.runUntil(() -> !delay.isSelected(), 5000));

        // the tempo row is there for the USB sources only
        speaker.notifyApp(new byte[] {0x31, 2});
        assertTrue(Host.runUntil(() -> tempo.getVisibility() == View.VISIBLE, 5000));
        assertEquals("x1.3", text(tempo.findViewById(R.id.show_number)));
        tempo.performClick();
        sent(0x40, 6, 0, 9, 0);
    }

    @Test
    public void withNoCurrentSpeakerTheScreenTakesAFrameWithoutFailing() {
        open("DJ Effect");
        Constants.CURRENT_DEVICE = null;
        // Clearing the log means only what this one frame causes is checked.
        ShadowLog.clear();
        // the speaker turns to USB 1 (the music service takes it first, then the screen's handlers)
        speaker.notifyApp(new byte[] {0x31, 2});
        // SOURCE_ID reaching 2 shows that the frame was handled before the logs are read.
        assertTrue(Host.runUntil(() -> Constants.SOURCE_ID == 2, 5000));
        // EventBus catches what a handler throws and logs it
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertFalse(item.msg, item.msg.contains("gjw.EffectFragment") || item.msg.contains("gjw.DjEffectFragment")
                    || item.msg.contains("gjw.LightingFragment"));
        }
    }

    @After
    public void finish() throws Exception {
        Host.finish();
    }
}
