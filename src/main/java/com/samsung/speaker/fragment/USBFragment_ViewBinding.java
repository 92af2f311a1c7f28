/*
 * Binds USBFragment's header, folder header and name, list and loading views from the layout root,
 * and forwards list row clicks with their position to the fragment's OnItemClick. unbind clears
 * those fields and the row click listener once; calling it again throws.
 */
package com.samsung.speaker.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.speaker.R;

public class USBFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which also marks the binding as cleared.
   */
  private USBFragment target;

  /**
   * Keeps the list view so unbind can remove its item click listener after the fragment field is
   * nulled.
   */
  private View view7f080504;

  public USBFragment_ViewBinding(final USBFragment target, View source) {
    this.target = target;

    View view;
    target.headerView = Utils.findRequiredView(source, R.id.usb_queue_header, "field 'headerView'");
    target.usb_folder_header = Utils.findRequiredViewAsType(source, R.id.usb_folder_header, "field 'usb_folder_header'", LinearLayout.class);
    target.usb_folder_name = Utils.findRequiredViewAsType(source, R.id.usb_folder_name, "field 'usb_folder_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.usb_queue_list, "field 'usb_queue_list' and method 'OnItemClick'");
    target.usb_queue_list = Utils.castView(view, R.id.usb_queue_list, "field 'usb_queue_list'", ListView.class);
    view7f080504 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.OnItemClick(p0, p1, p2, p3);
      }
    });
    target.usb_queue_loading = Utils.findRequiredViewAsType(source, R.id.usb_queue_loading, "field 'usb_queue_loading'", LinearLayout.class);
    target.usb_queue_loading_image = Utils.findRequiredViewAsType(source, R.id.usb_queue_loading_image, "field 'usb_queue_loading_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    USBFragment target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.usb_folder_header = null;
    target.usb_folder_name = null;
    target.usb_queue_list = null;
    target.usb_queue_loading = null;
    target.usb_queue_loading_image = null;

    ((AdapterView<?>) view7f080504).setOnItemClickListener(null);
    view7f080504 = null;
  }
}
