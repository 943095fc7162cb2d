/*
 * Binds the four face text views of FreshAirActivity on top of the base activity's bindings and
 * clears them again on unbind. Each lookup is required, so a missing ID or a wrong view type fails
 * at bind time rather than later.
 */
package com.elridex.ui.device.face.freshair;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.elridex.base.BaseDeviceActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class FreshAirActivity_ViewBinding extends BaseDeviceActivity_ViewBinding {
  private FreshAirActivity target;

  @UiThread
  public FreshAirActivity_ViewBinding(FreshAirActivity target) {
    // Without an explicit root view, the views are searched for in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreshAirActivity_ViewBinding(FreshAirActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTvFilterTime = Utils.findRequiredViewAsType(source, R.id.tv_device_face_extra, "field 'mTvFilterTime'", TextView.class);
    target.mTvWindC = Utils.findRequiredViewAsType(source, R.id.tv_fresh_air_face_wind_c, "field 'mTvWindC'", TextView.class);
    target.mTvWindO = Utils.findRequiredViewAsType(source, R.id.tv_fresh_air_face_wind_o, "field 'mTvWindO'", TextView.class);
    target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_fresh_air_face_mode, "field 'mTvMode'", TextView.class);
  }

  @Override
  public void unbind() {
    FreshAirActivity target = this.target;
    // A second unbind throws, because the first one clears target. This class nulls its own fields
    // before the base class clears its own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFilterTime = null;
    target.mTvWindC = null;
    target.mTvWindO = null;
    target.mTvMode = null;

    super.unbind();
  }
}
