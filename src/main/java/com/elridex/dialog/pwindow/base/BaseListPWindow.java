/*
 * Base popup window that shows a list in a RecyclerView, with an optional pull-to-refresh layout
 * and optional retry, empty and loading tip views. The generated binding fills the view fields,
 * then init() creates the backing list and routes the refresh layout's events to the overridable
 * onRefreshing and onLoadMore hooks. Subclasses assign mAdapter and call setData when results
 * arrive, which ends the refresh, hides the loading tip, replaces the list contents and sets
 * mIsReadyShow.
 */
package com.elridex.dialog.pwindow.base;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;

public abstract class BaseListPWindow<L extends OnBasePWindowListener, ENTITY> extends CommonPopupWindow<L> {
    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    @Nullable
    @BindView(R.id.easyRefreshLayout)
    protected EasyRefreshLayout mEasyRefreshLayout;
    /**
     * Null until a subclass assigns it; setData only notifies it once it is set.
     */
    protected BaseQuickAdapter<ENTITY, BaseViewHolder> mAdapter;
    /**
     * Created in init() and then filled in place by setData, so any reference to this list stays
     * valid across updates.
     */
    protected List<ENTITY> mList;

    /**
     * Listener registered with the refresh layout in init(), forwarding both events to this
     * window's hooks.
     */
    private EasyRefreshLayout.EasyEvent mEasyEvent;
    @Nullable
    @BindView(R.id.rlayout_list_container)
    RelativeLayout mRLayoutContainer;
    @Nullable
    @BindView(R.id.com_llayout_content_click_retry_tip)
    LinearLayout mLLayoutRetryTip;
    @Nullable
    @BindView(R.id.com_llayout_content_empty_tip)
    LinearLayout mLLayoutEmptyTip;
    @Nullable
    @BindView(R.id.com_llayout_content_load_tip)
    LinearLayout mLLayoutLoadingTip;

    /**
     * Each call replaces the layout manager but adds one more divider, whose orientation matches
     * the list's.
     */
    protected void initRvAsListUI(boolean isVertical, boolean isHaveDivider) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), isVertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));
        if (isHaveDivider) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), isVertical ? DividerItemDecoration.VERTICAL : DividerItemDecoration.HORIZONTAL));
        }
    }

    /**
     * Optional lets the binding skip this click when the layout has no retry tip.
     */
    @Optional
    @OnClick(R.id.com_llayout_content_click_retry_tip)
    void clickRetry() {
        onClickedRetry();
    }

    /**
     * By default this only swaps the retry tip for the loading tip; an override that reloads data
     * can call super to keep the swap.
     */
    protected void onClickedRetry() {
        retryTip(false);
        loadingTip(true);
    }

    /**
     * Empty by default; called when the refresh layout reports a pull-to-refresh.
     */
    protected void onRefreshing() {

    }

    protected void onLoadMore() {

    }

    /**
     * Each tip helper does nothing when the layout lacks that view, so subclasses can call them on
     * any layout.
     */
    protected void retryTip(boolean show) {
        if (mLLayoutRetryTip != null)
            mLLayoutRetryTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void emptyTip(boolean show) {
        if (mLLayoutEmptyTip != null)
            mLLayoutEmptyTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void loadingTip(boolean show) {
        if (mLLayoutLoadingTip != null)
            mLLayoutLoadingTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onShowFirst() {
        super.onShowFirst();
    }

    public BaseListPWindow(Context context, int layoutRes) {
        super(context, layoutRes);
    }

    public BaseListPWindow(Context context, int layoutRes, Intent intent) {
        super(context, layoutRes, intent);
    }

    @Override
    protected void init() {
        super.init();
        if (mRLayoutContainer != null)
            mRLayoutContainer.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
        mList = new ArrayList<>();
        // A zero change duration redraws changed rows at once, with no cross-fade.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        if (mEasyRefreshLayout != null) {
            mEasyEvent = new EasyRefreshLayout.EasyEvent() {
                @Override
                public void onLoadMore() {
                    BaseListPWindow.this.onLoadMore();

                }

                @Override
                public void onRefreshing() {
                    BaseListPWindow.this.onRefreshing();
                }
            };
            mEasyRefreshLayout.addEasyEvent(mEasyEvent);

            // Load-more is off by default; a subclass that pages its data must set another
            // LoadModel for onLoadMore to fire.
            mEasyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
        }
    }

    /**
     * list must not be null, since addAll would throw; an empty list clears the display, and the
     * empty tip is left to the caller.
     */
    public void setData(List<ENTITY> list) {
        if (mEasyRefreshLayout != null) {
            // Ends any refresh in progress and hides the loading tip, but only when the refresh
            // layout exists.
            mEasyRefreshLayout.refreshComplete();
            loadingTip(false);
        }
        mList.clear();
        mList.addAll(list);
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        mIsReadyShow = true;
    }

    @Override
    public void initUI(View popView) {
        setWidthOfScreenRatio(1f);
    }
}
