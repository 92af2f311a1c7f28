/*
 * Binds the views of a LaunchFragment layout onto its fields and wires its click handlers, and
 * unbind undoes both. The constructor looks each view up in source by id and stores it straight
 * into the target's package-visible fields. The two device lists forward item clicks to
 * target.OnItemClick, and the refresh view forwards clicks to target.onClick. The three views that
 * carry listeners are also kept here, so unbind can detach them after the target fields are
 * cleared.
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

public class LaunchFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and being null is what marks the binding as cleared.
   */
  private LaunchFragment target;

  /**
   * These are held only so unbind can remove their listeners; the matching fields on target are
   * nulled separately.
   */
  private View launchPairedView;
  private View launchNewView;
  private View launchRefreshView;

  public LaunchFragment_ViewBinding(final LaunchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so a
    // layout missing any of these views fails at bind time rather than later through a null field.
    target.headerView = Utils.findRequiredView(source, R.id.launch_header, "field 'headerView'");
    target.launch_paired_title = Utils.findRequiredViewAsType(source, R.id.launch_paired_title, "field 'launch_paired_title'", TextView.class);
    target.launch_point = Utils.findRequiredViewAsType(source, R.id.launch_point, "field 'launch_point'", TextView.class);
    target.launch_refresh_text = Utils.findRequiredViewAsType(source, R.id.launch_refresh_text, "field 'launch_refresh_text'", TextView.class);
    target.launch_refresh_image = Utils.findRequiredViewAsType(source, R.id.launch_refresh_image, "field 'launch_refresh_image'", ImageView.class);
    // The description names both the field and the method because this one view serves both.
    view = Utils.findRequiredView(source, R.id.launch_paired, "field 'launch_paired' and method 'OnItemClick'");
    target.launch_paired = Utils.castView(view, R.id.launch_paired, "field 'launch_paired'", ListView.class);
    launchPairedView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Both lists call the same OnItemClick, so that method has to tell them apart by the
        // AdapterView passed as p0.
        target.OnItemClick(p0, p1, p2, p3);
      }
    });
    target.launch_new_title = Utils.findRequiredViewAsType(source, R.id.launch_new_title, "field 'launch_new_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.launch_new, "field 'launch_new' and method 'OnItemClick'");
    target.launch_new = Utils.castView(view, R.id.launch_new, "field 'launch_new'", ListView.class);
    launchNewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.OnItemClick(p0, p1, p2, p3);
      }
    });
    target.launch_divider3 = Utils.findRequiredView(source, R.id.launch_divider3, "field 'launch_divider3'");
    target.launch_divider4 = Utils.findRequiredView(source, R.id.launch_divider4, "field 'launch_divider4'");
    target.launch_divider5 = Utils.findRequiredView(source, R.id.launch_divider5, "field 'launch_divider5'");
    target.launch_divider6 = Utils.findRequiredView(source, R.id.launch_divider6, "field 'launch_divider6'");
    target.launch_scroll = Utils.findRequiredViewAsType(source, R.id.launch_scroll, "field 'launch_scroll'", ScrollView.class);
    target.launch_no_device = Utils.findRequiredViewAsType(source, R.id.launch_no_device, "field 'launch_no_device'", FrameLayout.class);
    target.launch_scan_no = Utils.findRequiredViewAsType(source, R.id.launch_scan_no, "field 'launch_scan_no'", LinearLayout.class);
    target.launch_scan = Utils.findRequiredViewAsType(source, R.id.launch_scan, "field 'launch_scan'", LinearLayout.class);
    target.launch_scan_no_image = Utils.findRequiredViewAsType(source, R.id.launch_scan_no_image, "field 'launch_scan_no_image'", ImageView.class);
    target.launch_scan_image = Utils.findRequiredViewAsType(source, R.id.launch_scan_image, "field 'launch_scan_image'", ImageView.class);
    // The refresh view has a click handler but no field on target, so only this binding keeps a
    // reference to it.
    view = Utils.findRequiredView(source, R.id.launch_refresh, "method 'onClick'");
    launchRefreshView = view;
    // DebouncingOnClickListener ignores further clicks until it has re-enabled itself on a later
    // main-thread pass, so a double tap triggers a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LaunchFragment target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding already counts as released if a later
    // step throws.
    this.target = null;

    target.headerView = null;
    target.launch_paired_title = null;
    target.launch_point = null;
    target.launch_refresh_text = null;
    target.launch_refresh_image = null;
    target.launch_paired = null;
    target.launch_new_title = null;
    target.launch_new = null;
    target.launch_divider3 = null;
    target.launch_divider4 = null;
    target.launch_divider5 = null;
    target.launch_divider6 = null;
    target.launch_scroll = null;
    target.launch_no_device = null;
    target.launch_scan_no = null;
    target.launch_scan = null;
    target.launch_scan_no_image = null;
    target.launch_scan_image = null;

    ((AdapterView<?>) launchPairedView).setOnItemClickListener(null);
    launchPairedView = null;
    ((AdapterView<?>) launchNewView).setOnItemClickListener(null);
    launchNewView = null;
    // Detaching the listeners keeps the views from calling into a fragment whose fields are now
    // null.
    launchRefreshView.setOnClickListener(null);
    launchRefreshView = null;
  }
}
