/*
 * Looks up the header and list views in OpenSceneFragment's layout and stores them in its fields,
 * failing if either id is missing. unbind nulls both fields and throws IllegalStateException if it
 * is called a second time.
 */
package com.samsung.speaker.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.speaker.R;

public class OpenSceneFragment_ViewBinding implements Unbinder {
  private OpenSceneFragment target;

  public OpenSceneFragment_ViewBinding(OpenSceneFragment target, View source) {
    this.target = target;

    target.headerView = Utils.findRequiredView(source, R.id.open_scene_header, "field 'headerView'");
    target.open_scene_list = Utils.findRequiredViewAsType(source, R.id.open_scene_list, "field 'open_scene_list'", ListView.class);
  }

  @Override
  public void unbind() {
    OpenSceneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.headerView = null;
    target.open_scene_list = null;
  }
}
