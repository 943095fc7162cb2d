/*
 * Attaches LoginActivity's two input fields and its click handlers to views found under a root
 * view, and detaches them again in unbind. The one-argument constructor uses the window's decor
 * view as that root. Each clickable view is kept in a field so that unbind can clear its
 * listeners. The forget view is the only one that gets both a click listener and a long-click
 * listener. Clicks go through DebouncingOnClickListener, while the long click uses a plain
 * View.OnLongClickListener that returns the result of longClickForget.
 */
package com.elridex.ui.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses null to detect that the bindings were
   * already cleared.
   */
  private LoginActivity target;

  private View view2131230807;

  private View view2131231353;

  private View view2131231354;

  private View view2131230973;

  private View view2131231352;

  private View view2131231351;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A view that is missing or of the wrong type makes the lookup fail, and the quoted text names
    // the field in the error.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_login_account, "field 'mEtPhone'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'mEtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_login_login, "method 'clickLogin'");
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_forget, "method 'clickForget' and method 'longClickForget'");
    view2131231353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickForget();
      }
    });
    // The long click is not debounced and passes on longClickForget's result unchanged, so its
    // true return stops the short click from firing as well.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longClickForget();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_register, "method 'clickRegister'");
    view2131231354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_wx_login, "method 'clickWxLogin'");
    view2131230973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWxLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_experience, "method 'clickExperience'");
    view2131231352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExperience();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_app_language, "method 'clickAppLanguage'");
    view2131231351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAppLanguage();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws here instead of failing later on views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtPwd = null;

    // Removes the listeners before dropping the view references, so these views no longer call
    // back into the activity; only the forget view also needs its long-click listener removed.
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
    view2131231353.setOnClickListener(null);
    view2131231353.setOnLongClickListener(null);
    view2131231353 = null;
    view2131231354.setOnClickListener(null);
    view2131231354 = null;
    view2131230973.setOnClickListener(null);
    view2131230973 = null;
    view2131231352.setOnClickListener(null);
    view2131231352 = null;
    view2131231351.setOnClickListener(null);
    view2131231351 = null;

    super.unbind();
  }
}
