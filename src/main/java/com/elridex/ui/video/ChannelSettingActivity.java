/*
 * Lists the cameras (channels) of one device passed in through the launching intent, shows each
 * camera's display name and cover image, and lets the user rename a camera. A row click opens a
 * name-edit dialog that carries that camera object as its data. Confirming a non-empty name sends
 * it, with the camera id, to the presenter. The presenter's success callback then finds the row by
 * id, redraws it and closes the dialog. The activity and the adapter share one list instance, so a
 * row position indexes the same camera in both.
 */
package com.elridex.ui.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elridex.base.BaseActivity;
import com.elridex.dialog.dialogfragment.EditNameDialogFragment;
import com.elridex.tool.CommonTool;
import com.elridex.tool.GlideApp;
import com.elridex.tool.VideoTool;
import com.elridex.util.FileUtil;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;

public class ChannelSettingActivity extends BaseActivity<CameraInfoPresenter>
        implements BaseQuickAdapter.OnItemClickListener
        , CameraInfoContract.OnCameraInfoView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private MainAdapter mAdapter;
    private EZDeviceInfo mEZDeviceInfo;
    /**
     * This is the same instance given to the adapter, so a click position, or a position found by
     * id, is also a valid adapter index.
     */
    private List<EZCameraInfo> mList;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_channel_setting;
    }

    @Override
    protected void initUI() {
        mTvTitle.setText(getString(R.string.monitor_title_channel_setting));
    }

    @Override
    protected void init() {
        mPresenter = new CameraInfoPresenter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Expects the device under the key that actionStart writes. A null camera list becomes an
        // empty list, so the adapter shows no rows instead of receiving null.
        EZDeviceInfo deviceInfo = getIntent().getParcelableExtra("device_serial");
        mEZDeviceInfo = deviceInfo;
        if (deviceInfo.getCameraInfoList() != null) {
            mList = deviceInfo.getCameraInfoList();
        } else {
            mList = new ArrayList<>(0);
        }
        mAdapter = new MainAdapter(mList);
        // Set before setAdapter because convert reads the device serial on the first bind.
        mAdapter.setDeviceInfo(deviceInfo);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        EZCameraInfo ezCameraInfo = mList.get(position);

        String name = VideoTool.getName(ezCameraInfo.getDeviceSerial()
                , ezCameraInfo.getCameraNo(), ezCameraInfo.getCameraName());
        // The clicked camera object travels with the dialog through setData and comes back in
        // onEditNameDone, so no position needs to be kept.
        EditNameDialog()
                .setTitle(getString(R.string.monitor_change_camera_name))
                .setOldName(name)
                .setOldAsHint(false).setData(ezCameraInfo)
                .setListener(this).show(this);
    }

    @Override
    public boolean onEditNameDone(EditNameDialogFragment dialogFragment, String newName) {
        // Empty input only shows a toast; nothing is sent to the presenter.
        if (TextUtils.isEmpty(newName)) {
            showToast(getString(R.string.monitor_change_limit_channel_empty));
        } else {
            EZCameraInfo ezCameraInfo = (EZCameraInfo) dialogFragment.getData();
            // The id is built from this activity's device and the camera number.
            // onModifyNameSuccess later matches an id against the list to find the row.
            mPresenter.modifyName(VideoTool.getCameraId(mEZDeviceInfo, ezCameraInfo.getCameraNo()), newName);
        }
        return false;
    }

    /**
     * Starts this screen with the device as a parcelable extra, which init reads back under the
     * same key.
     */
    public static void actionStart(Context context, EZDeviceInfo ezDeviceInfo) {
        Intent intent = new Intent(context, ChannelSettingActivity.class);
        intent.putExtra("device_serial", ezDeviceInfo);
        context.startActivity(intent);
    }

    @Override
    public void onModifyNameSuccess(String id, String name) {
        // A result of -1 means no camera in the list matched the id, so no row is refreshed, but
        // the dialog is still closed.
        int pos = CommonTool.getPosInCameraInfoList(id, mList);
        if (pos != -1) {
            // Rebinding the row reruns convert, which recomputes the display name through
            // VideoTool.getName and reloads the cover.
            mAdapter.notifyItemChanged(pos);
        }
        closeDialog(-1);
    }

    @Override
    public void onDeleteSuccess(String id) {
    }

    /**
     * Binds one row per camera. The cover comes from a locally saved file when the repository
     * reports one for the camera id; otherwise it comes from the camera's own cover value.
     */
    private class MainAdapter extends BaseQuickAdapter<EZCameraInfo, BaseViewHolder> {

        private EZDeviceInfo mDeviceInfo;

        public void setDeviceInfo(EZDeviceInfo deviceInfo) {
            mDeviceInfo = deviceInfo;
        }

        public MainAdapter(@Nullable List<EZCameraInfo> data) {
            super(R.layout.item_channel_setting, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EZCameraInfo item) {
            helper.setText(R.id.tv_item_channel_setting_name
                    , VideoTool.getName(item.getDeviceSerial(), item.getCameraNo(), item.getCameraName()));

            // 显示封面图
            String id = VideoTool.getCameraId(mDeviceInfo.getDeviceSerial(), item.getCameraNo());
            // This id combines the device serial string with the camera number and is the same id
            // used to build the local cover file path.
            if (VideoTool.getRepo().isCoverExist(id)) {
                GlideApp.with(ChannelSettingActivity.this)
                        .load(Uri.fromFile(new File(FileUtil.getMonitorCoverFilePath(id))))

                        // 不使用缓存，每次读取本地封面文件
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)

                        .into((ImageView) helper.getView(R.id.iv_item_channel_setting_icon));
            } else {
                // With no local cover, Glide's default caching applies to the camera's cover
                // source.
                GlideApp.with(ChannelSettingActivity.this)
                        .load(item.getCameraCover()).into((ImageView) helper.getView(R.id.iv_item_channel_setting_icon));
            }
        }
    }
}
