/*
 * Binds SelectDeviceActivity's annotated fields and click methods to views in its layout, after
 * BaseListActivity_ViewBinding binds the base fields. The constructor finds each required id under
 * source, casts it to the field's type and stores it on the target. The filter bar and the header
 * button also get debounced listeners that call clickFilter and clickTypeSelect. unbind clears
 * these fields, removes both listeners and then lets the superclass release its bindings.
 */
package com.elridex.ui.device.select;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseListActivity_ViewBinding;

import jy9191.com.OceanYy.R;

public class SelectDeviceActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private SelectDeviceActivity target;

  /**
   * Kept so unbind can remove the filter bar's click listener.
   */
  private View view2131231101;

  private View view2131230825;

  @UiThread
  public SelectDeviceActivity_ViewBinding(SelectDeviceActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDeviceActivity_ViewBinding(final SelectDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id makes findRequiredView fail with a message naming the field and the method.
    view = Utils.findRequiredView(source, R.id.llayout_title_bar_filter, "field 'mLLayoutTitleBarFilter' and method 'clickFilter'");
    target.mLLayoutTitleBarFilter = Utils.castView(view, R.id.llayout_title_bar_filter, "field 'mLLayoutTitleBarFilter'", LinearLayout.class);
    view2131231101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFilter();
      }
    });
    target.mTvTitleBarFilter = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_filter, "field 'mTvTitleBarFilter'", TextView.class);
    target.mTvSuspendHeader = Utils.findRequiredViewAsType(source, R.id.tv_suspend_header, "field 'mTvSuspendHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_suspend_header, "field 'mCbSuspendHeader' and method 'clickTypeSelect'");
    target.mCbSuspendHeader = Utils.castView(view, R.id.cb_suspend_header, "field 'mCbSuspendHeader'", Button.class);
    view2131230825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTypeSelect();
      }
    });
    target.mRvSelected = Utils.findRequiredViewAsType(source, R.id.rv_selected, "field 'mRvSelected'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectDeviceActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLayoutTitleBarFilter = null;
    target.mTvTitleBarFilter = null;
    target.mTvSuspendHeader = null;
    target.mCbSuspendHeader = null;
    target.mRvSelected = null;

    // Removing the listeners stops them from holding the activity after unbind.
    view2131231101.setOnClickListener(null);
    view2131231101 = null;
    view2131230825.setOnClickListener(null);
    view2131230825 = null;

    super.unbind();
  }
}
