/*
 * Robolectric tests of the play queue screen, which is reached from the now-playing screen's list
 * button. Each test drives MainActivity with Host taps, touches and clock runs. It then checks the
 * screen text from Host.screen, the static playback state in Constants (currentMedia, isPlaying,
 * CURRENT_DEVICE), the values the speaker recorded in its sound array, or the stored queue order
 * read back through MusicBiz. One test instead inflates the queue row layout on its own and checks
 * the row's layout numbers.
 */
package com.samsung.speaker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.samsung.speaker.R;
import com.samsung.speaker.Steps;
import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.bean.MediaBean;
import com.samsung.speaker.biz.MusicBiz;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QueueListTest {

    /**
     * JUnit runs this after every test, including a failed one, so Host.finish() also follows a
     * test that stopped at an assertion.
     */
    @After
    public void finish() throws Exception {
        Host.finish();
    }

    @Test
    public void queuePlaysEditsReordersAndSetsTheVolume() {
        MainActivity activity = queue();
        // Host.screen joins the visible texts with line breaks. Only the start is checked: the
        // header with its count of three, the Edit button, then the first row's title and artist.
        assertTrue(Host.screen(activity).startsWith("Queue(3)\nEdit\nDance.mp3\nDJ Kim\n"));
        Host.tap(activity, "Lounge.mp3");
        // Tapping a row makes its song the one in Constants.currentMedia.
        assertEquals("Lounge.mp3", Constants.currentMedia.getName());

        // mute, then the volume bar to its middle
        Host.tap(activity, R.id.queue_music_vol);
        View volume = activity.findViewById(R.id.queue_vol_seekbar);
        // Host.touch holds a 50-long press at the bar's centre, which sets the volume to the
        // middle of its range.
        Host.touch(volume, 50, volume.getWidth() / 2f, volume.getHeight() / 2f);
        // Lets the app run so that its frames reach the speaker before the sound values are read.
        Host.run(1000);
        // The mute tap leaves 1 in sound[7][0]. The middle of the bar gives 25, half of the 50
        // (0x32) that a full bar sends in USBTest.
        assertEquals(1, Speaker.get().sound[7][0]);
        assertEquals(25, Speaker.get().sound[1][0]);

        // delete the playing song: the next one plays
        Host.tap(activity, "Edit");
        Host.tap(activity, "Lounge.mp3");
        // The remove button is clicked through its id, and the confirmation dialog is then
        // answered with Yes.
        activity.findViewById(R.id.queue_remove).performClick();
        Host.tap(activity, "Yes");
        assertTrue(Host.screen(activity).startsWith("Queue(2)\n"));
        // The rows are Dance, Intro, Lounge, so Lounge was last. The song after it wraps to the
        // first row, Dance, which must also be playing.
        assertEquals("Dance.mp3", Constants.currentMedia.getName());
        assertTrue(Constants.isPlaying);

        // drag Intro above Dance by its handle
        ListView list = activity.findViewById(R.id.queue_music_list);
        // The handle of row 1 (Intro) moves up by the height of row 0; a negative dy moves it
        // toward the top.
        drag(activity, list.getChildAt(1).findViewById(R.id.library_music_move), -list.getChildAt(0).getHeight());
        // The order is read from the queue that MusicBiz returns, not from the rows, so the move
        // must have been stored.
        assertEquals(Arrays.asList("Intro.mp3", "Dance.mp3"), names(new MusicBiz(activity).getQueueList()));
    }

    @Test
    public void aSongGoneFromThePhoneLeavesTheQueue() {
        MainActivity activity = queue();
        // the user has deleted Intro from the phone: tapped, it cannot be opened and leaves the queue; the next one plays
        activity.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.TITLE + "=?", new String[] {"Intro"});
        Host.tap(activity, "Intro.mp3");
        assertTrue(Host.screen(activity).startsWith("Queue(2)\n"));
        assertFalse(Host.screen(activity).contains("Intro.mp3"));
        // Lounge is the song after Intro, so it becomes current and plays.
        assertEquals("Lounge.mp3", Constants.currentMedia.getName());
        assertTrue(Constants.isPlaying);
    }

    @Test
    public void withNoCurrentSpeakerTheQueueShowsWithTheVolumeOff() {
        MainActivity activity = Steps.queue();
        // The device is cleared after Steps.queue() but before the queue opens, so the screen is
        // built with no current speaker.
        Constants.CURRENT_DEVICE = null;
        Host.tap(activity, R.id.play_bar_layout);
        Host.tap(activity, R.id.play_list_img);
        assertTrue(Host.screen(activity).startsWith("Queue(3)\n"));
        // With no speaker, the queue's volume button is left not clickable.
        assertFalse(activity.findViewById(R.id.queue_music_vol).isClickable());
    }

    // a queue row placed away from its parent's left edge lays its content and its menu out in its own coordinates
    @Test
    public void aRowAwayFromItsParentsEdgeKeepsItsContentAndMenuInPlace() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The row is added to a parent 400 wide, padded 40 on the left, and laid out once at 400
        // by 200.
        parent.setPadding(40, 0, 0, 0);
        ViewGroup row = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.music_item, parent, false);
        parent.addView(row);
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 200);
        // The row starts at 40 in its parent. Its children are checked in the row's own
        // coordinates: the content at 0, and the menu at 360, that is, 400 less 40.
        assertEquals(40, row.getLeft());
        assertEquals(0, row.getChildAt(0).getLeft());
        assertEquals(360, row.getChildAt(1).getLeft());
    }

    // the queue of all the songs, from now-playing's list button
    private static MainActivity queue() {
        // The play bar opens now playing, and its list button then opens the queue.
        MainActivity activity = Steps.queue();
        Host.tap(activity, R.id.play_bar_layout);
        Host.tap(activity, R.id.play_list_img);
        return activity;
    }

    /**
     * Keeps the songs' order, so the result can be compared with an ordered list.
     */
    private static List<String> names(List<MediaBean> songs) {
        List<String> names = new ArrayList<>();
        for (MediaBean song : songs) {
            names.add(song.getName());
        }
        return names;
    }

    // a finger presses the view, moves by dy and lifts, a move a frame (16 ms); the list animates frame by frame
    private static void drag(MainActivity activity, View view, float dy) {
        // The press point is the centre of the view in window coordinates, because the events are
        // dispatched to the whole activity.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // One down time is shared by every event, so all of them belong to a single gesture.
        long down = SystemClock.uptimeMillis();
        // Frame 0 presses, frames 1 to 9 move, and frame 10 lifts. Frames 11 to 39 send nothing
        // and only let the list animate.
        for (int frame = 0; frame < 40; frame++) {
            if (frame <= 10) {
                int action = frame == 0 ? MotionEvent.ACTION_DOWN : frame == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                // The offset is dy × min(frame, 8) / 8, so it reaches the full dy at frame 8 and
                // is held there. For example, with dy −120, frame 4 is at y − 60, and frames 8 to
                // 10 are at y − 120.
                activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y + dy * Math.min(frame, 8) / 8, 0));
            }
            // Each frame advances the clock by 16 and then runs exactly one main-looper task, so
            // the animation steps in time with the touches.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Host.run(1000);
    }
}
