/*
 * Binds RegisterActivity's phone field and two click handlers to views under a layout root, and
 * undoes this in unbind. Both clickable views are kept in fields so that unbind can remove their
 * listeners, and unbind can run only once per binding.
 */
package com.elridex.ui.register;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterActivity target;

  private View view2131230814;

  private View view2131231089;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root in which to search for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The findRequired lookups throw if the id is absent from the layout, so a layout without the
    // view fails at bind time.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'mEtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_send_verify_code, "method 'clickSend'");
    view2131230814 = view;
    // The debouncing listener collapses rapid repeated taps, so a double tap does not fire several
    // code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_register_to_login, "method 'clickToLogin'");
    view2131231089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToLogin();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;

    view2131230814.setOnClickListener(null);
    view2131230814 = null;
    view2131231089.setOnClickListener(null);
    view2131231089 = null;

    super.unbind();
  }
}
