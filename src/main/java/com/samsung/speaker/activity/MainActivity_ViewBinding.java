/*
 * Connects MainActivity's view fields to the views in its layout and later clears them, following
 * ButterKnife's Unbinder contract. Binding finds each view by id in the source view and assigns it
 * to the matching field. unbind sets those same fields back to null so the activity's views can be
 * freed.
 */
package com.samsung.speaker.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.speaker.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit source, views are searched in the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws if an id is missing from the source or the view has a different
   * type. A layout change without a matching field change therefore fails here, at bind time.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
    target.main_no_playbar = Utils.findRequiredViewAsType(source, R.id.main_no_playbar, "field 'main_no_playbar'", FrameLayout.class);
    target.main_has_playbar = Utils.findRequiredViewAsType(source, R.id.main_has_playbar, "field 'main_has_playbar'", LinearLayout.class);
    target.main_play_bar = Utils.findRequiredViewAsType(source, R.id.main_play_bar, "field 'main_play_bar'", FrameLayout.class);
    target.main_pager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'main_pager'", FrameLayout.class);
    target.main_queue_list = Utils.findRequiredViewAsType(source, R.id.main_queue_list, "field 'main_queue_list'", FrameLayout.class);
    target.main_tips = Utils.findRequiredViewAsType(source, R.id.main_tips, "field 'main_tips'", FrameLayout.class);
    // Only a plain View is required for this field, so no type check is done.
    target.main_no_playbar_bg = Utils.findRequiredView(source, R.id.main_no_playbar_bg, "field 'main_no_playbar_bg'");
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are, so this binding no longer holds the activity.
    this.target = null;

    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.main_no_playbar = null;
    target.main_has_playbar = null;
    target.main_play_bar = null;
    target.main_pager = null;
    target.main_queue_list = null;
    target.main_tips = null;
    target.main_no_playbar_bg = null;
    target.rootView = null;
  }
}
