/*
 * Shows the user's video devices as a scrolling list that the presenter fills page by page into
 * the shared mList. A device with exactly one camera gets a full-width tile. Any other device gets
 * a nested two-column grid of camera tiles, each grid backed by its own NvrAdapter. Clicks from
 * the outer adapter and every nested adapter all arrive in one onItemChildClick, which tells them
 * apart by adapter identity and opens live view, playback or settings. When a live view returns
 * RESULT_OK, the matching tile is redrawn after a delay so that it reloads its cover image from
 * the cover file.
 */
package com.elridex.ui.video.list;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.elridex.base.BaseListFragment;
import com.elridex.tool.CommonTool;
import com.elridex.tool.GlideApp;
import com.elridex.tool.VideoTool;
import com.elridex.ui.video.CameraSettingActivity;
import com.elridex.ui.video.PlayBackActivity;
import com.elridex.ui.video.RealPlayActivity;
import com.elridex.util.FileUtil;
import com.elridex.util.Log;
import com.elridex.util.ScreenUtils;
import com.elridex.widget.DividerGridItemDecoration2;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jy9191.com.OceanYy.R;

/**
 * 监控列表界面fragment
 */
public class VideoListFragment extends BaseListFragment<VideoListPresenter, EZDeviceInfo> implements VideoListContract.OnVideoListView {

    /**
     * Wraps mList directly, so every change to mList must be followed by a notify call on this
     * adapter.
     */
    private MainAdapter mAdapter;
    /**
     * Index of the last page loaded successfully; it only moves forward in onLoadMoreComplete, so
     * a failed load-more asks for the same page again next time.
     */
    private int mCurrentPage = 0;

    /** 用于告知设备列表界面是否自动刷新数据的静态字段 */
    public static boolean sIsAutoRefreshData = false;

    @Override
    protected int getContentLayout() {
        return R.layout.com_include_list;
    }

    @Override
    protected void init() {
        super.init();
        mPresenter = new VideoListPresenter();
        // The adapter and the base class share the same list instance, which is why the callbacks
        // below only need to notify.
        mAdapter = new MainAdapter(mList);
        // Nested NvrAdapters register this fragment as well, so the click handler must check which
        // adapter fired.
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(true);
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void onRefreshing() {
        super.onRefreshing();
        // A refresh restarts paging, so the page counter goes back to 0 before page 0 is
        // requested.
        mCurrentPage = 0;
        mPresenter.getListData(true, 0);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Requests the page after the last successful one, e.g. page 2 when mCurrentPage is 1,
        // without changing the counter until the load succeeds.
        mPresenter.getListData(true, mCurrentPage + 1);
    }

    @Override
    protected void initDataFirst() {
        super.initDataFirst();
        mCurrentPage = 0;
        mPresenter.getListData(true, 0);
    }

    @Override
    protected void initData() {
        // Reloads from the network only when another screen has set the static flag; clearing it
        // first makes each setting cause a single reload.
        if (sIsAutoRefreshData) {
            sIsAutoRefreshData = false;
            mCurrentPage = 0;
            mPresenter.getListData(true, 0);
        }
    }

    @Override
    protected void initDataExceptFirst() {
        super.initDataExceptFirst();
        mList.clear();
        // Rebuilds the list from the devices already held by VideoTool, sorted, without any
        // network request.
        mList.addAll(VideoTool.getSorted(VideoTool.getDevices()));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete(List<EZDeviceInfo> data) {
        super.onRefreshComplete(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreComplete(List<EZDeviceInfo> data) {
        super.onLoadMoreComplete(data);
        // Counts the page as loaded only after success, so the next load-more asks for the
        // following page.
        mCurrentPage++;
        // mList is copied before it is cleared, because sorting straight from mList after clear()
        // would have nothing to sort; the whole list, old and new pages together, is then
        // re-sorted.
        List<EZDeviceInfo> temp = new ArrayList<>(mList);
        mList.clear();
        mList.addAll(VideoTool.getSorted(temp));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The outer adapter's rows are devices; any other adapter is a nested NvrAdapter whose
        // rows are EZCameraInfo.
        if (adapter == mAdapter) {
            EZDeviceInfo deviceInfo = mList.get(position);
            switch (view.getId()) {

                case R.id.iv_item_video_list_bg://全屏预览监控画面
                    // Status 1 counts as online; any other value shows the offline toast and opens
                    // nothing.
                    if (deviceInfo.getStatus() != 1) {
                        showToast("该摄像头离线了...");
                        return;
                    }
                    // For a multi-camera device this takes the camera at index 2 of the camera
                    // list, so the list must hold at least three entries; only the other branch
                    // starts for a result and so gets a cover refresh.
                    if (VideoTool.isNvr(deviceInfo)) {
                        RealPlayActivity.actionStart(getActivity(), deviceInfo
                                , deviceInfo.getCameraInfoList().get(2).getCameraNo());
                    } else {
                        RealPlayActivity.actionStartForResult(this,
                                REQUEST_CODE, deviceInfo, null);
                    }
                    break;

                case R.id.iv_item_video_list_playback://全屏回放监控画面
                    if (deviceInfo.getStatus() != 1) {
                        showToast("该摄像头离线了...");
                        return;
                    }
                    // Playback on a multi-camera device starts at a fixed time parsed by
                    // TimeUtils, and uses the same camera index 2 as live view.
                    if (VideoTool.isNvr(deviceInfo)) {//nvr，使用固定的回放开始时间
                        long startTimeMilli = TimeUtils.string2Millis("2017-09-14 10:00:00");
                        PlayBackActivity.actionStart(getActivity(), deviceInfo
                                , deviceInfo.getCameraInfoList().get(2).getCameraNo(), startTimeMilli);
                    } else {
                        PlayBackActivity.actionStart(getActivity(), deviceInfo, null, null);//根据设备信息启动显示回放
                    }
                    break;

                // No break here: a settings click falls through to the grid title case, so both
                // open CameraSettingActivity for the device.
                case R.id.iv_item_video_list_setting://普通摄像头设置

                case R.id.tv_view_nvr_monitor_name:
                    CameraSettingActivity.actionStart(getActivity(), deviceInfo);
                    break;
            }
        } else {
            EZCameraInfo cameraInfo = (EZCameraInfo) adapter.getData().get(position);
            // The device is looked up by serial in the repository, because the nested adapter only
            // holds cameras; the online check then covers both actions below.
            EZDeviceInfo deviceInfo = VideoTool.getRepo().getData2(cameraInfo.getDeviceSerial());
            if (deviceInfo.getStatus() != 1) {
                showToast("该摄像头离线了...");
                return;
            }
            // Only preview and playback are handled here; the settings icon is hidden on nested
            // tiles.
            switch (view.getId()) {
                case R.id.iv_item_video_list_bg://全屏预览监控画面
                    RealPlayActivity.actionStartForResult(this, REQUEST_CODE, deviceInfo, cameraInfo.getCameraNo());
                    break;
                case R.id.iv_item_video_list_playback://全屏回放监控画面
                    PlayBackActivity.actionStart(getActivity(), deviceInfo,
                            cameraInfo.getCameraNo(), null);
                    break;
            }
        }
    }

    /**
     * Used for every live-view launch whose result should trigger a cover refresh.
     */
    private static final int REQUEST_CODE = 10;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    //更新监控图片
                    final String monitorCoverId = data.getStringExtra("KEY_ID");
                    Log.d(TAG, "onActivityResult: refresh item camera id=" + monitorCoverId);
                    // Waits 1500 ms on the main thread's Handler before redrawing the tile, so the
                    // tile reloads its cover file only after that delay has passed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateItem(monitorCoverId);
                        }
                    }, 1500);
                    break;
            }
        }
    }

    //更新某个item
    private void updateItem(String id) {
        // Tries single-camera device rows first; -1 means the id matched none of them.
        int pos = CommonTool.getPosInEZDeviceInfoList(id, mList);
        if (pos != -1) {//摄像头为单个设备item
            mAdapter.notifyItemChanged(pos);
            Log.e(TAG, "updateItem: 更新摄像头信息：" + pos);
            return;
        } else {//摄像头为nvr item
            // Otherwise searches each cached nested adapter's camera list and redraws only the
            // first matching tile; if there are no nested adapters, nothing is redrawn.
            Map<String, NvrAdapter> nvrAdapters = mAdapter.getNvrAdapters();
            if (nvrAdapters.size() > 0) {
                List<NvrAdapter> nvrAdapterList = new ArrayList<>(nvrAdapters.values());
                for (NvrAdapter nvrAdapter : nvrAdapterList) {
                    pos = CommonTool.getPosInCameraInfoList(id, nvrAdapter.getData());
                    if (pos != -1) {
                        nvrAdapter.notifyItemChanged(pos);
                        Log.e(TAG, "updateItem: 更新nvr行：" + pos);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 内部类，设备列表的适配器
     */
    private class MainAdapter extends BaseQuickAdapter<EZDeviceInfo, BaseViewHolder> {

        /**
         * 内容布局
         */
        private RelativeLayout mRLayoutItemContainer;
        /**
         * Tile height is 9/16 of the screen width in integer pixels, e.g. width 1080 gives 9720 /
         * 16 = 607.
         */
        private int mItemHeight = (ScreenUtils.getScreenWidth(getContext()) * 9) / 16;
        private final int TYPE_MONITOR = 0;
        private final int TYPE_NVR = 1;
        /**
         * One view pool shared by all nested grids, so camera tiles can be reused from one grid
         * row to another.
         */
        private RecyclerView.RecycledViewPool mPool = new RecyclerView.RecycledViewPool();
        /**
         * Keyed by device serial, so each multi-camera device keeps one NvrAdapter across rebinds
         * instead of getting a new one each time its row scrolls back into view.
         */
        private Map<String, NvrAdapter> nvrAdapters = new HashMap<>();
        /**
         * A single decoration instance, added once to each nested RecyclerView when it is first
         * set up.
         */
        private DividerGridItemDecoration2 mGridItemDecoration = new DividerGridItemDecoration2(getContext());

        public MainAdapter(@Nullable List<EZDeviceInfo> data) {
            super(data);

            setMultiTypeDelegate(new MultiTypeDelegate<EZDeviceInfo>() {
                @Override
                protected int getItemType(EZDeviceInfo ezDeviceInfo) {
                    // Exactly one camera gives a full tile; zero or several cameras give the grid
                    // layout.
                    return ezDeviceInfo.getCameraInfoList().size() == 1 ? TYPE_MONITOR : TYPE_NVR;
                }
            });
            getMultiTypeDelegate().registerItemType(TYPE_MONITOR, R.layout.item_video_list)
                    .registerItemType(TYPE_NVR, R.layout.view_nvr_monitor_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, EZDeviceInfo item) {
            if (helper.getItemViewType() == TYPE_MONITOR) {
                mRLayoutItemContainer = helper.getView(R.id.rlayout_item_video_list_container);
                ViewGroup.LayoutParams layoutParams = mRLayoutItemContainer.getLayoutParams();
                // Layout params are written only when the height differs, so a rebound view that
                // already has the right height is not laid out again.
                if (mItemHeight != layoutParams.height) {
                    layoutParams.height = mItemHeight;
                    mRLayoutItemContainer.setLayoutParams(layoutParams);
                }
                //设置监控的名字
                String name = VideoTool.getName(item.getDeviceSerial(), null, item.getDeviceName());
                helper.setText(R.id.tv_item_video_list_name, name);

                //设置监控截图
                String id = VideoTool.getCameraId(item, null);
                // A locally saved cover is loaded from its file with memory and disk caches
                // skipped, so a file rewritten after a live view shows its new content rather than
                // a cached image; otherwise the device's remote cover URL is used.
                if (VideoTool.getRepo().isCoverExist(id)) {
                    GlideApp.with(VideoListFragment.this)
                            .load(Uri.fromFile(new File(FileUtil.getMonitorCoverFilePath(id))))
                            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into((ImageView) helper.getView(R.id.iv_item_video_list_bg));
                } else {
                    GlideApp.with(VideoListFragment.this)
                            .load(item.getDeviceCover())
                            .into((ImageView) helper.getView(R.id.iv_item_video_list_bg));
                }
                if (item.getStatus() == 1) {
                    helper.setText(R.id.tv_item_video_list_state, getContext().getResources().getString(R.string.com_online));
                } else {
                    helper.setText(R.id.tv_item_video_list_state, getContext().getResources().getString(R.string.com_offline));
                }
                helper.addOnClickListener(R.id.iv_item_video_list_bg)
                        .addOnClickListener(R.id.iv_item_video_list_playback)
                        .addOnClickListener(R.id.iv_item_video_list_setting);
            } else {
                RecyclerView recyclerView = helper.getView(R.id.recyclerView);
                // A recycled row keeps its adapter, so a null adapter marks a fresh view that
                // still needs its grid layout, decoration and shared pool; without this check a
                // rebound row would collect duplicate decorations.
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    recyclerView.addItemDecoration(mGridItemDecoration);
                    recyclerView.setRecycledViewPool(mPool);
                }
                // Creates the nested adapter once per serial; later binds reuse the cached one,
                // which also lets updateItem find it.
                if (nvrAdapters.get(item.getDeviceSerial()) == null) {
                    NvrAdapter adapter = createNvrAdapter(item);
                    nvrAdapters.put(item.getDeviceSerial(), adapter);
                }
                // Setting the cached adapter on every bind is needed because recycled grid views
                // may still hold another device's adapter.
                recyclerView.setAdapter(nvrAdapters.get(item.getDeviceSerial()));
                helper.setText(R.id.tv_view_nvr_monitor_name
                        , VideoTool.getName(item.getDeviceSerial(), null, item.getDeviceName()));
                helper.addOnClickListener(R.id.tv_view_nvr_monitor_name);
            }

        }

        public Map<String, NvrAdapter> getNvrAdapters() {
            return nvrAdapters;
        }
    }

    /**
     * Binds one camera of a multi-camera device as a half-width tile inside the device's grid.
     */
    private class NvrAdapter extends BaseQuickAdapter<EZCameraInfo, BaseViewHolder> {

        /**
         * 内容布局
         */
        private RelativeLayout mRLayoutItemContainer;
        /**
         * Two tiles share the screen width minus three margins, and the height is 9/16 of one
         * tile's width; e.g. width 1080 and a 30 px margin give (1080 - 90) / 2 * 9 / 16 = 278.4,
         * which is truncated to 278.
         */
        private int mItemHeight = (int) ((ScreenUtils.getScreenWidth(getContext())
                - getContext().getResources().getDimension(R.dimen.common_blank_nor) * 3) / 2 * 9.0f / 16);

        public NvrAdapter(@Nullable List<EZCameraInfo> data) {
            super(R.layout.item_video_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EZCameraInfo item) {
            mRLayoutItemContainer = helper.getView(R.id.rlayout_item_video_list_container);
            ViewGroup.LayoutParams layoutParams = mRLayoutItemContainer.getLayoutParams();
            if (mItemHeight != layoutParams.height) {
                layoutParams.height = mItemHeight;
                mRLayoutItemContainer.setLayoutParams(layoutParams);
            }
            // The name and settings views are hidden; the camera name is shown in the state text
            // view instead.
            helper.setVisible(R.id.tv_item_video_list_name, false);
            helper.setVisible(R.id.iv_item_video_list_setting, false);
            helper.setText(R.id.tv_item_video_list_state
                    , VideoTool.getName(item.getDeviceSerial(), item.getCameraNo(), item.getCameraName()));

            //设置监控截图
            String id = VideoTool.getCameraId(item.getDeviceSerial(), item.getCameraNo());
            // Uses the same cover choice as the single tile, but keyed by serial plus camera
            // number and falling back to the camera's own cover URL.
            if (VideoTool.getRepo().isCoverExist(id)) {
                GlideApp.with(VideoListFragment.this)
                        .load(Uri.fromFile(new File(FileUtil.getMonitorCoverFilePath(id))))
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into((ImageView) helper.getView(R.id.iv_item_video_list_bg));
            } else {
                GlideApp.with(VideoListFragment.this)
                        .load(item.getCameraCover())
                        .into((ImageView) helper.getView(R.id.iv_item_video_list_bg));
            }

            helper.addOnClickListener(R.id.iv_item_video_list_bg)
                    .addOnClickListener(R.id.iv_item_video_list_playback)
                    .addOnClickListener(R.id.iv_item_video_list_setting);
        }
    }

    /**
     * The adapter wraps the device's own camera list, and its clicks reach this fragment's
     * onItemChildClick through the non-outer-adapter branch.
     */
    private NvrAdapter createNvrAdapter(EZDeviceInfo ezDeviceInfo) {
        NvrAdapter adapter = new NvrAdapter(ezDeviceInfo.getCameraInfoList());
        adapter.setOnItemChildClickListener(VideoListFragment.this);
        return adapter;
    }
}
