/*
 * Base list screen for activities: it toggles a RecyclerView against loading, empty and retry
 * tips, and copies refresh results into mList for a subclass-supplied adapter. init hooks the
 * EasyRefreshLayout gestures to the overridable onRefreshing and onLoadMore; refresh success or
 * failure then sets the tips. The retry tip restarts the same refresh path. Load-more is switched
 * off, and its completion and failure callbacks do nothing here.
 */
package com.elridex.base;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public abstract class BaseListActivity<P extends BasePresenter, ENTITY> extends BaseActivity<P> implements BaseContract.OnBaseListEditView<ENTITY>, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Each bound view is looked up as required by the binding, so a layout from getContentLayout
     * that lacks any of these ids fails when the activity binds.
     */
    @BindView(R.id.rlayout_list_container)
    protected RelativeLayout mRLayoutListContainer;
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

    /**
     * Not set here; when a subclass leaves it null, refresh results fill mList but nothing is
     * redrawn.
     */
    protected BaseQuickAdapter<ENTITY, BaseViewHolder> mAdapter;

    /**
     * onRefreshComplete replaces the contents in place, never the reference, so an adapter built
     * on this list sees the new items.
     */
    protected List<ENTITY> mList = new ArrayList<>();

    /**
     * 初始化recyclerView为列表样式
     * @param isVertical 是否是竖直方向
     * @param haveDivider 是否需要设置divider
     */
    protected void initRvAsListUI(boolean isVertical,boolean haveDivider) {
        //1 设置列表方向
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, isVertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));

        if (haveDivider) {
            //2 加入分割线，在RecyclerView的item的分割处绘制分割线
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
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
        // Keeps the image's aspect ratio from its current layout width, multiplying before
        // dividing: width 300 with a 600x400 image gives 300*400/600 = 200. imgWidthPx must be
        // nonzero, and the width must already be a concrete pixel size.
        layoutParams.height = layoutParams.width * imgHPx / imgWidthPx;
        mIvContentEmptyTip.setLayoutParams(layoutParams);
    }

    /**
     * Forwards the layout's refresh and load-more gestures to the overridable methods below.
     */
    private EasyRefreshLayout.EasyEvent mEasyEvent = new EasyRefreshLayout.EasyEvent() {
        @Override
        public void onLoadMore() {
            BaseListActivity.this.onLoadMore();
        }

        @Override
        public void onRefreshing() {
            BaseListActivity.this.onRefreshing();
        }
    };

    /**
     * 当触发点击添加设备的提示时回调
     */
    @OnClick(R.id.iv_content_empty_add)
    protected void onClickEmptyContentAdd() {

    }

    @OnClick(R.id.com_llayout_content_click_retry_tip)
    void clickRetry() {
        onClickedRetry();
    }

    protected void onClickedRetry() {
        // Hides the retry tip, shows the loading tip, then starts a refresh; onRefreshComplete and
        // onRefreshFail both hide the loading tip again.
        retryTip(false);
        loadingTip(true);
        onRefreshing();
    }

    protected void onRefreshing() {

    }

    protected void onLoadMore() {

    }

    protected void retryTip(boolean yes) {
        // Each tip method also sets the RecyclerView's visibility, so when several run in a row
        // the last one decides whether the list shows.
        mRecyclerView.setVisibility(yes?View.GONE:View.VISIBLE);
        mLLayoutRetryTip.setVisibility(yes ? View.VISIBLE : View.GONE);
    }

    protected void emptyTip(boolean yes) {
        mRecyclerView.setVisibility(yes?View.GONE:View.VISIBLE);
        mLLayoutEmptyTip.setVisibility(yes ? View.VISIBLE : View.GONE);
    }

    protected void loadingTip(boolean yes) {
        mRecyclerView.setVisibility(yes?View.GONE:View.VISIBLE);
        mLLayoutLoadingTip.setVisibility(yes ? View.VISIBLE : View.GONE);
    }

    /**
     * @description 子类如果需要自定义布局，则需重写并自定义mRecyclerView添加的布局
     */
    @Override
    protected int getContentLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void initUI() {
    }

    @Override
    protected void init() {
        // A zero change duration keeps item-change updates from animating rows.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mEasyRefreshLayout.addEasyEvent(mEasyEvent);
        // LoadModel.NONE keeps load-more off; a subclass must set another model to get onLoadMore.
        mEasyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onRefreshComplete(List<ENTITY> list) {
        if (mEasyRefreshLayout != null) {
            mEasyRefreshLayout.refreshComplete();
        }
        // list must be non-null. With retryTip(false) called last, the RecyclerView ends up
        // VISIBLE, while the empty tip follows list.size().
        loadingTip(false);
        emptyTip(list.size() == 0);
        retryTip(false);
        mList.clear();
        mList.addAll(list);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreComplete(List<ENTITY> list) {

    }

    @Override
    public void onRefreshFail() {
        if (mEasyRefreshLayout != null) {
            mEasyRefreshLayout.refreshComplete();
        }
        // Leaves mList and the adapter untouched and shows only the retry tip, which hides the
        // RecyclerView.
        loadingTip(false);
        emptyTip(false);
        retryTip(true);
    }

    @Override
    public void onLoadMoreFail() {

    }

    @Override
    public void onLoading(boolean isLoading) {
        loadingTip(isLoading);
    }

    @Override
    public void onOperationLoading(boolean isOperationLoading) {
        if (isOperationLoading) {
            // true shows the activity's LoadingDialog; false hands -1 to closeDialog.
            LoadingDialog().show(this);
        } else {
            closeDialog(-1);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onModifyNameSuccess(ENTITY entity,  String newName) {

    }

    /**
     * 删除成功后根据列表是否为空更新空内容提示
     * @param entity
     */
    @Override
    public void onDeleteSuccess(ENTITY entity) {
        // Reads mList as it stands, so the deleted entity must already be removed from it for the
        // empty tip to match.
        emptyTip(mList.size()==0);
    }
}
