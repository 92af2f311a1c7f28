/*
 * Binds ConnectDeviceFragment's fields and listeners to views found under a layout root, following
 * ButterKnife's Unbinder contract. The constructor looks up each required view by id and type and
 * stores it in the fragment's fields. It also sends item clicks from both device lists to
 * target.OnItemClick and refresh clicks to target.onClick. The three views that carry listeners
 * are kept here so that unbind can detach those listeners after nulling the fragment's fields.
 * unbind works once; a second call throws.
 */
package com.samsung.speaker.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.speaker.R;

public class ConnectDeviceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses it to detect a repeated call.
   */
  private ConnectDeviceFragment target;

  /**
   * Kept separately because unbind nulls the fragment's own field before removing this view's
   * listener.
   */
  private View devicePairedView;
  private View deviceNewView;
  private View deviceRefreshView;

  public ConnectDeviceFragment_ViewBinding(final ConnectDeviceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the missing field in
    // that error.
    target.headerView = Utils.findRequiredView(source, R.id.device_header, "field 'headerView'");
    target.device_paired_title = Utils.findRequiredViewAsType(source, R.id.device_paired_title, "field 'device_paired_title'", TextView.class);
    target.device_point = Utils.findRequiredViewAsType(source, R.id.device_point, "field 'device_point'", TextView.class);
    target.device_refresh_text = Utils.findRequiredViewAsType(source, R.id.device_refresh_text, "field 'device_refresh_text'", TextView.class);
    target.device_refresh_image = Utils.findRequiredViewAsType(source, R.id.device_refresh_image, "field 'device_refresh_image'", ImageView.class);
    // One lookup serves both the field and the listener. castView also checks that the view is a
    // ListView.
    view = Utils.findRequiredView(source, R.id.device_paired, "field 'device_paired' and method 'OnItemClick'");
    target.device_paired = Utils.castView(view, R.id.device_paired, "field 'device_paired'", ListView.class);
    devicePairedView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.OnItemClick(p0, p1, p2, p3);
      }
    });
    target.device_new_title = Utils.findRequiredViewAsType(source, R.id.device_new_title, "field 'device_new_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_new, "field 'device_new' and method 'OnItemClick'");
    target.device_new = Utils.castView(view, R.id.device_new, "field 'device_new'", ListView.class);
    deviceNewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.OnItemClick(p0, p1, p2, p3);
      }
    });
    target.device_divider3 = Utils.findRequiredView(source, R.id.device_divider3, "field 'device_divider3'");
    target.device_divider4 = Utils.findRequiredView(source, R.id.device_divider4, "field 'device_divider4'");
    target.device_divider5 = Utils.findRequiredView(source, R.id.device_divider5, "field 'device_divider5'");
    target.device_divider6 = Utils.findRequiredView(source, R.id.device_divider6, "field 'device_divider6'");
    target.device_scroll = Utils.findRequiredViewAsType(source, R.id.device_scroll, "field 'device_scroll'", ScrollView.class);
    target.device_no_device = Utils.findRequiredViewAsType(source, R.id.device_no_device, "field 'device_no_device'", FrameLayout.class);
    target.device_scan_no = Utils.findRequiredViewAsType(source, R.id.device_scan_no, "field 'device_scan_no'", LinearLayout.class);
    target.device_scan = Utils.findRequiredViewAsType(source, R.id.device_scan, "field 'device_scan'", LinearLayout.class);
    target.device_scan_no_image = Utils.findRequiredViewAsType(source, R.id.device_scan_no_image, "field 'device_scan_no_image'", ImageView.class);
    target.device_scan_image = Utils.findRequiredViewAsType(source, R.id.device_scan_image, "field 'device_scan_image'", ImageView.class);
    // Looked up only for its click listener; no fragment field holds this view.
    view = Utils.findRequiredView(source, R.id.device_refresh, "method 'onClick'");
    deviceRefreshView = view;
    // DebouncingOnClickListener swallows clicks that arrive in quick succession, so a double tap
    // on refresh reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConnectDeviceFragment target = this.target;
    // Guards against a second unbind, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the layout's views be garbage collected while the fragment
    // object lives on.
    target.headerView = null;
    target.device_paired_title = null;
    target.device_point = null;
    target.device_refresh_text = null;
    target.device_refresh_image = null;
    target.device_paired = null;
    target.device_new_title = null;
    target.device_new = null;
    target.device_divider3 = null;
    target.device_divider4 = null;
    target.device_divider5 = null;
    target.device_divider6 = null;
    target.device_scroll = null;
    target.device_no_device = null;
    target.device_scan_no = null;
    target.device_scan = null;
    target.device_scan_no_image = null;
    target.device_scan_image = null;

    ((AdapterView<?>) devicePairedView).setOnItemClickListener(null);
    // The anonymous listeners capture target, so each one is removed from its saved view before
    // that view reference is dropped, and no click can then reach the fragment.
    devicePairedView = null;
    ((AdapterView<?>) deviceNewView).setOnItemClickListener(null);
    deviceNewView = null;
    deviceRefreshView.setOnClickListener(null);
    deviceRefreshView = null;
  }
}
