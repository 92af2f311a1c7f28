/*
 * ButterKnife binding for USBQueueListActivity: the constructor looks up each view by id, casts it
 * into the activity's fields and attaches listeners that forward list item clicks to OnItemClick
 * and button clicks to onClick. unbind undoes this by clearing the fields and detaching the
 * listeners. The one-argument constructor uses the window's decor view as its root, so it only
 * finds the views after setContentView has run.
 */
package com.samsung.speaker.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.speaker.R;
import com.samsung.speaker.view.MySeekBar;

public class USBQueueListActivity_ViewBinding implements Unbinder {
    private USBQueueListActivity target;

    /**
     * Views that received listeners are kept here so unbind can detach them.
     */
    private View queueMusicListView;
    private View queueMusicPlayView;
    private View queueMusicVolView;
    private View queueMusicPreView;
    private View queueMusicNextView;

    public USBQueueListActivity_ViewBinding(USBQueueListActivity target) {
        // Searches the whole window, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public USBQueueListActivity_ViewBinding(final USBQueueListActivity target, View source) {
        this.target = target;

        View view;
        // A missing id makes the findRequired helpers throw an IllegalStateException whose message
        // names the field given here.
        target.usb_queue_content = Utils.findRequiredViewAsType(source, R.id.usb_queue_content, "field 'usb_queue_content'", LinearLayout.class);
        target.headView = Utils.findRequiredView(source, R.id.usb_queue_header, "field 'headView'");
        // The description names both the field and the method, since this one view feeds both.
        view = Utils.findRequiredView(source, R.id.usb_queue_music_list, "field 'queue_music_list' and method 'OnItemClick'");
        target.queue_music_list = Utils.castView(view, R.id.usb_queue_music_list, "field 'queue_music_list'", ListView.class);
        queueMusicListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3
                    ) {
                        target.OnItemClick(p0, p1, p2, p3);
                    }
                }
        );
        target.queue_music_progress = Utils.findRequiredViewAsType(source, R.id.usb_queue_music_progress, "field 'queue_music_progress'", MySeekBar.class);
        target.queue_music_img = Utils.findRequiredViewAsType(source, R.id.usb_queue_music_img, "field 'queue_music_img'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.usb_queue_music_play, "field 'queue_music_play' and method 'onClick'");
        target.queue_music_play = Utils.castView(view, R.id.usb_queue_music_play, "field 'queue_music_play'", ImageView.class);
        queueMusicPlayView = view;
        // Wrapped in ButterKnife's debouncing listener, which calls doClick rather than onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.usb_queue_music_vol, "field 'usb_queue_music_vol' and method 'onClick'");
        target.usb_queue_music_vol = Utils.castView(view, R.id.usb_queue_music_vol, "field 'usb_queue_music_vol'", ImageView.class);
        queueMusicVolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.queue_vol_seekbar = Utils.findRequiredViewAsType(source, R.id.usb_queue_vol_seekbar, "field 'queue_vol_seekbar'", MySeekBar.class);
        // Previous and next have no field in the activity, only a click handler.
        view = Utils.findRequiredView(source, R.id.usb_queue_music_pre, "method 'onClick'");
        queueMusicPreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.usb_queue_music_next, "method 'onClick'");
        queueMusicNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        USBQueueListActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the activity stops holding views after unbinding.
        target.usb_queue_content = null;
        target.headView = null;
        target.queue_music_list = null;
        target.queue_music_progress = null;
        target.queue_music_img = null;
        target.queue_music_play = null;
        target.usb_queue_music_vol = null;
        target.queue_vol_seekbar = null;
        ((AdapterView<?>) queueMusicListView).setOnItemClickListener(null);
        queueMusicListView = null;
        queueMusicPlayView.setOnClickListener(null);
        queueMusicPlayView = null;
        queueMusicVolView.setOnClickListener(null);
        queueMusicVolView = null;
        queueMusicPreView.setOnClickListener(null);
        queueMusicPreView = null;
        queueMusicNextView.setOnClickListener(null);
        queueMusicNextView = null;
    }
}
