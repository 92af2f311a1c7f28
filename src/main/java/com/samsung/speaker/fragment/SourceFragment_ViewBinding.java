/*
 * Ties SourceFragment's header view, list view and item-click handler to the inflated layout. The
 * constructor looks up each required view by id, stores it in the fragment and forwards list item
 * clicks to OnItemClick; unbind undoes this and clears the links.
 */
package com.samsung.speaker.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.speaker.R;

public class SourceFragment_ViewBinding implements Unbinder {
  private SourceFragment target;

  /**
   * Keeps the list view so unbind can remove its click listener.
   */
  private View view2131362317;

  public SourceFragment_ViewBinding(final SourceFragment target, View source) {
    this.target = target;

    target.headerView = Utils.findRequiredView(source, R.id.source_header, "field 'headerView'");
    View view;
    view = Utils.findRequiredView(source, R.id.source_list, "field 'source_list' and method 'OnItemClick'");
    target.source_list = Utils.castView(view, R.id.source_list, "field 'source_list'", ListView.class);
    view2131362317 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.OnItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  public void unbind() {
    SourceFragment target = this.target;
    // Nulling target below makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.source_list = null;

    ((AdapterView<?>) view2131362317).setOnItemClickListener(null);
    view2131362317 = null;
  }
}
