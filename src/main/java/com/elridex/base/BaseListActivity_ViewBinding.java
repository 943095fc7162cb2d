/*
 * Connects BaseListActivity's layout views to its fields and wires two click handlers, then undoes
 * all of it in unbind. The parent constructor runs first, so BaseActivity's own bindings are in
 * place before these; on unbind the order is reversed.
 */
package com.elridex.base;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;

import jy9191.com.OceanYy.R;

public class BaseListActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held so unbind can clear the activity's fields; nulled there to mark the bindings as cleared.
   */
  private BaseListActivity target;

  /**
   * Kept so unbind can remove the click listener set on this view.
   */
  private View view2131230841;

  private View view2131230929;

  @UiThread
  public BaseListActivity_ViewBinding(BaseListActivity target) {
    // Given only the activity, views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseListActivity_ViewBinding(final BaseListActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.mRLayoutListContainer = Utils.findRequiredViewAsType(source, R.id.rlayout_list_container, "field 'mRLayoutListContainer'", RelativeLayout.class);
    target.mEasyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.easyRefreshLayout, "field 'mEasyRefreshLayout'", EasyRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.com_llayout_content_click_retry_tip, "field 'mLLayoutRetryTip' and method 'clickRetry'");
    target.mLLayoutRetryTip = Utils.castView(view, R.id.com_llayout_content_click_retry_tip, "field 'mLLayoutRetryTip'", LinearLayout.class);
    view2131230841 = view;
    // DebouncingOnClickListener drops clicks that arrive right after a handled one, so a quick
    // double tap on retry starts one refresh.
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
    view = Utils.findRequiredView(source, R.id.iv_content_empty_add, "field 'mIvContentEmptyAdd' and method 'onClickEmptyContentAdd'");
    target.mIvContentEmptyAdd = Utils.castView(view, R.id.iv_content_empty_add, "field 'mIvContentEmptyAdd'", ImageView.class);
    view2131230929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmptyContentAdd();
      }
    });
    target.mTvContentEmptyAdd = Utils.findRequiredViewAsType(source, R.id.tv_content_empty_add, "field 'mTvContentEmptyAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseListActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRLayoutListContainer = null;
    target.mEasyRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLLayoutRetryTip = null;
    target.mLLayoutEmptyTip = null;
    target.mLLayoutLoadingTip = null;
    target.mIvContentEmptyTip = null;
    target.mTvEmptyTip = null;
    target.mIvContentEmptyAdd = null;
    target.mTvContentEmptyAdd = null;

    // Removing the listeners stops the views from keeping the activity reachable through the click
    // callbacks.
    view2131230841.setOnClickListener(null);
    view2131230841 = null;
    view2131230929.setOnClickListener(null);
    view2131230929 = null;

    super.unbind();
  }
}
