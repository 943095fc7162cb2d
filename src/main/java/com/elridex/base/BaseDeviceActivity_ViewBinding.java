/*
 * Adds the device-face bindings on top of the header bindings. The room, type, state area,
 * background and power-pause views are bound as optional fields, and the switch, power-on and
 * power-off views also get debounced listeners that call clickSwitch, clickPowerOn and clickPower.
 * The superclass constructor runs first, so the header fields are set before these. unbind clears
 * this class's fields and listeners, then hands over to the superclass to release the header
 * bindings.
 */
package com.elridex.base;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jy9191.com.OceanYy.R;

public class BaseDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Separate from the superclass's own target field; each class's unbind clears its own.
   */
  private BaseDeviceActivity target;

  /**
   * Each of these is set only when its view was found, so unbind removes listeners only from views
   * that got one.
   */
  private View switchView;
  private View powerOnView;
  private View powerOffView;

  @UiThread
  public BaseDeviceActivity_ViewBinding(BaseDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseDeviceActivity_ViewBinding(final BaseDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTvRoom = Utils.findOptionalViewAsType(source, R.id.tv_device_face_room, "field 'mTvRoom'", TextView.class);
    target.mTvDeviceType = Utils.findOptionalViewAsType(source, R.id.tv_device_face_device_name, "field 'mTvDeviceType'", TextView.class);
    target.mRLayoutStateArea = Utils.findOptionalViewAsType(source, R.id.rlayout_simple_device_state_area, "field 'mRLayoutStateArea'", RelativeLayout.class);
    target.mIvDeviceBg = Utils.findOptionalViewAsType(source, R.id.iv_simple_device_bg, "field 'mIvDeviceBg'", ImageView.class);
    // The local view variable is reused for each clickable view, and each view is saved in its own
    // field before the variable is overwritten.
    View view = source.findViewById(R.id.iv_device_face_switch);
    target.mIvSwitch = Utils.castView(view, R.id.iv_device_face_switch, "field 'mIvSwitch'", ImageView.class);
    if (view != null) {
      switchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickSwitch();
        }
      });
    }
    view = source.findViewById(R.id.iv_simple_device_power_on);
    target.mIvPowerOn = Utils.castView(view, R.id.iv_simple_device_power_on, "field 'mIvPowerOn'", ImageView.class);
    if (view != null) {
      powerOnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickPowerOn();
        }
      });
    }
    view = source.findViewById(R.id.iv_simple_device_power_off);
    target.mIvPowerOff = Utils.castView(view, R.id.iv_simple_device_power_off, "field 'mIvPowerOff'", ImageView.class);
    if (view != null) {
      powerOffView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickPower();
        }
      });
    }
    // The pause view is bound as a field but gets no click listener.
    target.mIvPowerPause = Utils.findOptionalViewAsType(source, R.id.iv_simple_device_power_pause, "field 'mIvPowerPause'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRoom = null;
    target.mTvDeviceType = null;
    target.mRLayoutStateArea = null;
    target.mIvDeviceBg = null;
    target.mIvSwitch = null;
    target.mIvPowerOn = null;
    target.mIvPowerOff = null;
    target.mIvPowerPause = null;

    if (switchView != null) {
      switchView.setOnClickListener(null);
      switchView = null;
    }
    if (powerOnView != null) {
      powerOnView.setOnClickListener(null);
      powerOnView = null;
    }
    if (powerOffView != null) {
      powerOffView.setOnClickListener(null);
      powerOffView = null;
    }

    // Runs last, after this class's bindings are cleared; a repeated unbind has already thrown at
    // the check above.
    super.unbind();
  }
}
