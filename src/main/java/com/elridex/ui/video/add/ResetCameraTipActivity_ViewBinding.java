/*
 * Wires the OK button of ResetCameraTipActivity to its clickBtReady method through a debounced
 * click listener, on top of whatever the base binding binds. unbind detaches that listener and
 * then lets the base class clear its own bindings. It may run only once, because a second call
 * finds target already null and throws.
 */
package com.elridex.ui.video.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class ResetCameraTipActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ResetCameraTipActivity target;

  private View btResetCameraTipOkView;

  @UiThread
  public ResetCameraTipActivity_ViewBinding(ResetCameraTipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetCameraTipActivity_ViewBinding(final ResetCameraTipActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_reset_camera_tip_ok, "method 'clickBtReady'");
    btResetCameraTipOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtReady();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A null target means unbind already ran; the guard fails loudly instead of touching released
    // views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    // Removing the listener drops the anonymous class's hold on the activity, so the view no
    // longer keeps it alive.
    btResetCameraTipOkView.setOnClickListener(null);
    btResetCameraTipOkView = null;

    super.unbind();
  }
}
