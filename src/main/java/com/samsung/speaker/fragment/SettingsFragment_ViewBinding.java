/*
 * Binds SettingsFragment to its layout. The constructor fills the fragment's eight view fields
 * from source and attaches debounced click listeners to the connect-device, license and multi
 * rows, all of which call target.onClick. Those three views are kept in private fields only so
 * unbind can remove their listeners. unbind clears the fragment's fields and the listeners, and
 * may run only once; a second call throws IllegalStateException.
 */
package com.samsung.speaker.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.speaker.R;
import com.samsung.speaker.view.MySwitch;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SettingsFragment target;

  private View view2131362293;

  private View view2131362298;

  private View view2131362299;

  /**
   * Each required lookup throws if the id is missing from source or, for typed lookups, if the
   * view has another class. A layout change is therefore caught when the fragment binds.
   */
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.headerView = Utils.findRequiredView(source, R.id.settings_header, "field 'headerView'");
    target.settings_version_name = Utils.findRequiredViewAsType(source, R.id.settings_version_name, "field 'settings_version_name'", TextView.class);
    target.settings_device_name = Utils.findRequiredViewAsType(source, R.id.settings_device_name, "field 'settings_device_name'", TextView.class);
    target.powerSwitch = Utils.findRequiredViewAsType(source, R.id.setting_power_switch, "field 'powerSwitch'", MySwitch.class);
    target.setting_gigs_switch = Utils.findRequiredViewAsType(source, R.id.setting_gigs_switch, "field 'setting_gigs_switch'", MySwitch.class);
    target.settings_tips_switch = Utils.findRequiredViewAsType(source, R.id.settings_tips_switch, "field 'settings_tips_switch'", MySwitch.class);
    target.settings_gigs = Utils.findRequiredViewAsType(source, R.id.settings_gigs, "field 'settings_gigs'", FrameLayout.class);
    target.settings_power = Utils.findRequiredViewAsType(source, R.id.settings_power, "field 'settings_power'", FrameLayout.class);
    // These rows are only clicked, so they are fetched untyped and never stored on the fragment.
    // Switch toggles go through the MySwitch listeners set in the fragment, not through this
    // binder.
    view = Utils.findRequiredView(source, R.id.settings_connect_device, "method 'onClick'");
    view2131362293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_license, "method 'onClick'");
    view2131362298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_multi, "method 'onClick'");
    view2131362299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that reads these view fields sees null.
    target.headerView = null;
    target.settings_version_name = null;
    target.settings_device_name = null;
    target.powerSwitch = null;
    target.setting_gigs_switch = null;
    target.settings_tips_switch = null;
    target.settings_gigs = null;
    target.settings_power = null;

    // The listeners capture the fragment, so each is removed before its view reference is dropped.
    view2131362293.setOnClickListener(null);
    view2131362293 = null;
    view2131362298.setOnClickListener(null);
    view2131362298 = null;
    view2131362299.setOnClickListener(null);
    view2131362299 = null;
  }
}
