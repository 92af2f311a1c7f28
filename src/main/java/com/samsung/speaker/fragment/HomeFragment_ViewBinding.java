/*
 * Connects HomeFragment to its inflated layout. The constructor looks up home_source_text and five
 * buttons in the given root view, and findRequiredView fails if any id is missing. Each button's
 * click goes to HomeFragment.onClick through a DebouncingOnClickListener. The button views are
 * kept so unbind can detach their listeners before it clears the fragment field and its own
 * references. Unbind may run once; a second call throws IllegalStateException.
 */
package com.samsung.speaker.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.speaker.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Held only so unbind can remove each button's click listener.
   */
  private View homeSettingView;
  private View homeRemoteView;
  private View homeSourceView;
  private View homeDjView;
  private View homeBeatView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.home_source_text = Utils.findRequiredViewAsType(source, R.id.home_source_text, "field 'home_source_text'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.home_setting, "method 'onClick'");
    homeSettingView = view;
    // The debouncing listener filters rapid repeat taps before calling doClick, so one tap opens
    // at most one fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_remote, "method 'onClick'");
    homeRemoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_source, "method 'onClick'");
    homeSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_dj, "method 'onClick'");
    homeDjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_beat, "method 'onClick'");
    homeBeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field drops the fragment's hold on the view; setSource would fail on it after
    // this.
    target.home_source_text = null;

    homeSettingView.setOnClickListener(null);
    homeSettingView = null;
    homeRemoteView.setOnClickListener(null);
    homeRemoteView = null;
    homeSourceView.setOnClickListener(null);
    homeSourceView = null;
    homeDjView.setOnClickListener(null);
    homeDjView = null;
    homeBeatView.setOnClickListener(null);
    homeBeatView = null;
  }
}
