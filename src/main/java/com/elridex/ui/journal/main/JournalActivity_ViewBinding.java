/*
 * Binds JournalActivity's annotated fields to views in the layout by id. It also routes taps on
 * tv_date through a DebouncingOnClickListener to clickSelectDate. The binding holds the activity
 * until unbind clears every field and the click listener, and then defers to the base binding.
 */
package com.elridex.ui.journal.main;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elridex.base.BaseActivity_ViewBinding;
import com.elridex.widget.CurDateIndicator;
import com.elridex.widget.HeaderFoldScrollView;

import jy9191.com.OceanYy.R;

public class JournalActivity_ViewBinding extends BaseActivity_ViewBinding {
  private JournalActivity target;

  private View tvDateView;

  @UiThread
  public JournalActivity_ViewBinding(JournalActivity target) {
    // With no source view given, the window's decor view is used, so every id is looked up in the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JournalActivity_ViewBinding(final JournalActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mHeaderFoldScrollView = Utils.findRequiredViewAsType(source, R.id.headerFoldScrollView, "field 'mHeaderFoldScrollView'", HeaderFoldScrollView.class);
    target.mRLayoutBg = Utils.findRequiredViewAsType(source, R.id.rlayout_bg, "field 'mRLayoutBg'", RelativeLayout.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    View view;
    // Looked up once and used both for the mTvDate field and for the click target, then kept in
    // tvDateView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'clickSelectDate'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    tvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectDate();
      }
    });
    target.mRvWeekday = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRvWeekday'", RecyclerView.class);
    target.mCurDateIndicator = Utils.findRequiredViewAsType(source, R.id.curDateIndicator, "field 'mCurDateIndicator'", CurDateIndicator.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    JournalActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderFoldScrollView = null;
    target.mRLayoutBg = null;
    target.mIvBg = null;
    target.mTvDate = null;
    target.mRvWeekday = null;
    target.mCurDateIndicator = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // Detaches the click listener so the view no longer holds this binding or the activity.
    tvDateView.setOnClickListener(null);
    tvDateView = null;

    super.unbind();
  }
}
