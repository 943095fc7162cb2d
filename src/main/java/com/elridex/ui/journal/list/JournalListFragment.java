/*
 * Shows a paged list of log entries for the log category passed to newInstance, bounded by two
 * times derived from the current date. A refresh queries from the start bound to an end bound.
 * Load-more keeps the start bound and uses the execute time of the last loaded row as the end
 * bound. Results come back from JournalListPresenter through the base list callbacks and are drawn
 * by MainAdapter. If the date changes or the first fetch is due before the fragment is resumed,
 * the fetch is deferred, through a flag read in initData or a 500 ms post. Non-device rows can be
 * expanded one at a time into a two-column grid of their execute entries.
 */
package com.elridex.ui.journal.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseListFragment;
import com.elridex.entity.Execute;
import com.elridex.entity.LogInfo;
import com.elridex.tool.CommonTool;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.LinkageTool;
import com.elridex.tool.TextTool;
import com.elridex.util.CommonUtils;
import com.elridex.util.Log;
import com.elridex.util.TimeUtil;
import com.elridex.widget.DividerGridItemDecoration;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jy9191.com.OceanYy.R;

/**
 * 日志List页面
 */
public class JournalListFragment extends BaseListFragment<JournalListPresenter, LogInfo> implements JournalListContract.OnJournalListView {
    /**
     * Values match the log types MainAdapter switches on in convert, and getType maps each one to
     * the same query type number.
     */
    public static final int ACTION_TYPE_DEVICE = 0;//设备
    public static final int ACTION_TYPE_SCENE = 1;//场景
    public static final int ACTION_TYPE_PERSONALIZED = 2;//个性化

    protected MainAdapter mAdapter;
    /**
     * Set from the KEY_TYPE argument in init, and defaults to the device category.
     */
    private int mActionType = 0;
    private Date mCurrentDate = new Date();
    /**
     * Start bound of every query, recomputed by setCurrentDate; it is computed with flag 0, while
     * a refresh passes flag 1 to get the end bound.
     */
    private long mFirstTime = TimeUtil.getDateBeginOrEnd(mCurrentDate, 0).getTime();
    /**
     * Set when setCurrentDate runs while the fragment is not resumed; initData clears it and
     * refreshes.
     */
    private boolean mIsDateChanged;

    /**
     * The category is stored under KEY_TYPE, which init reads back; a value other than the
     * ACTION_TYPE constants is queried as device logs by getType.
     */
    public static JournalListFragment newInstance(int actionType) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE", actionType);
        JournalListFragment journalListFragment = new JournalListFragment();
        journalListFragment.setArguments(bundle);
        return journalListFragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.com_include_list;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        // The same LayoutParams instance is then set on the empty, loading and retry tips, so all
        // three are centred horizontally instead of centred in the parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLLayoutEmptyTip.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mLLayoutEmptyTip.setLayoutParams(layoutParams);
        mLLayoutLoadingTip.setLayoutParams(layoutParams);
        mLLayoutRetryTip.setLayoutParams(layoutParams);
    }

    @Override
    protected void init() {
        super.init();
        // getArguments() is expected to be non-null here, so the fragment should be created
        // through newInstance.
        mActionType = getArguments().getInt("KEY_TYPE");
        mPresenter = new JournalListPresenter();

        mEasyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        initRvAsListUI(true, false);
        mAdapter = new MainAdapter(mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        /**
         * mIsDateChanged：界面不可见时日期被修改，暂不拉取数据，等到此处再拉取
         */
        if (mIsDateChanged) {
            // The flag is cleared before refreshing, so the deferred fetch runs once per date
            // change and not on every later initData call.
            mIsDateChanged = false;
            loadingTip(true);
            onRefreshing();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Device logs never expand, and rows with no execute entries are ignored, so an empty grid
        // is never opened.
        if (mActionType != ACTION_TYPE_DEVICE) {//非设备类型日志可展开明细
            LogInfo logInfo = mList.get(position);
            if (logInfo.getExecuteList() == null || logInfo.getExecuteList().size() == 0) {//明细为空，不响应
                return;
            }
            // Rows are keyed by execute time: tapping the expanded row collapses it, and tapping
            // another row moves the expansion there.
            mAdapter.setExpandedItemId(logInfo.getExecuteTime(), position);
        }
    }

    @Override
    public void onRefreshComplete(List<LogInfo> data) {
        super.onRefreshComplete(data);
        // A full redraw is needed because a refresh replaces the list contents.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadMoreComplete(int posStart, int size) {
        super.onLoadMoreComplete(posStart, size);
        // Only the appended range is announced, so rows already on screen, including an expanded
        // one, keep their state.
        mAdapter.notifyItemRangeInserted(posStart, size);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // When the fragment is already resumed the first fetch starts at once; otherwise it is
        // posted 500 ms later on the RecyclerView, and the resumed state is not checked again.
        if (isResumed()) {
            loadingTip(true);
            onRefreshing();
        } else {
            //尚未resume，延迟后再拉取数据
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingTip(true);
                    onRefreshing();
                }
            }, 500);
        }
    }

    @Override
    protected void onRefreshing() {
        super.onRefreshing();
        // A refresh queries from mFirstTime to the bound computed from mCurrentDate with flag 1;
        // getType turns the category into the repository's type number.
        mPresenter.getData(true, mFirstTime, TimeUtil.getDateBeginOrEnd(mCurrentDate, 1).getTime(), getType(mActionType));
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // A size that is zero or not a multiple of 20 is taken to mean the last response was not a
        // full page. For example, 35 rows shows the toast, while 40 rows requests more.
        if (mList.size() == 0 || mList.size() % 20 != 0) {
            showToast("无更多数据了");
            // No request is sent in this branch, so the load-more spinner has to be ended here.
            mEasyRefreshLayout.loadMoreComplete();
        } else {
            // Keeps the same start bound and passes the last row's execute time as lastTime, which
            // the presenter documents as the end bound for load-more.
            mPresenter.getData(false, mFirstTime, mList.get(mList.size() - 1).getExecuteTime(), getType(mActionType));
        }
    }

    /**
     * Maps 0, 1 and 2 to themselves; any other value falls through the switch and yields 0, the
     * device type.
     */
    public static int getType(int actionType) {
        int type = 0;
        switch (actionType) {
            case ACTION_TYPE_DEVICE:
                type = 0;
                break;
            case ACTION_TYPE_SCENE:
                type = 1;
                break;
            case ACTION_TYPE_PERSONALIZED:
                type = 2;
                break;
        }
        return type;
    }

    /**
     * 设置当前日期并刷新数据
     */
    public void setCurrentDate(Date date) {
        mCurrentDate = date;
        // The start bound must follow the date because onLoadMore reuses it as well as
        // onRefreshing.
        mFirstTime = TimeUtil.getDateBeginOrEnd(mCurrentDate, 0).getTime();

        // While the fragment is not resumed, fetching is deferred and the flag makes initData
        // refresh later.
        if (!isResumed()) {//界面未resume时只做标记，在initData中再拉数据
            Log.e(TAG, "!!!!!!!!!!!!!setCurrentDate: !isVisible");
            mIsDateChanged = true;
        } else {
            Log.e(TAG, "!!!!!!!!!!!!!setCurrentDate: isVisible");
            loadingTip(true);
            onRefreshing();
        }
    }

    /**
     * Binds one LogInfo per row, choosing the action, object and detail texts by the row's log
     * type, and shows an inline grid of execute entries for the single expanded row.
     */
    private static class MainAdapter extends BaseQuickAdapter<LogInfo, BaseViewHolder> {
        private final String TEXT_EXECUTE = "执行";
        private final String TEXT_ON = "打开";
        private final String TEXT_OFF = "关闭";
        private final String TEXT_STOP = "暂停";

        private final String TEXT_CTRL_TYPE_NONE = " (--)";
        private final String TEXT_CTRL_TYPE_APP = " (APP)";
        private final String TEXT_CTRL_TYPE_PANEL = " (面板)";

        private final String TEXT_SYSTEM = "系统";
        private final String TEXT_MORE_DETAIL = "更多详情";
        private final String TEXT_NO_EXECUTE = "未执行任务";
        private final String FORMAT_LINKAGE_TYPE_SWITCH_OBJ_SHOW = "%s%s";

        /**
         * Execute time of the expanded row, or null when no row is expanded; any row whose execute
         * time equals it shows its detail grid.
         */
        private Long mExpandedItemId = null;

        /**
         * Detail adapters cached by execute time, so a row that rebinds after scrolling gets the
         * adapter it had before instead of a new one.
         */
        private Map<Long, BaseQuickAdapter<Execute, BaseViewHolder>> mAdapters = new HashMap<>();
        private StringBuilder stringBuilder;

        /**
         * One pool shared by all detail grids, so their item views can be reused across rows.
         */
        private RecyclerView.RecycledViewPool mPool = new RecyclerView.RecycledViewPool();

        public MainAdapter(@Nullable List<LogInfo> data) {
            super(R.layout.item_journal_list, data);
        }

        public void setExpandedItemId(Long expandedItemId, int position) {
            // Stays -1 unless a different row was expanded before; in that case it becomes that
            // row's position so the row can be redrawn collapsed.
            int pos = -1;

            if (mExpandedItemId != null) {
                if (mExpandedItemId.equals(expandedItemId)) {
                    mExpandedItemId = null;
                } else {
                    pos = CommonTool.getPosInLogInfoList(mExpandedItemId, mData);

                    mExpandedItemId = expandedItemId;
                }
            } else {
                mExpandedItemId = expandedItemId;
            }

            // Hands CommonUtils the old position (-1 when none applies) and the tapped position,
            // so the affected rows can be redrawn against the new mExpandedItemId.
            CommonUtils.notifyItemChanged(pos, position, this);
        }

        /**
         * Suffix for device rows: null gives " (--)", 0 the panel text and 1 the APP text. Any
         * other value gives its plain number; for example, 5 gives "5" with no leading space or
         * parentheses.
         */
        private String getDeviceCtrlTypeText(Integer ctrlType) {
            String text;
            if (ctrlType == null) {
                text = TEXT_CTRL_TYPE_NONE;
            } else {
                switch (ctrlType) {
                    case 0:
                        text = TEXT_CTRL_TYPE_PANEL;
                        break;
                    case 1:
                        text = TEXT_CTRL_TYPE_APP;
                        break;
                    default:
                        text = String.valueOf(ctrlType);
                }
            }
            return text;
        }

        @Override
        protected void convert(BaseViewHolder helper, LogInfo item) {
            // A null log type binds nothing, so a recycled row keeps its previous contents. An
            // unknown type skips the switch but still binds the detail grid, the time and the
            // executor.
            if (item.getLogType() != null) {
                switch (item.getLogType()) {
                    case JournalListFragment.ACTION_TYPE_DEVICE:
                        boolean scs = false;
                        String order = null;
                        String devId = null;

                        // Only the first execute entry describes a device row; with no entries,
                        // the state icon stays unselected and the order and device id stay null.
                        if (item.getExecuteList() != null && item.getExecuteList().size() > 0) {
                            Execute execute = item.getExecuteList().get(0);
                            scs = execute.getResult();
                            order = execute.getOrder();
                            devId = execute.getDeviceId();
                        }

                        helper.getView(R.id.iv_state).setSelected(scs);

                        stringBuilder = new StringBuilder();
                        stringBuilder.append(TextTool.getJournalCtrlOrder(order, DeviceTool.getDevice(devId)))
                                .append(getDeviceCtrlTypeText(item.getControlType()));

                        helper.setText(R.id.tv_action, stringBuilder.toString());
                        helper.setText(R.id.tv_object, TextTool.getDeviceName(mContext, devId));

                        // Device rows have no expandable detail, which matches onItemClick.
                        helper.setGone(R.id.tv_click_detail, false);
                        break;
                    case JournalListFragment.ACTION_TYPE_SCENE:
                        // Scene rows always show the success state, and the detail text tells
                        // whether there are entries to expand.
                        helper.getView(R.id.iv_state).setSelected(true);

                        helper.setText(R.id.tv_action, TEXT_EXECUTE);
                        helper.setText(R.id.tv_object, TextTool.getSceneName(mContext, item.getRecordId()));

                        boolean haveTask = item.getExecuteList() != null && item.getExecuteList().size() > 0;
                        helper.setText(R.id.tv_click_detail, haveTask ? TEXT_MORE_DETAIL : TEXT_NO_EXECUTE);
                        break;
                    case JournalListFragment.ACTION_TYPE_PERSONALIZED:
                        helper.getView(R.id.iv_state).setSelected(true);

                        helper.setText(R.id.tv_action, TextTool.getLinkageType(mContext, item.getType()));

                        boolean haveLinkageTask;

                        // Types 2, 1, 3 and 0 build the object text; any other non-null type
                        // leaves tv_object as the recycled row last set it.
                        if (item.getType() != null) {
                            switch (item.getType()) {
                                case 2://时间触发
                                    helper.setText(R.id.tv_object, item.getTime());
                                    break;
                                case 1://数据对比触发
                                    stringBuilder = new StringBuilder();
                                    // Device name, then the comparison text from sort, then the
                                    // threshold with a degree sign; for example, a threshold of 26
                                    // ends in "26℃".
                                    stringBuilder.append(TextTool.getDeviceName(mContext, item.getDevId())).append(LinkageTool.getCompareText(item.getSort()))
                                            .append(item.getStandard()).append("℃");
                                    helper.setText(R.id.tv_object, stringBuilder.toString());
                                    break;
                                case 3://数据对比触发湿度
                                    stringBuilder = new StringBuilder();
                                    stringBuilder.append(TextTool.getDeviceName(mContext, item.getDevId())).append(LinkageTool.getCompareText(item.getSort()))
                                            .append(item.getStandard()).append("%");
                                    helper.setText(R.id.tv_object, stringBuilder.toString());
                                    break;
                                case 0://开关触发
                                    if (item.getStandard() != null) {
                                        // Only the string "1" reads as on; every other non-null
                                        // standard, such as "0", reads as off.
                                        helper.setText(R.id.tv_object, String.format(FORMAT_LINKAGE_TYPE_SWITCH_OBJ_SHOW, TextTool.getDeviceName(mContext, item.getDevId()),
                                            item.getStandard().equals("1") ? TEXT_ON : TEXT_OFF));
                                    } else {
                                        helper.setText(R.id.tv_object, "标准为空");
                                    }
                                    break;
                            }
                        } else {
                            helper.setText(R.id.tv_object, "类型为空");
                        }

                        haveLinkageTask = item.getExecuteList() != null && item.getExecuteList().size() > 0;
                        helper.setText(R.id.tv_click_detail, haveLinkageTask ? TEXT_MORE_DETAIL : TEXT_NO_EXECUTE);
                        break;
                }

                //点项目展开的明细
                boolean visible = mExpandedItemId != null && mExpandedItemId.equals(item.getExecuteTime());

                // Visibility is recomputed on every bind, so a recycled row never keeps an old
                // expansion.
                helper.setGone(R.id.recyclerView, visible);

                if (visible) {
                    RecyclerView recyclerView = helper.getView(R.id.recyclerView);
                    // Setup runs only while the grid has no adapter, which is once per view, so
                    // decorations and padding do not stack up on rebinding.
                    if (recyclerView.getAdapter() == null) {
                        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));

                        recyclerView.addItemDecoration(new DividerGridItemDecoration(mContext, R.drawable.com_shape_gridview_divider));
                        recyclerView.setRecycledViewPool(mPool);

                        int padding = (int) mContext.getResources().getDimension(R.dimen.common_blank_nor);
                        recyclerView.setPadding(padding, padding, padding, padding);
                    }
                    // A cached adapter is reused if present; otherwise a new one is built over the
                    // row's execute list and stored under its execute time.
                    BaseQuickAdapter<Execute, BaseViewHolder> adapter = mAdapters.get(item.getExecuteTime());
                    if (adapter == null) {
                        Log.e(TAG, "未找到适配器，新建: " + item.getExecuteTime());
                        adapter = new BaseQuickAdapter<Execute, BaseViewHolder>(R.layout.item_journal_list_detail, item.getExecuteList()) {
                            @Override
                            protected void convert(BaseViewHolder helper, Execute item) {
                                helper.getView(R.id.iv_state).setSelected(item.getResult());
                                helper.setText(R.id.tv_action, TextTool.getExecuteOrder(mContext, item.getOrder()));
                                helper.setText(R.id.tv_object, TextTool.getDeviceName(mContext, item.getDeviceId()));
                            }
                        };
                        mAdapters.put(item.getExecuteTime(), adapter);
                    }
                    // The adapter is set on every bind because the recycled grid view may still
                    // hold another row's adapter.
                    recyclerView.setAdapter(adapter);
                }

                helper.setText(R.id.tv_time, TimeUtil.getHMS(item.getExecuteTime()));

                // Personalized logs are credited to the system; other types show the user name
                // looked up from the phone.
                if (item.getLogType() == JournalListFragment.ACTION_TYPE_PERSONALIZED) {
                    helper.setText(R.id.tv_executor, TEXT_SYSTEM);
                } else {
                    helper.setText(R.id.tv_executor, TextTool.getUserName(mContext, item.getPhone()));
                }
            }
        }
    }
}
