/*
 * Looks up three views in HomeActivity's layout and assigns them to its fields after the base
 * binding has run. unbind clears them before the base unbind, and throws on a second call.
 */
package com.elridex.ui.home;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;

import jy9191.com.OceanYy.R;

/**
 * Binds the tab pager and the head icon that HomeActivity declares again as its own field; the
 * parent binds BaseActivity's copy and its click.
 */
public class HomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    // The base constructor runs first, so its bindings exist before these are assigned.
    super(target, source);

    this.target = target;

    // Only the field is filled here. No click is set, so no view is kept for unbind.
    target.mIvHeadRight = Utils.findRequiredViewAsType(source, R.id.iv_com_include_head_right, "field 'mIvHeadRight'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHeadRight = null;
    target.mViewPager = null;
    target.mTabLayout = null;

    super.unbind();
  }
}
