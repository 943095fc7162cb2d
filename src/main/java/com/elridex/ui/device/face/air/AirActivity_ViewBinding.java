/*
 * Links AirActivity's temperature texts, tip rows, tip icons and content view to its fields, and
 * routes four clickable views to one handler. Each clickable view is also stored here so unbind
 * can remove its listener. unbind clears the activity fields first, then the listeners, then calls
 * the parent. Both binding and unbind are annotated for the UI thread.
 */
package com.elridex.ui.device.face.air;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseDeviceActivity_ViewBinding;

import jy9191.com.OceanYy.R;

/**
 * Binds the air-conditioner face views; the temperature buttons and the wind and mode rows all go
 * to onClick.
 */
public class AirActivity_ViewBinding extends BaseDeviceActivity_ViewBinding {
  private AirActivity target;

  private View llayoutAirWindTipView;

  private View llayoutAirModeTipView;

  private View ivAirTempAddView;

  private View ivAirTempLessView;

  @UiThread
  public AirActivity_ViewBinding(AirActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirActivity_ViewBinding(final AirActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvSetTemp = Utils.findRequiredViewAsType(source, R.id.tv_air_set_temp, "field 'mTvSetTemp'", TextView.class);
    // The current temperature is shown in the shared face-extra text view, not in an air-specific
    // one.
    target.mTvNowTemp = Utils.findRequiredViewAsType(source, R.id.tv_device_face_extra, "field 'mTvNowTemp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llayout_air_wind_tip, "field 'mLLayoutWindTip' and method 'onClick'");
    target.mLLayoutWindTip = Utils.castView(view, R.id.llayout_air_wind_tip, "field 'mLLayoutWindTip'", LinearLayout.class);
    llayoutAirWindTipView = view;
    // Every listener passes the tapped view to the same onClick, so onClick tells the four
    // controls apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_air_mode_tip, "field 'mLLayoutModeTip' and method 'onClick'");
    target.mLLayoutModeTip = Utils.castView(view, R.id.llayout_air_mode_tip, "field 'mLLayoutModeTip'", LinearLayout.class);
    llayoutAirModeTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvWindTip = Utils.findRequiredViewAsType(source, R.id.iv_air_wind_tip, "field 'mIvWindTip'", ImageView.class);
    target.mIvModeTip = Utils.findRequiredViewAsType(source, R.id.iv_air_mode_tip, "field 'mIvModeTip'", ImageView.class);
    // android.R.id.content is the platform's content frame, the parent of the activity's layout.
    target.mContentView = Utils.findRequiredView(source, android.R.id.content, "field 'mContentView'");
    // The temperature buttons have no field on the activity. Only the click is bound, and the view
    // is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.iv_air_temp_add, "method 'onClick'");
    ivAirTempAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    AirActivity target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity release these views after unbind.
    target.mTvSetTemp = null;
    target.mTvNowTemp = null;
    target.mLLayoutWindTip = null;
    target.mLLayoutModeTip = null;
    target.mIvWindTip = null;
    target.mIvModeTip = null;
    target.mContentView = null;

    // Listeners reference the activity, so each of the four is removed before the view reference
    // is dropped.
    llayoutAirWindTipView.setOnClickListener(null);
    llayoutAirWindTipView = null;
    llayoutAirModeTipView.setOnClickListener(null);
    llayoutAirModeTipView = null;
    ivAirTempAddView.setOnClickListener(null);
    ivAirTempAddView = null;
    ivAirTempLessView.setOnClickListener(null);
    ivAirTempLessView = null;

    super.unbind();
  }
}
