/*
 * Binds the QueryCameraActivity views named by its @BindView fields and wires its two buttons to
 * clickBtn and clickComplete through debounced listeners. The constructor looks up every view on
 * the given source and throws if one is missing or of the wrong type. unbind clears the activity's
 * fields and both listeners, then lets the base binding finish.
 */
package com.elridex.ui.video.add;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class QueryCameraActivity_ViewBinding extends BaseActivity_ViewBinding {
  private QueryCameraActivity target;

  private View view2131230809;

  private View view2131230817;

  @UiThread
  public QueryCameraActivity_ViewBinding(QueryCameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryCameraActivity_ViewBinding(final QueryCameraActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mLLayoutResult = Utils.findRequiredViewAsType(source, R.id.llayout_query_camera_result, "field 'mLLayoutResult'", LinearLayout.class);
    target.mLLayoutLoading = Utils.findRequiredViewAsType(source, R.id.llayout_query_camera_loading, "field 'mLLayoutLoading'", LinearLayout.class);
    target.mLLayoutAddComplete = Utils.findRequiredViewAsType(source, R.id.llayout_third_step_add_complete, "field 'mLLayoutAddComplete'", LinearLayout.class);
    target.mIvDeviceImage = Utils.findRequiredViewAsType(source, R.id.iv_query_camera_device, "field 'mIvDeviceImage'", ImageView.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_query_camera_loading, "field 'mIvLoading'", ImageView.class);
    target.mTvDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tv_query_camera_device_info, "field 'mTvDeviceInfo'", TextView.class);
    target.mTvDeviceState = Utils.findRequiredViewAsType(source, R.id.tv_query_camera_device_state, "field 'mTvDeviceState'", TextView.class);
    // The query button is both a bound field and a click target, so one lookup serves both:
    // castView checks that it is a Button for mBtConnectWifi, and the same view gets the clickBtn
    // listener.
    view = Utils.findRequiredView(source, R.id.bt_query_camera, "field 'mBtConnectWifi' and method 'clickBtn'");
    target.mBtConnectWifi = Utils.castView(view, R.id.bt_query_camera, "field 'mBtConnectWifi'", Button.class);
    view2131230809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn();
      }
    });
    // The completion button has no field on the activity; only its view is kept here so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.bt_third_step_add_complete, "method 'clickComplete'");
    view2131230817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComplete();
      }
    });
  }

  @Override
  public void unbind() {
    // Holding the activity in a local lets this.target be set to null first, so a repeated unbind
    // throws at the check instead of touching the fields again.
    QueryCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each view field to null drops the activity's references to the layout's views.
    target.mLLayoutResult = null;
    target.mLLayoutLoading = null;
    target.mLLayoutAddComplete = null;
    target.mIvDeviceImage = null;
    target.mIvLoading = null;
    target.mTvDeviceInfo = null;
    target.mTvDeviceState = null;
    target.mBtConnectWifi = null;

    view2131230809.setOnClickListener(null);
    view2131230809 = null;
    view2131230817.setOnClickListener(null);
    view2131230817 = null;

    // The base binding is unbound last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
