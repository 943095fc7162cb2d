/*
 * Binds SecondStepConnectWifiActivity's password field and SSID label from the source view after
 * the base binding has run. The Next button is wired to clickBtNext through a debounced listener,
 * and the button itself is kept only so unbind can detach it. unbind clears both activity fields
 * and that listener before delegating to the base class. It may run only once, because a second
 * call sees a null target and throws IllegalStateException.
 */
package com.elridex.ui.video.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class SecondStepConnectWifiActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SecondStepConnectWifiActivity target;

  private View btSecondStepConnectWifiNextView;

  @UiThread
  public SecondStepConnectWifiActivity_ViewBinding(SecondStepConnectWifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecondStepConnectWifiActivity_ViewBinding(final SecondStepConnectWifiActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEtWifiPwd = Utils.findRequiredViewAsType(source, R.id.et_second_step_connect_wifi_pwd, "field 'mEtWifiPwd'", EditText.class);
    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_second_step_connect_wifi_name, "field 'mTvWifiName'", TextView.class);
    // The button has no field in the activity; only its click handler is bound. The description
    // names the method for the missing-view error.
    view = Utils.findRequiredView(source, R.id.bt_second_step_connect_wifi_next, "method 'clickBtNext'");
    btSecondStepConnectWifiNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtNext();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // The local copy lets the activity's fields be cleared after this.target is nulled, which
    // marks the binding as released.
    SecondStepConnectWifiActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mEtWifiPwd = null;
    target.mTvWifiName = null;

    // Detaching the listener stops the button from holding the activity through the anonymous
    // class.
    btSecondStepConnectWifiNextView.setOnClickListener(null);
    btSecondStepConnectWifiNextView = null;

    super.unbind();
  }
}
