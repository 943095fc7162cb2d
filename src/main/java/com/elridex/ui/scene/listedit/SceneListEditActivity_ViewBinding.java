/*
 * Connects the add-scene view to clickAdd on top of the base list bindings, and disconnects it in
 * unbind. The constructor must run before any click, and unbind may be called only once.
 */
package com.elridex.ui.scene.listedit;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseListActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class SceneListEditActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private SceneListEditActivity target;

  private View viewAdd;

  @UiThread
  public SceneListEditActivity_ViewBinding(SceneListEditActivity target) {
    // With no source view given, the window's decor view is searched for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneListEditActivity_ViewBinding(final SceneListEditActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The view is required, so a layout without llayout_add fails here, and the debouncing
    // listener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.llayout_add, "method 'clickAdd'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewAdd.setOnClickListener(null);
    viewAdd = null;

    super.unbind();
  }
}
