/*
 * Wires the two buttons in FirstStepReadyActivity's layout to its click methods while the binding
 * is constructed, and detaches them again in unbind. Each listener is a DebouncingOnClickListener,
 * and the found views are kept in fields so that unbind can clear their listeners.
 */
package com.elridex.ui.video.add;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class FirstStepReadyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FirstStepReadyActivity target;

  private View view2131230799;

  private View view2131230800;

  @UiThread
  public FirstStepReadyActivity_ViewBinding(FirstStepReadyActivity target) {
    // Binds against the activity's decor view, so both button ids must exist in the inflated
    // layout or findRequiredView throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstStepReadyActivity_ViewBinding(final FirstStepReadyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_first_step_ready, "method 'clickBtReady'");
    view2131230799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtReady();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_first_step_ready_reset, "method 'clickBtReadyReset'");
    view2131230800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtReadyReset();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call fails fast here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230799.setOnClickListener(null);
    view2131230799 = null;
    view2131230800.setOnClickListener(null);
    view2131230800 = null;

    super.unbind();
  }
}
