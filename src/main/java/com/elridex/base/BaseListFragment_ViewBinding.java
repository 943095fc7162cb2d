/*
 * Binds the list fragment's layout views to its fields and routes clicks on the retry tip to
 * clickRetry, then undoes all of it in unbind. The constructor needs a view tree that contains
 * every listed id. unbind can run only once per binding, and afterwards the fragment's view fields
 * are null.
 */
package com.elridex.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;

import jy9191.com.OceanYy.R;

public class BaseListFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; a null value here means the bindings are already cleared.
   */
  private BaseListFragment target;

  /**
   * Kept apart from the fragment's field so that unbind can detach the listener after it has
   * nulled mLLayoutRetryTip.
   */
  private View viewRetryTip;

  @UiThread
  public BaseListFragment_ViewBinding(final BaseListFragment target, View source) {
    this.target = target;

    View view;
    target.mEasyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.easyRefreshLayout, "field 'mEasyRefreshLayout'", EasyRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Looked up as a plain View first because this one view serves both the typed field and the
    // click listener below.
    view = Utils.findRequiredView(source, R.id.com_llayout_content_click_retry_tip, "field 'mLLayoutRetryTip' and method 'clickRetry'");
    target.mLLayoutRetryTip = Utils.castView(view, R.id.com_llayout_content_click_retry_tip, "field 'mLLayoutRetryTip'", LinearLayout.class);
    viewRetryTip = view;
    // The debouncing listener ignores a click that comes while an earlier one is still being
    // handled, so a double tap does not fire clickRetry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRetry();
      }
    });
    target.mLLayoutEmptyTip = Utils.findRequiredViewAsType(source, R.id.com_llayout_content_empty_tip, "field 'mLLayoutEmptyTip'", LinearLayout.class);
    target.mLLayoutLoadingTip = Utils.findRequiredViewAsType(source, R.id.com_llayout_content_load_tip, "field 'mLLayoutLoadingTip'", LinearLayout.class);
    target.mIvContentEmptyTip = Utils.findRequiredViewAsType(source, R.id.iv_content_empty_tip, "field 'mIvContentEmptyTip'", ImageView.class);
    target.mTvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_content_empty_tip, "field 'mTvEmptyTip'", TextView.class);
    target.mIvContentEmptyAdd = Utils.findRequiredViewAsType(source, R.id.iv_content_empty_add, "field 'mIvContentEmptyAdd'", ImageView.class);
    target.mTvContentEmptyAdd = Utils.findRequiredViewAsType(source, R.id.tv_content_empty_add, "field 'mTvContentEmptyAdd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListFragment target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEasyRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLLayoutRetryTip = null;
    target.mLLayoutEmptyTip = null;
    target.mLLayoutLoadingTip = null;
    target.mIvContentEmptyTip = null;
    target.mTvEmptyTip = null;
    target.mIvContentEmptyAdd = null;
    target.mTvContentEmptyAdd = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    viewRetryTip.setOnClickListener(null);
    viewRetryTip = null;
  }
}
