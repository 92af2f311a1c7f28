/*
 * Connects RemoteControlFragment to its inflated layout. The constructor injects headerView, then
 * fetches twelve clickable views and gives each one a DebouncingOnClickListener. Each listener
 * forwards the tapped view to target.onClick, which switches on the view id. Every one of those
 * views is kept in a field so that unbind can detach its listener. ButterKnife.bind in the
 * fragment's onCreateView creates this object, and unbind clears the target and works only once.
 */
package com.samsung.speaker.gjw;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.speaker.R;

public class RemoteControlFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the bindings as already
   * released.
   */
  private RemoteControlFragment target;

  /**
   * Each view field below holds one clicked view from the constructor, kept only so unbind can
   * remove its listener and drop the reference.
   */
  private View view7f0801fa;

  private View view7f0801f2;

  private View view7f0801fb;

  private View view7f0801f0;

  private View view7f0801f4;

  private View view7f0801f5;

  private View view7f0801fe;

  private View view7f0801ff;

  private View view7f080201;

  private View view7f0801f1;

  private View view7f0801f6;

  private View view7f080202;

  public RemoteControlFragment_ViewBinding(final RemoteControlFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception mentioning the given description when the id is
    // absent from source, so every id used here must exist in the inflated layout.
    target.headerView = Utils.findRequiredView(source, R.id.remote_control_header, "field 'headerView'");
    view = Utils.findRequiredView(source, R.id.remote_power, "method 'onClick'");
    view7f0801fa = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick; all twelve
    // views forward through the same fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_bt, "method 'onClick'");
    view7f0801f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_usb, "method 'onClick'");
    view7f0801fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_aux, "method 'onClick'");
    view7f0801f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_folder_down, "method 'onClick'");
    view7f0801f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_folder_up, "method 'onClick'");
    view7f0801f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_mute, "method 'onClick'");
    view7f0801fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_play_mode, "method 'onClick'");
    view7f0801ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This debounce is separate from the 2000 ms window that the fragment applies between
    // sound-mode taps.
    view = Utils.findRequiredView(source, R.id.remote_soundmode, "method 'onClick'");
    view7f080201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_bass, "method 'onClick'");
    view7f0801f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_light, "method 'onClick'");
    view7f0801f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The tempo view reports the tap as a whole; the fragment then decides left or right by asking
    // the view.
    view = Utils.findRequiredView(source, R.id.remote_tempo, "method 'onClick'");
    view7f080202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RemoteControlFragment target = this.target;
    // A second unbind throws IllegalStateException, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // headerView is the only fragment field injected here, so it is the only one cleared; the
    // fields that init fills with findViewById are left as they are.
    target.headerView = null;

    // Each listener is removed before its reference is dropped, so these views no longer call back
    // into the fragment.
    view7f0801fa.setOnClickListener(null);
    view7f0801fa = null;
    view7f0801f2.setOnClickListener(null);
    view7f0801f2 = null;
    view7f0801fb.setOnClickListener(null);
    view7f0801fb = null;
    view7f0801f0.setOnClickListener(null);
    view7f0801f0 = null;
    view7f0801f4.setOnClickListener(null);
    view7f0801f4 = null;
    view7f0801f5.setOnClickListener(null);
    view7f0801f5 = null;
    view7f0801fe.setOnClickListener(null);
    view7f0801fe = null;
    view7f0801ff.setOnClickListener(null);
    view7f0801ff = null;
    view7f080201.setOnClickListener(null);
    view7f080201 = null;
    view7f0801f1.setOnClickListener(null);
    view7f0801f1 = null;
    view7f0801f6.setOnClickListener(null);
    view7f0801f6 = null;
    view7f080202.setOnClickListener(null);
    view7f080202 = null;
  }
}
