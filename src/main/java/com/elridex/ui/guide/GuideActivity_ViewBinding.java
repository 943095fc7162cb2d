/*
 * Fills GuideActivity's pager field and sends taps on the skip text to clickPass, on top of the
 * base binding. unbind clears both and may run only once.
 */
package com.elridex.ui.guide;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

/**
 * Binds the guide pager and the skip button.
 */
public class GuideActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GuideActivity target;

  private View tvGuidePassView;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // The skip view has no field on the activity. It is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_guide_pass, "method 'clickPass'");
    tvGuidePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPass();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is already null.
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;

    tvGuidePassView.setOnClickListener(null);
    tvGuidePassView = null;

    super.unbind();
  }
}
