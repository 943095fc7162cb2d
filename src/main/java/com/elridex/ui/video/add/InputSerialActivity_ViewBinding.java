/*
 * Binds InputSerialActivity's serial EditText and wires its next button to clickNext with a
 * debounced listener. unbind reverses both so the activity and its views are no longer referenced
 * by the binding.
 */
package com.elridex.ui.video.add;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class InputSerialActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InputSerialActivity target;

  private View view2131230802;

  @UiThread
  public InputSerialActivity_ViewBinding(InputSerialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputSerialActivity_ViewBinding(final InputSerialActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout has no et_input_serial view or if that view is not an EditText.
    target.mEtInputSerial = Utils.findRequiredViewAsType(source, R.id.et_input_serial, "field 'mEtInputSerial'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_input_serial_next, "method 'clickNext'");
    view2131230802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets this.target be set to null before the activity's view field is cleared, so
    // a repeated unbind throws at the check.
    InputSerialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtInputSerial = null;

    view2131230802.setOnClickListener(null);
    view2131230802 = null;

    super.unbind();
  }
}
