/*
 * Adds click handling for the add and less temperature buttons on top of the device binding.
 * unbind takes those listeners off again before the parent unbinds.
 */
package com.elridex.ui.device.face.floorh;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseDeviceActivity_ViewBinding;

import jy9191.com.OceanYy.R;

/**
 * Routes the two temperature buttons to onClick; the other views are looked up by hand in initUI.
 */
public class FloorHActivity_ViewBinding extends BaseDeviceActivity_ViewBinding {
  private FloorHActivity target;

  private View ivAirTempAddView;

  private View ivAirTempLessView;

  @UiThread
  public FloorHActivity_ViewBinding(FloorHActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FloorHActivity_ViewBinding(final FloorHActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_air_temp_add, "method 'onClick'");
    ivAirTempAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through, so one onClick can tell add from less.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_air_temp_less, "method 'onClick'");
    ivAirTempLessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // With no activity fields to clear, unbind only needs the null check and the reset. A second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners reference the activity, so removing them lets it be released.
    ivAirTempAddView.setOnClickListener(null);
    ivAirTempAddView = null;
    ivAirTempLessView.setOnClickListener(null);
    ivAirTempLessView = null;

    super.unbind();
  }
}
