/*
 * Binds three view fields and three click handlers of DoorbellNetActivity, after the base class
 * binding has done its own binding through super. The required lookups fail when a view id is
 * missing from the layout, and castView fails when a view has the wrong type. unbind clears target
 * first so a second call throws. It then nulls the activity's fields, detaches each listener, and
 * calls the base unbind last.
 */
package com.elridex.ui.device.doorbell;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class DoorbellNetActivity_ViewBinding extends BaseActivity_ViewBinding {

  private DoorbellNetActivity target;

  private View view7f090152;

  private View view7f090272;

  private View view7f090035;

  @UiThread
  public DoorbellNetActivity_ViewBinding(DoorbellNetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorbellNetActivity_ViewBinding(final DoorbellNetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvWifiSsid = Utils.findRequiredViewAsType(source, R.id.tv_doorbell_net_ssid, "field 'mTvWifiSsid'", TextView.class);
    target.mEtWifiPwd = Utils.findRequiredViewAsType(source, R.id.et_doorbell_net_wifi_pwd, "field 'mEtWifiPwd'", EditText.class);
    // The eye icon is both a field and a click target, so it is looked up once, cast into the
    // field, and then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_doorbell_net_eye, "field 'mIvEye' and method 'clickEye'");
    target.mIvEye = Utils.castView(view, R.id.iv_doorbell_net_eye, "field 'mIvEye'", ImageView.class);
    view7f090152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEye();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_doorbell_net_demand, "method 'clickDemand'");
    view7f090272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDemand();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_aty_bottom_ok, "method 'clickNext'");
    view7f090035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
  }

  @Override
  public void unbind() {
    // Keeps a local copy because this.target is cleared before the activity's fields are nulled
    // through it.
    DoorbellNetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWifiSsid = null;
    target.mEtWifiPwd = null;
    target.mIvEye = null;

    view7f090152.setOnClickListener(null);
    view7f090152 = null;
    view7f090272.setOnClickListener(null);
    view7f090272 = null;
    view7f090035.setOnClickListener(null);
    view7f090035 = null;

    // The base class releases its own bindings only after this class has released the views it
    // owns.
    super.unbind();
  }
}
