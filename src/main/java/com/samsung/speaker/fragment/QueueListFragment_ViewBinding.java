/*
 * Wires a QueueListFragment to its inflated layout. The constructor looks up each required view in
 * the source hierarchy and stores it in the fragment's fields. It also attaches listeners that
 * send clicks to target.onClick and list-item taps to target.OnItemClick. Every view that gets a
 * listener is also kept in a private field of this binder, so unbind can detach that listener
 * later. The constructor runs once on an inflated layout, and unbind may run only once after it.
 * Until unbind, the fragment's view fields are non-null.
 */
package com.samsung.speaker.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobeta.android.dslv.DragSortListView;
import com.samsung.speaker.R;
import com.samsung.speaker.view.MySeekBar;

public class QueueListFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private QueueListFragment target;

  /**
   * Each of these view fields holds one view that had a listener attached. It is kept only so
   * unbind can clear that listener; views bound without a listener are not held here.
   */
  private View view2131362246;

  private View view2131362232;

  private View view2131362238;

  private View view2131362235;

  private View view2131362233;

  private View view2131362225;

  private View view2131362241;

  private View view2131362236;

  private View view2131362234;

  /**
   * source must be the root of the fragment's layout. Each required lookup throws if the id is
   * missing, and each typed lookup or cast also throws if the view has another class. A layout
   * change that drops or retypes a view therefore fails here, not later as a null.
   */
  public QueueListFragment_ViewBinding(final QueueListFragment target, View source) {
    this.target = target;

    // Reused scratch variable. A view that needs both a field and a listener is first fetched
    // untyped, then cast for the field, then stored in its own binder field and given a listener.
    View view;
    target.headView = Utils.findRequiredView(source, R.id.queue_header, "field 'headView'");
    target.queue_function_fenge = Utils.findRequiredView(source, R.id.queue_function_fenge, "field 'queue_function_fenge'");
    target.queue_function = Utils.findRequiredViewAsType(source, R.id.queue_function, "field 'queue_function'", LinearLayout.class);
    target.queue_no_music = Utils.findRequiredViewAsType(source, R.id.queue_no_music, "field 'queue_no_music'", TextView.class);
    // The description string names both the field and the method, so a lookup failure says which
    // members needed this view.
    view = Utils.findRequiredView(source, R.id.queue_select_all, "field 'queue_select_all' and method 'onClick'");
    target.queue_select_all = Utils.castView(view, R.id.queue_select_all, "field 'queue_select_all'", LinearLayout.class);
    view2131362246 = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it
    // after a click, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click handler in this binder routes to the same onClick, which must tell the views
        // apart by p0's id.
        target.onClick(p0);
      }
    });
    target.queue_select_all_text = Utils.findRequiredViewAsType(source, R.id.queue_select_all_text, "field 'queue_select_all_text'", TextView.class);
    target.queue_edit_text = Utils.findRequiredViewAsType(source, R.id.queue_edit_text, "field 'queue_edit_text'", TextView.class);
    target.queue_edit_image = Utils.findRequiredViewAsType(source, R.id.queue_edit_image, "field 'queue_edit_image'", ImageView.class);
    // The list is a DragSortListView; it is cast to AdapterView below so it takes an item-click
    // listener instead of a plain click listener.
    view = Utils.findRequiredView(source, R.id.queue_music_list, "field 'queue_music_list' and method 'OnItemClick'");
    target.queue_music_list = Utils.castView(view, R.id.queue_music_list, "field 'queue_music_list'", DragSortListView.class);
    view2131362232 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // p2 is the tapped row's position and p3 its row id, passed through unchanged.
        target.OnItemClick(p0, p1, p2, p3);
      }
    });
    target.queue_remove_fenge = Utils.findRequiredView(source, R.id.queue_remove_fenge, "field 'queue_remove_fenge'");
    target.queue_remove_menu = Utils.findRequiredViewAsType(source, R.id.queue_remove_menu, "field 'queue_remove_menu'", LinearLayout.class);
    target.queue_play_bar = Utils.findRequiredViewAsType(source, R.id.queue_play_bar, "field 'queue_play_bar'", ConstraintLayout.class);
    target.queue_music_progress = Utils.findRequiredViewAsType(source, R.id.queue_music_progress, "field 'queue_music_progress'", MySeekBar.class);
    view = Utils.findRequiredView(source, R.id.queue_music_vol, "field 'queue_music_vol' and method 'onClick'");
    target.queue_music_vol = Utils.castView(view, R.id.queue_music_vol, "field 'queue_music_vol'", ImageView.class);
    view2131362238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.queue_music_img = Utils.findRequiredViewAsType(source, R.id.queue_music_img, "field 'queue_music_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.queue_music_play, "field 'queue_music_play' and method 'onClick'");
    target.queue_music_play = Utils.castView(view, R.id.queue_music_play, "field 'queue_music_play'", ImageView.class);
    view2131362235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.queue_music_model, "field 'queue_music_model' and method 'onClick'");
    target.queue_music_model = Utils.castView(view, R.id.queue_music_model, "field 'queue_music_model'", ImageView.class);
    view2131362233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.queue_vol_seekbar = Utils.findRequiredViewAsType(source, R.id.queue_vol_seekbar, "field 'queue_vol_seekbar'", MySeekBar.class);
    target.queue_remove_img = Utils.findRequiredViewAsType(source, R.id.queue_remove_img, "field 'queue_remove_img'", ImageView.class);
    target.queue_remove_text = Utils.findRequiredViewAsType(source, R.id.queue_remove_text, "field 'queue_remove_text'", TextView.class);
    // The edit, remove, previous and next controls are never stored on the fragment. They are
    // looked up untyped and held only in this binder, for unbind.
    view = Utils.findRequiredView(source, R.id.queue_edit, "method 'onClick'");
    view2131362225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.queue_remove, "method 'onClick'");
    view2131362241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.queue_music_pre, "method 'onClick'");
    view2131362236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.queue_music_next, "method 'onClick'");
    view2131362234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading and clearing target first makes a second call throw IllegalStateException instead of
    // running again.
    QueueListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the old view hierarchy; fragment code that reads these
    // fields after unbind sees null.
    target.headView = null;
    target.queue_function_fenge = null;
    target.queue_function = null;
    target.queue_no_music = null;
    target.queue_select_all = null;
    target.queue_select_all_text = null;
    target.queue_edit_text = null;
    target.queue_edit_image = null;
    target.queue_music_list = null;
    target.queue_remove_fenge = null;
    target.queue_remove_menu = null;
    target.queue_play_bar = null;
    target.queue_music_progress = null;
    target.queue_music_vol = null;
    target.queue_music_img = null;
    target.queue_music_play = null;
    target.queue_music_model = null;
    target.queue_vol_seekbar = null;
    target.queue_remove_img = null;
    target.queue_remove_text = null;

    // The anonymous listeners capture the fragment. Each is detached before its view field is
    // cleared, so the old views no longer reach the fragment.
    view2131362246.setOnClickListener(null);
    view2131362246 = null;
    ((AdapterView<?>) view2131362232).setOnItemClickListener(null);
    view2131362232 = null;
    view2131362238.setOnClickListener(null);
    view2131362238 = null;
    view2131362235.setOnClickListener(null);
    view2131362235 = null;
    view2131362233.setOnClickListener(null);
    view2131362233 = null;
    view2131362225.setOnClickListener(null);
    view2131362225 = null;
    view2131362241.setOnClickListener(null);
    view2131362241 = null;
    view2131362236.setOnClickListener(null);
    view2131362236 = null;
    view2131362234.setOnClickListener(null);
    view2131362234 = null;
  }
}
