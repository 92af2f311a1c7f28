/*
 * Connects the views of MultiFragment's layout to its fields and routes taps on the two device
 * rows to MultiFragment.onClick. The constructor looks up each view and fails if any id is missing
 * from source. It keeps references to the two clickable rows so that unbind can detach their
 * listeners later. unbind clears every field and listener, and it may run only once.
 */
package com.samsung.speaker.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.speaker.R;

public class MultiFragment_ViewBinding implements Unbinder {
  private MultiFragment target;

  /**
   * Holds the first device row so unbind can remove its click listener. The next field does the
   * same for the second row.
   */
  private View view2131362154;

  private View view2131362158;

  public MultiFragment_ViewBinding(final MultiFragment target, View source) {
    this.target = target;

    View view;
    target.headerView = Utils.findRequiredView(source, R.id.multi_header, "field 'headerView'");
    view = Utils.findRequiredView(source, R.id.multi_device_one, "field 'multi_device_one' and method 'onClick'");
    target.multi_device_one = Utils.castView(view, R.id.multi_device_one, "field 'multi_device_one'", LinearLayout.class);
    view2131362154 = view;
    // Taps reach the fragment's single onClick through a DebouncingOnClickListener, and the
    // fragment then picks the row by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.multi_device_two, "field 'multi_device_two' and method 'onClick'");
    target.multi_device_two = Utils.castView(view, R.id.multi_device_two, "field 'multi_device_two'", LinearLayout.class);
    view2131362158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The name and image views get no listeners, so they only need a typed lookup.
    target.multi_device_one_name = Utils.findRequiredViewAsType(source, R.id.multi_device_one_name, "field 'multi_device_one_name'", TextView.class);
    target.multi_device_one_image = Utils.findRequiredViewAsType(source, R.id.multi_device_one_image, "field 'multi_device_one_image'", ImageView.class);
    target.multi_device_two_name = Utils.findRequiredViewAsType(source, R.id.multi_device_two_name, "field 'multi_device_two_name'", TextView.class);
    target.multi_device_two_image = Utils.findRequiredViewAsType(source, R.id.multi_device_two_image, "field 'multi_device_two_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    MultiFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.headerView = null;
    target.multi_device_one = null;
    target.multi_device_two = null;
    target.multi_device_one_name = null;
    target.multi_device_one_image = null;
    target.multi_device_two_name = null;
    target.multi_device_two_image = null;

    // Removing the listeners stops the anonymous classes, which hold target, from reaching the
    // fragment after unbinding.
    view2131362154.setOnClickListener(null);
    view2131362154 = null;
    view2131362158.setOnClickListener(null);
    view2131362158 = null;
  }
}
