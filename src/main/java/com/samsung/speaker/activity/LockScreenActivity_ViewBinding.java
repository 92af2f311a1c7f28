/*
 * Connects LockScreenActivity's view fields and its onClick handler to the inflated layout, and
 * later clears them. The one-argument constructor uses the window's decor view as the root; the
 * two-argument one looks up each id and fails if a view is missing or has the wrong type. The
 * play, previous and next views each get a DebouncingOnClickListener that forwards to
 * target.onClick. unbind nulls the fields, detaches the listeners and works only once.
 */
package com.samsung.speaker.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.speaker.R;

public class LockScreenActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; unbind uses null here to detect a second call.
   */
  private LockScreenActivity target;

  /**
   * Views that carry listeners are kept so unbind can remove those listeners.
   */
  private View lockScreenPlayView;
  private View lockScreenPlayBeforeView;
  private View lockScreenPlayAfterView;

  public LockScreenActivity_ViewBinding(LockScreenActivity target) {
    // Uses the decor view as the root, so the layout must already be set on the window before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public LockScreenActivity_ViewBinding(final LockScreenActivity target, View source) {
    this.target = target;

    View view;
    target.lock_screen_layout = Utils.findRequiredViewAsType(source, R.id.lock_screen_layout, "field 'lock_screen_layout'", FrameLayout.class);
    target.lock_screen_time = Utils.findRequiredViewAsType(source, R.id.lock_screen_time, "field 'lock_screen_time'", TextView.class);
    target.lock_screen_date = Utils.findRequiredViewAsType(source, R.id.lock_screen_date, "field 'lock_screen_date'", TextView.class);
    target.lock_screen_source = Utils.findRequiredViewAsType(source, R.id.lock_screen_source, "field 'lock_screen_source'", TextView.class);
    target.lock_screen_song_image = Utils.findRequiredViewAsType(source, R.id.lock_screen_song_image, "field 'lock_screen_song_image'", ImageView.class);
    // One lookup serves both the field and the click listener; the description string appears in
    // the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.lock_screen_play, "field 'lock_screen_play' and method 'onClick'");
    target.lock_screen_play = Utils.castView(view, R.id.lock_screen_play, "field 'lock_screen_play'", ImageView.class);
    lockScreenPlayView = view;
    // Clicks reach onClick through this listener, and onClick then applies its own 500 ms check on
    // top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lock_screen_song_name = Utils.findRequiredViewAsType(source, R.id.lock_screen_song_name, "field 'lock_screen_song_name'", TextView.class);
    target.lock_screen_song_singer = Utils.findRequiredViewAsType(source, R.id.lock_screen_song_singer, "field 'lock_screen_song_singer'", TextView.class);
    target.lock_screen_control = Utils.findRequiredViewAsType(source, R.id.lock_screen_control, "field 'lock_screen_control'", LinearLayout.class);
    target.lock_screen_open_lock = Utils.findRequiredViewAsType(source, R.id.lock_screen_open_lock, "field 'lock_screen_open_lock'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.lock_screen_imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.lock_screen_imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.lock_screen_imageView3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.lock_screen_imageView4, "field 'imageView4'", ImageView.class);
    // The previous and next views are bound only for clicks and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.lock_screen_play_before, "method 'onClick'");
    lockScreenPlayBeforeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_screen_play_after, "method 'onClick'");
    lockScreenPlayAfterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LockScreenActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lock_screen_layout = null;
    target.lock_screen_time = null;
    target.lock_screen_date = null;
    target.lock_screen_source = null;
    target.lock_screen_song_image = null;
    target.lock_screen_play = null;
    target.lock_screen_song_name = null;
    target.lock_screen_song_singer = null;
    target.lock_screen_control = null;
    target.lock_screen_open_lock = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;

    // Removing the listeners means the views no longer hold a reference to the activity through
    // them.
    lockScreenPlayView.setOnClickListener(null);
    lockScreenPlayView = null;
    lockScreenPlayBeforeView.setOnClickListener(null);
    lockScreenPlayBeforeView = null;
    lockScreenPlayAfterView.setOnClickListener(null);
    lockScreenPlayAfterView = null;
  }
}
