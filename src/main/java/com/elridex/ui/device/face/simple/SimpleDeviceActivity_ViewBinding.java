/*
 * Wires SimpleDeviceActivity's two layout fields and the pause button's click on top of the base
 * device binding, and undoes all three in unbind.
 */
package com.elridex.ui.device.face.simple;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseDeviceActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class SimpleDeviceActivity_ViewBinding extends BaseDeviceActivity_ViewBinding {
  private SimpleDeviceActivity target;

  private View view2131231001;

  @UiThread
  public SimpleDeviceActivity_ViewBinding(SimpleDeviceActivity target) {
    // Without a given root view, the activity's window decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleDeviceActivity_ViewBinding(final SimpleDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mLLayoutPowerOff = Utils.findRequiredViewAsType(source, R.id.llayout_simple_device_power_off, "field 'mLLayoutPowerOff'", LinearLayout.class);
    target.mRLayoutDeviceBg = Utils.findRequiredViewAsType(source, R.id.rlayout_simple_device_state_area, "field 'mRLayoutDeviceBg'", RelativeLayout.class);
    // The pause view is kept in a field so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.iv_simple_device_power_pause, "method 'clickPause'");
    view2131231001 = view;
    // Butter Knife's debouncing listener drops a second tap that arrives before the first is
    // handled, so clickPause runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPause();
      }
    });
  }

  @Override
  public void unbind() {
    SimpleDeviceActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLayoutPowerOff = null;
    target.mRLayoutDeviceBg = null;

    view2131231001.setOnClickListener(null);
    view2131231001 = null;

    // Fields owned by the base binding are cleared last, by the superclass.
    super.unbind();
  }
}
