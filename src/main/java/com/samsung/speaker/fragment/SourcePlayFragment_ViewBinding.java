/*
 * Binds SourcePlayFragment's views from the inflated layout root `source`. Each required view is
 * looked up, cast to its declared type and stored in a fragment field. Clicks on seven views are
 * routed to the fragment's one onClick(View), which must tell them apart by the view it receives.
 * unbind undoes this exactly once: it nulls the fragment's fields and detaches the listeners
 * through the view references kept here.
 */
package com.samsung.speaker.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.speaker.R;
import com.samsung.speaker.view.MySeekBar;

public class SourcePlayFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that null also marks the binding as already
   * cleared.
   */
  private SourcePlayFragment target;

  /**
   * The view7f... fields keep each clickable view so unbind can remove its listener, including
   * play_header_left, play_pre and play_next, which have no field on the fragment.
   */
  private View view7f080272;

  private View view7f0801ee;

  private View view7f080214;

  private View view7f0801fd;

  private View view7f080292;

  private View view7f0801fb;

  private View view7f0801ea;

  public SourcePlayFragment_ViewBinding(final SourcePlayFragment target, View source) {
    this.target = target;

    // One local reused for every clickable view, so each view7f... field must be assigned before
    // the next lookup overwrites it.
    View view;
    target.play_name = Utils.findRequiredViewAsType(source, R.id.play_name, "field 'play_name'", TextView.class);
    target.play_singer = Utils.findRequiredViewAsType(source, R.id.play_singer, "field 'play_singer'", TextView.class);
    target.play_image = Utils.findRequiredViewAsType(source, R.id.play_image, "field 'play_image'", ImageView.class);
    target.play_progress = Utils.findRequiredViewAsType(source, R.id.play_progress, "field 'play_progress'", MySeekBar.class);
    target.play_time = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'play_time'", TextView.class);
    target.play_duration = Utils.findRequiredViewAsType(source, R.id.play_duration, "field 'play_duration'", TextView.class);
    target.play_bt_layout = Utils.findRequiredViewAsType(source, R.id.play_bt_layout, "field 'play_bt_layout'", ConstraintLayout.class);
    // Lookup and cast are split so one View object both fills the fragment field and is kept for
    // unbind; if the id is missing from the layout, Butter Knife throws and uses the description
    // string in its message.
    view = Utils.findRequiredView(source, R.id.play_play, "field 'play_play' and method 'onClick'");
    target.play_play = Utils.castView(view, R.id.play_play, "field 'play_play'", ImageView.class);
    view7f080272 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks; every listener here calls the same
    // target.onClick, so that method has to branch on the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_model, "field 'play_model' and method 'onClick'");
    target.play_model = Utils.castView(view, R.id.play_model, "field 'play_model'", ImageView.class);
    view7f0801ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_vol, "field 'play_vol' and method 'onClick'");
    target.play_vol = Utils.castView(view, R.id.play_vol, "field 'play_vol'", ImageView.class);
    view7f080214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.play_text = Utils.findRequiredViewAsType(source, R.id.play_text, "field 'play_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_list_img, "field 'play_list_img' and method 'onClick'");
    target.play_list_img = Utils.castView(view, R.id.play_list_img, "field 'play_list_img'", ImageView.class);
    view7f0801fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.play_seekbar = Utils.findRequiredViewAsType(source, R.id.play_seekbar, "field 'play_seekbar'", MySeekBar.class);
    // These last three views are bound only for clicks, so the view7f... field is the only
    // reference this class holds to each of them.
    view = Utils.findRequiredView(source, R.id.play_header_left, "method 'onClick'");
    view7f080292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_pre, "method 'onClick'");
    view7f0801fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_next, "method 'onClick'");
    view7f0801ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before the field is cleared so the fragment's fields can still be reached
    // below.
    SourcePlayFragment target = this.target;
    // A second unbind call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no references to the views of this layout.
    target.play_name = null;
    target.play_singer = null;
    target.play_image = null;
    target.play_progress = null;
    target.play_time = null;
    target.play_duration = null;
    target.play_bt_layout = null;
    target.play_play = null;
    target.play_model = null;
    target.play_vol = null;
    target.play_text = null;
    target.play_list_img = null;
    target.play_seekbar = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which reference
    // the fragment.
    view7f080272.setOnClickListener(null);
    view7f080272 = null;
    view7f0801ee.setOnClickListener(null);
    view7f0801ee = null;
    view7f080214.setOnClickListener(null);
    view7f080214 = null;
    view7f0801fd.setOnClickListener(null);
    view7f0801fd = null;
    view7f080292.setOnClickListener(null);
    view7f080292 = null;
    view7f0801fb.setOnClickListener(null);
    view7f0801fb = null;
    view7f0801ea.setOnClickListener(null);
    view7f0801ea = null;
  }
}
