package com.samsung.speaker;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.samsung.speaker.activity.MainActivity;
import com.samsung.speaker.stubs.Host;
import com.samsung.speaker.stubs.Speaker;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * The steps the tests share: a user who has turned the tips off connects and opens a screen, or queues the phone's
 * songs; the screen comes to show a text; the speaker comes to get a frame.
 */
public class Steps {

    /**
     * A user who has ticked "Don't show again" on the tips connects (Home shows), then taps those texts in turn.
     */
    public static MainActivity open(String... texts) {
        // All three tip flags off, so no tips overlay covers the texts later taps look for.
        MyApp.sp.setHomeTipsBoolean(false);
        MyApp.sp.setDjTipsBoolean(false);
        MyApp.sp.setLiTipsBoolean(false);
        MainActivity activity = Host.connect();
        for (String text : texts) {
            Host.tap(activity, text);
        }
        return activity;
    }

    /**
     * Such a user connects, opens the library (Source, then Bluetooth) and adds all the songs to the queue: the
     * first one plays.
     */
    public static MainActivity queue() {
        // "Bluetooth" twice: the Home button first, then the source of the same name in the list
        // it opens.
        MainActivity activity = open("Bluetooth", "Bluetooth", "Select all");
        // Adds the selected songs to the queue.
        Host.tap(activity, R.id.header_right);
        return activity;
    }

    /**
     * Runs the app until the screen shows that text.
     */
    public static void see(Activity activity, String text) {
        // Up to 20 s. On failure, the whole screen text is printed.
        if (!Host.runUntil(() -> Host.screen(activity).contains(text), 20000)) {
            throw new AssertionError("no \"" + text + "\" on\n" + Host.screen(activity));
        }
    }

    /**
     * Runs the app until the speaker gets a frame with that payload.
     */
    public static void sent(int... payload) {
        Speaker speaker = Speaker.get();
        if (!Host.runUntil(() -> speaker.got(payload), 20000)) {
            // The payload in two-digit hex, for example {0x25, 5, 0, 2} gives "25 05 00 02", shown
            // next to all the frames the speaker got.
            String frame = IntStream.of(payload).mapToObj(b -> String.format("%02X", b)).collect(Collectors.joining(" "));
            throw new AssertionError("not sent: " + frame + ", sent: " + speaker.frames());
        }
    }

    /**
     * The text the view shows.
     */
    public static String text(View view) {
        // The view must be a TextView, or this throws ClassCastException.
        return ((TextView) view).getText().toString();
    }
}
