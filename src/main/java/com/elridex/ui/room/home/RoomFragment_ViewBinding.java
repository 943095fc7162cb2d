/*
 * Connects each bound field of RoomFragment to its view in the inflated layout, and clears them
 * again. The constructor looks up every id in the source view and casts it to the field's type.
 * unbind nulls every field so the fragment stops holding views, and it can succeed only once per
 * binding.
 */
package com.elridex.ui.room.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jy9191.com.OceanYy.R;

public class RoomFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. A null value marks the binding as already cleared.
   */
  private RoomFragment target;

  @UiThread
  public RoomFragment_ViewBinding(RoomFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // description names the field in the message.
    target.mTvWeatherCity = Utils.findRequiredViewAsType(source, R.id.tv_weather_city, "field 'mTvWeatherCity'", TextView.class);
    target.mTvWeatherTemp = Utils.findRequiredViewAsType(source, R.id.tv_weather_temp, "field 'mTvWeatherTemp'", TextView.class);
    target.mTvWeatherAir = Utils.findRequiredViewAsType(source, R.id.tv_weather_air, "field 'mTvWeatherAir'", TextView.class);
    target.mTvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'mTvWeather'", TextView.class);
    target.mTvCo2Value = Utils.findRequiredViewAsType(source, R.id.tv_sensor_value_co2, "field 'mTvCo2Value'", TextView.class);
    target.mTvPmValue = Utils.findRequiredViewAsType(source, R.id.tv_sensor_value_pm, "field 'mTvPmValue'", TextView.class);
    target.mTvTempValue = Utils.findRequiredViewAsType(source, R.id.tv_sensor_value_temp, "field 'mTvTempValue'", TextView.class);
    target.mTvWetValue = Utils.findRequiredViewAsType(source, R.id.tv_sensor_value_wet, "field 'mTvWetValue'", TextView.class);
    target.mTvTvocValue = Utils.findRequiredViewAsType(source, R.id.tv_sensor_value_tvoc, "field 'mTvTvocValue'", TextView.class);
    target.mIvRoomBg = Utils.findRequiredViewAsType(source, R.id.iv_room_bg, "field 'mIvRoomBg'", ImageView.class);
    target.mRvScenes = Utils.findRequiredViewAsType(source, R.id.rv_scenes, "field 'mRvScenes'", RecyclerView.class);
    target.mRvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'mRvDevice'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomFragment target = this.target;
    // A second unbind call lands here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed layout's views.
    target.mTvWeatherCity = null;
    target.mTvWeatherTemp = null;
    target.mTvWeatherAir = null;
    target.mTvWeather = null;
    target.mTvCo2Value = null;
    target.mTvPmValue = null;
    target.mTvTempValue = null;
    target.mTvWetValue = null;
    target.mTvTvocValue = null;
    target.mIvRoomBg = null;
    target.mRvScenes = null;
    target.mRvDevice = null;
  }
}
