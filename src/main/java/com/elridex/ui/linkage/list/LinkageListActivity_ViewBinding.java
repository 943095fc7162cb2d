/*
 * Wires the add layout's click to LinkageListActivity.clickAdd on top of the base list bindings,
 * and removes that wiring again on unbind.
 */
package com.elridex.ui.linkage.list;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseListActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class LinkageListActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private LinkageListActivity target;

  private View view2131231029;

  @UiThread
  public LinkageListActivity_ViewBinding(LinkageListActivity target) {
    // The one-argument form looks views up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkageListActivity_ViewBinding(final LinkageListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the layout has no llayout_add view, and the debouncing listener
    // drops rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.llayout_add, "method 'clickAdd'");
    view2131231029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. The listener here is cleared before the base bindings are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131231029.setOnClickListener(null);
    view2131231029 = null;

    super.unbind();
  }
}
