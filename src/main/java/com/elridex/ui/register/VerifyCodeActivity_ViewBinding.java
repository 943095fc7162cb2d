/*
 * Binds VerifyCodeActivity's phone label, resend link, code and password fields, and OK button
 * from a layout root, then clears them in unbind. The resend link and OK button are stored in the
 * activity's fields and given debouncing click listeners that call clickGetVerifyCodeAgain and
 * clickOk. Those views are also kept here so that unbind can remove the listeners.
 */
package com.elridex.ui.register;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class VerifyCodeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VerifyCodeActivity target;

  private View view2131231380;

  private View view2131230819;

  @UiThread
  public VerifyCodeActivity_ViewBinding(VerifyCodeActivity target) {
    // Looks up the views under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyCodeActivity_ViewBinding(final VerifyCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_verify_code_phone, "field 'mTvPhone'", TextView.class);
    // One lookup serves both the field and the click handler, and castView checks that the found
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_register_get_verify_code, "field 'mTvGetVerifyCode' and method 'clickGetVerifyCodeAgain'");
    target.mTvGetVerifyCode = Utils.castView(view, R.id.tv_register_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
    view2131231380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetVerifyCodeAgain();
      }
    });
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code_code, "field 'mEtVerifyCode'", EditText.class);
    // The old-password field is bound in every flow, although initUI makes it visible only for
    // modify password.
    target.mEtOldPwd = Utils.findRequiredViewAsType(source, R.id.et_verify_code_old_pwd, "field 'mEtOldPwd'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_verify_code_pwd, "field 'mEtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_verify_code_ok, "field 'mBtOk' and method 'clickOk'");
    target.mBtOk = Utils.castView(view, R.id.bt_verify_code_ok, "field 'mBtOk'", Button.class);
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyCodeActivity target = this.target;
    // unbind can run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mTvGetVerifyCode = null;
    target.mEtVerifyCode = null;
    target.mEtOldPwd = null;
    target.mEtPwd = null;
    target.mBtOk = null;

    view2131231380.setOnClickListener(null);
    view2131231380 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;

    // The base binding is released last, after this class's fields and listeners.
    super.unbind();
  }
}
