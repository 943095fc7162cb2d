/*
 * Connects the header's right icon to KeyListActivity.clickAdd through a debouncing click
 * listener, on top of the bindings made by BaseListActivity_ViewBinding; unbind removes that
 * listener before the base bindings are released.
 */
package com.elridex.ui.key.keylist;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseListActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class KeyListActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private KeyListActivity target;

  private View view2131230928;

  @UiThread
  public KeyListActivity_ViewBinding(KeyListActivity target) {
    // Uses the window's decor view as the root to search for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeyListActivity_ViewBinding(final KeyListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout has no such view, naming clickAdd in the message.
    view = Utils.findRequiredView(source, R.id.iv_com_include_head_right, "method 'clickAdd'");
    view2131230928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second unbind fail instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230928.setOnClickListener(null);
    view2131230928 = null;

    super.unbind();
  }
}
