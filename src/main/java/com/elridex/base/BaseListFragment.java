/*
 * Fragment counterpart of the list base. It toggles a RecyclerView against loading, empty and
 * retry tips and keeps mList for an adapter the subclass supplies. Refresh results replace mList,
 * while load-more pages are appended and reported as an inserted range, or passed to a hook when
 * there is no adapter. Dialog requests go to a BaseActivity host. Views are bound by
 * BaseFragment.onCreateView before initUI and init run.
 */
package com.elridex.base;

import android.app.Activity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;

public class BaseListFragment<P extends BasePresenter, ENTITY> extends BaseFragment<P>
        implements BaseContract.OnBaseListView<ENTITY>, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.easyRefreshLayout)
    protected EasyRefreshLayout mEasyRefreshLayout;
    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.com_llayout_content_click_retry_tip)
    protected LinearLayout mLLayoutRetryTip;
    @BindView(R.id.com_llayout_content_empty_tip)
    protected LinearLayout mLLayoutEmptyTip;
    @BindView(R.id.com_llayout_content_load_tip)
    protected LinearLayout mLLayoutLoadingTip;
    @BindView(R.id.iv_content_empty_tip)
    protected ImageView mIvContentEmptyTip;
    @BindView(R.id.tv_content_empty_tip)
    protected TextView mTvEmptyTip;
    @BindView(R.id.iv_content_empty_add)
    protected ImageView mIvContentEmptyAdd;
    @BindView(R.id.tv_content_empty_add)
    protected TextView mTvContentEmptyAdd;

    protected BaseQuickAdapter<ENTITY, BaseViewHolder> mAdapter;

    /**
     * Refresh replaces the contents in place and load-more appends, so an adapter built on this
     * list sees both.
     */
    protected List<ENTITY> mList = new ArrayList<>();

    /**
     * 初始化recyclerView为列表样式
     *
     * @param isVertical   是否是竖直方向
     * @param haveDivider 是否需要设置divider
     */
    protected void initRvAsListUI(boolean isVertical, boolean haveDivider) {
        //1 设置列表方向
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), isVertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));

        if (haveDivider) {
            //2 加入分割线，在RecyclerView的item的分割处绘制分割线
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                    isVertical ? DividerItemDecoration.VERTICAL : DividerItemDecoration.HORIZONTAL));
        }

    }

    protected void setContentEmptyAddLayoutShow() {
        mIvContentEmptyAdd.setVisibility(View.VISIBLE);
        mTvContentEmptyAdd.setVisibility(View.VISIBLE);
    }

    /**
     * @description 设置EmptyTip图片的高度,当使用setContentEmptyAddLayoutShow,必须使用这个方法才能正常显示
     */
    protected void setContentEmptyAddImageSize(int imgWidthPx, int imgHPx) {
        ViewGroup.LayoutParams layoutParams = mIvContentEmptyTip.getLayoutParams();
        // Same ratio rule as the activity: width 300 with a 600x400 image gives height 200.
        // imgWidthPx must be nonzero.
        layoutParams.height = layoutParams.width * imgHPx / imgWidthPx;
        mIvContentEmptyTip.setLayoutParams(layoutParams);
    }

    /**
     * Forwards the layout's refresh and load-more gestures to the overridable methods below.
     */
    private EasyRefreshLayout.EasyEvent mEasyEvent = new EasyRefreshLayout.EasyEvent() {
        @Override
        public void onLoadMore() {
            BaseListFragment.this.onLoadMore();
        }

        @Override
        public void onRefreshing() {
            BaseListFragment.this.onRefreshing();
        }
    };

    @OnClick(R.id.com_llayout_content_click_retry_tip)
    void clickRetry() {
        onClickedRetry();
    }

    protected void onClickedRetry() {
        // onRefreshComplete and onRefreshFail both hide this loading tip again.
        retryTip(false);
        loadingTip(true);
        onRefreshing();
    }

    protected void onRefreshing() {

    }

    protected void onLoadMore() {

    }

    protected void retryTip(boolean yes) {
        // Each tip method also sets the RecyclerView's visibility, so the last one called decides
        // whether the list shows.
        mRecyclerView.setVisibility(yes ? View.GONE : View.VISIBLE);
        mLLayoutRetryTip.setVisibility(yes ? View.VISIBLE : View.GONE);
    }

    protected void emptyTip(boolean yes) {
        mRecyclerView.setVisibility(yes ? View.GONE : View.VISIBLE);
        mLLayoutEmptyTip.setVisibility(yes ? View.VISIBLE : View.GONE);
    }

    protected void loadingTip(boolean yes) {
        mRecyclerView.setVisibility(yes ? View.GONE : View.VISIBLE);
        mLLayoutLoadingTip.setVisibility(yes ? View.VISIBLE : View.GONE);
    }

    /**
     * @description 子类如果需要自定义布局，则需重写并自定义mRecyclerView添加的布局
     */
    @Override
    protected int getContentLayout() {
        // onCreateView inflates this id, so each subclass must return a layout that holds every
        // bound view.
        return 0;
    }

    @Override
    protected void initUI(View rootView) {

    }

    @Override
    protected void init() {
        // A zero change duration keeps item updates from animating; LoadModel.NONE keeps load-more
        // off until a subclass sets another model.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mEasyRefreshLayout.addEasyEvent(mEasyEvent);
        mEasyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
    }

    @Override
    public void onOperationLoading(boolean isOperationLoading) {
        // Dialogs live on the host; if it is not a BaseActivity, the call does nothing.
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity<?> baseActivity = (BaseActivity<?>) activity;
            if (isOperationLoading) {
                baseActivity.LoadingDialog().show(baseActivity);
            } else {
                baseActivity.closeDialog(-1);
            }
        }
    }

    @Override
    public void onRefreshComplete(List<ENTITY> list) {
        loadingTip(false);
        emptyTip(list.size() == 0);
        retryTip(false);

        // Has no null check, so this needs the views from onCreateView to be bound.
        mEasyRefreshLayout.refreshComplete();

        mList.clear();
        mList.addAll(list);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreComplete(List<ENTITY> list) {

        mEasyRefreshLayout.loadMoreComplete();
        int size = list.size();
        // A page under 20 items is taken as the last one. For example, 12 items give the toast and
        // are appended at posStart = the previous size, say 40, so notifyItemRangeInserted(40, 12)
        // runs. An empty page only shows the toast.
        if (size < 20) {
            showToast("无更多数据了~");
        }
        if (size > 0) {
            int posStart = mList.size();
            mList.addAll(list);
            if (mAdapter != null) {
                mAdapter.notifyItemRangeInserted(posStart, size);
            } else {
                // Without an adapter, the new range goes to the int overload so the subclass can
                // update its own view.
                onLoadMoreComplete(posStart, size);
            }
        }
    }

    /**
     * 当且仅当mAdapter为null时调用，进行额外的加载更多Complete操作
     *
     * @param posStart
     * @param size
     */
    protected void onLoadMoreComplete(int posStart, int size) {

    }

    @Override
    public void onRefreshFail() {
        // Leaves mList untouched and shows only the retry tip, which hides the RecyclerView.
        mEasyRefreshLayout.refreshComplete();
        loadingTip(false);
        emptyTip(false);
        retryTip(true);
    }

    @Override
    public void onLoadMoreFail() {
        // Leaves the list and the tips as they are; it only ends the load-more state and shows a
        // toast.
        mEasyRefreshLayout.loadMoreComplete();
        showToast("加载失败");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }


}
