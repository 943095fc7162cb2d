/*
 * Connects DoorbellNetConfigActivity to its layout. The constructor looks up the result text and
 * device image into the activity's fields, and attaches debounced click listeners that call
 * clickDemand and clickNext. Each clicked view is kept so unbind can detach its listener and clear
 * the fields.
 */
package com.elridex.ui.device.doorbell;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class DoorbellNetConfigActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DoorbellNetConfigActivity target;

  private View view2131230790;

  private View view2131231311;

  @UiThread
  public DoorbellNetConfigActivity_ViewBinding(DoorbellNetConfigActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorbellNetConfigActivity_ViewBinding(final DoorbellNetConfigActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing or the view has another
    // type.
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_doorbell_net_config_result, "field 'mTvResult'", TextView.class);
    target.mIvDevice = Utils.findRequiredViewAsType(source, R.id.iv_doorbell_net_config_device, "field 'mIvDevice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_doorbell_net_config_not_heard_tip_voice, "method 'clickDemand'");
    view2131231311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDemand();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_aty_bottom_ok, "method 'clickNext'");
    view2131230790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
  }

  @Override
  public void unbind() {
    DoorbellNetConfigActivity target = this.target;
    // The first unbind clears target, so any later call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvResult = null;
    target.mIvDevice = null;

    view2131231311.setOnClickListener(null);
    view2131231311 = null;
    view2131230790.setOnClickListener(null);
    view2131230790 = null;

    super.unbind();
  }
}
