/*
 * Binds DeviceFragment's scene and linkage entry views to their click handlers on top of the base
 * list binding, and removes both listeners in unbind.
 */
package com.elridex.ui.device.home;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseListFragment_ViewBinding;

import jy9191.com.OceanYy.R;

public class DeviceFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private DeviceFragment target;

  private View view2131231179;

  private View view2131231175;

  @UiThread
  public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The view is kept in a field so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.rlayout_scene_enter, "method 'clickSceneEnter'");
    view2131231179 = view;
    // Repeated quick taps are debounced, so one burst opens a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSceneEnter();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlayout_personalized_enter, "method 'clickPersonalizedEnter'");
    view2131231175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPersonalizedEnter();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131231179.setOnClickListener(null);
    view2131231179 = null;
    view2131231175.setOnClickListener(null);
    view2131231175 = null;

    // The base list bindings are released last.
    super.unbind();
  }
}
