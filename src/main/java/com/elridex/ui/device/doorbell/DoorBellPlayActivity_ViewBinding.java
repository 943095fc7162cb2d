/*
 * Attaches two click handlers to views in an activity's view tree and removes them again. The
 * constructor finds the header's right icon and the key icon in the given root view. It attaches
 * debouncing listeners that call the activity's clickChangeName and clickUnlock, and keeps both
 * views so unbind can detach them. unbind works once only: it clears target first, so a second
 * call throws.
 */
package com.elridex.ui.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jy9191.com.OceanYy.R;

public class DoorBellPlayActivity_ViewBinding implements Unbinder {
  private DoorBellPlayActivity target;

  private View view7f0900d2;

  private View view7f090153;

  @UiThread
  public DoorBellPlayActivity_ViewBinding(DoorBellPlayActivity target) {
    // The default root is the window's decor view, so the activity's content view must already be
    // set or the required lookups below will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorBellPlayActivity_ViewBinding(final DoorBellPlayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_com_include_head_right, "method 'clickChangeName'");
    view7f0900d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChangeName();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_door_bell_key, "method 'clickUnlock'");
    view7f090153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUnlock();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0900d2.setOnClickListener(null);
    view7f0900d2 = null;
    view7f090153.setOnClickListener(null);
    view7f090153 = null;
  }
}
