/*
 * Shows and edits the settings of one device passed in through the launching intent: its name, its
 * cover image, and either its storage state (single cameras) or a channel-settings entry
 * (recorders). Rename and delete go through CameraInfoPresenter, which calls back
 * onModifyNameSuccess or onDeleteSuccess. Storage state comes straight from EZOpenSDK on a
 * background thread. An unformatted partition arms a click-to-format action, and while formatting
 * is in progress the state is queried again every three seconds until the partition leaves that
 * state. init and the click handlers rely on mDeviceInfo, which initUI reads from the intent.
 */
package com.elridex.ui.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elridex.base.BaseActivity;
import com.elridex.dialog.dialogfragment.ConfirmDialogFragment;
import com.elridex.dialog.dialogfragment.EditNameDialogFragment;
import com.elridex.tool.GlideApp;
import com.elridex.tool.VideoTool;
import com.elridex.util.FileUtil;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZStorageStatus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jy9191.com.OceanYy.R;

public class CameraSettingActivity extends BaseActivity<CameraInfoPresenter> implements CameraInfoContract.OnCameraInfoView {
    /**
     * Puts the partition name first and its state text inside full-width parentheses, as in
     * name（state）.
     */
    private final String STORAGE_STATE_FORMAT = "%s（%s）";
    @BindView(R.id.tv_camera_setting_cover)
    ImageView mIvCover;
    @BindView(R.id.tv_camera_setting_name)
    TextView mTvCameraName;
    @BindView(R.id.pb_format_storage_progress)
    ProgressBar mPbFormatStorageProgress;

    @BindView(R.id.tv_camera_setting_storage_state)
    TextView mTvStorageState;

    /**
     * True for single cameras and false for recorders, as judged by VideoTool.isNvr; only cameras
     * query storage state.
     */
    private boolean mIsCamera;
    private EZDeviceInfo mDeviceInfo;
    /**
     * Arms clickFormatStorage. It is true only after a partition reported status 2 or after a
     * format attempt failed, and every storage text update resets it.
     */
    private boolean mIsNeedFormatStorage;
    /**
     * Partition index from the last status 2 report; clickFormatStorage formats this index.
     */
    private int mNeedFormatStorageIndex;
    private boolean mIsNameChanged;
    private String mChangedName;
    /**
     * Handle to the pending three-second status query, kept so that a new poll can cancel the
     * previous one.
     */
    private Disposable mCheckFormatStorageProgressDisposable;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_camera_setting;
    }

    @Override
    protected void initUI() {
        // The extra is a parcelable EZDeviceInfo stored under the key that actionStart writes, so
        // the two keys must stay the same.
        mDeviceInfo = getIntent().getParcelableExtra("device_serial");
        mIsCamera = !VideoTool.isNvr(mDeviceInfo);
        // Only one of the two rows stays visible: cameras hide the recorder channel row and
        // recorders hide the storage row, so storage clicks come only from cameras.
        if (mIsCamera) {
            getViewById(R.id.llayout_camera_setting_nvr_channels).setVisibility(View.GONE);
        } else {
            getViewById(R.id.llayout_camera_setting_storage).setVisibility(View.GONE);
        }
        mTvTitle.setText(getString(R.string.monitor_title_camera_setting));
    }

    @Override
    protected void init() {
        mPresenter = new CameraInfoPresenter();

        // VideoTool works out the shown name from the serial and the SDK device name.
        mTvCameraName.setText(VideoTool.getName(mDeviceInfo.getDeviceSerial(), null, mDeviceInfo.getDeviceName()));
        String id = VideoTool.getCameraId(mDeviceInfo.getDeviceSerial(), null);
        // A locally stored cover file takes priority over the SDK cover URL. Glide's memory and
        // disk caches are skipped, so a cover rewritten at the same path is read fresh each time.
        if (VideoTool.getRepo().isCoverExist(id)) {
            GlideApp.with(this)
                    .load(Uri.fromFile(new File(FileUtil.getMonitorCoverFilePath(id))))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(mIvCover);
        } else {
            GlideApp.with(this).load(mDeviceInfo.getDeviceCover()).into(mIvCover);
        }

        // Recorders have no storage row, so the storage query runs only for cameras.
        if (mIsCamera) {
            getStorageStatus();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Starts formatting one partition on an io thread and handles the result on the main thread.
     * combineLatest over two single-value sources emits exactly once, calling the SDK with both
     * values.
     */
    private void formatStorage(String deviceSerial, int storageIndex) {
        Observable.combineLatest(Observable.just(deviceSerial), Observable.just(storageIndex), new BiFunction<String, Integer, Boolean>() {
            @Override
            public Boolean apply(@NonNull String serial, @NonNull Integer index) throws Exception {
                return EZOpenSDK.getInstance().formatStorage(serial, index);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean started) throws Exception {
                        Log.e(TAG, "!!!开始执行格式化存储成功？" + started);
                        // A successful start disarms further format clicks and begins polling; the
                        // polled status 3 then shows the progress.
                        if (started) {
                            mIsNeedFormatStorage = false;
                            startCheckFormatStorageProgress();
                        } else {
                            showToast(getString(R.string.monitor_toast_format_fail));
                            // Re-arming lets the user tap the storage row again to retry the same
                            // partition index.
                            mIsNeedFormatStorage = true;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "formatStorage error: " + throwable);
                        showToast(getString(R.string.monitor_toast_format_fail));
                        mIsNeedFormatStorage = true;
                    }
                });
    }

    /**
     * Shows the spinner, fetches every partition status from the SDK, then renders the partitions
     * in order until one needs attention.
     */
    private void getStorageStatus() {

        mPbFormatStorageProgress.setVisibility(View.VISIBLE);
        Observable.just(mDeviceInfo.getDeviceSerial())
                .map(new Function<String, List<EZStorageStatus>>() {
                    @Override
                    public List<EZStorageStatus> apply(@NonNull String deviceSerial) throws Exception {
                        List<EZStorageStatus> storageStatus = EZOpenSDK.getInstance().getStorageStatus(deviceSerial);
                        // A null SDK result becomes an empty list, so the subscriber renders the
                        // no-storage state.
                        if (storageStatus == null) {
                            storageStatus = new ArrayList<EZStorageStatus>(0);
                        }
                        return storageStatus;
                    }
                })
                .compose(RxSchedulers.<List<EZStorageStatus>>applySchedulers())
                .compose(this.<List<EZStorageStatus>>bindToLife())
                .subscribe(new Consumer<List<EZStorageStatus>>() {
                    @Override
                    public void accept(List<EZStorageStatus> ezStorageStatuses) throws Exception {
                        if (ezStorageStatuses.size() == 0) {
                            setStorageStateUI(null);
                        } else {
                            EZStorageStatus status;
                            int size = ezStorageStatuses.size();
                            // Partitions are walked in SDK order. Normal ones keep overwriting the
                            // text, and the first with status 1, 2 or 3 stops the walk. For the
                            // list [normal, unformatted], the text ends on the unformatted
                            // partition and its index is recorded for formatting.
                            for (int i = 0; i < size; i++) {
                                status = ezStorageStatuses.get(i);
                                Log.e(TAG, "getStorageStatus Index=" + status.getIndex() + ",Name=" + status.getName() + ",state=" + status.getStatus() + ",FormatRate=" + status.getFormatRate());
                                if (setStorageStateUI(status)) {
                                    break;
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // msg stays null for errors that are not a BaseException, so the log then
                        // shows msg=null.
                        String msg = null;
                        if (throwable instanceof BaseException) {
                            BaseException e = (BaseException) throwable;
                            // This assumes every BaseException carries an ErrorInfo object; only
                            // the log message uses it, and the UI keeps its spinner.
                            ErrorInfo errorInfo = e.getObject();
                            msg = errorInfo.errorCode + "," + errorInfo.description;
                        }
                        Log.e(TAG, "accept: 获取摄像头存储状态出现异常！msg=" + msg);
                    }
                });

    }

    private void startCheckFormatStorageProgress() {
        // Cancelling any pending timer keeps at most one query scheduled, since each status 3
        // render calls this method again.
        if (mCheckFormatStorageProgressDisposable != null && !mCheckFormatStorageProgressDisposable.isDisposed()) {
            mCheckFormatStorageProgressDisposable.dispose();
            mCheckFormatStorageProgressDisposable = null;
        }
        // After three seconds the full status is fetched again. While a partition stays at status
        // 3 this repeats, so the progress text updates about every three seconds.
        mCheckFormatStorageProgressDisposable = Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getStorageStatus();
                    }
                });
    }

    /**
     * 设置存储状态UI
     *
     * @return 是否停止处理后续分区（无存储、存储异常、未格式化或正在格式化时为true）
     */
    private boolean setStorageStateUI(EZStorageStatus ezStorageStatus) {
        // Starts true so that the no-storage case also ends the walk. The spinner is hidden first,
        // and only status 3 shows it again.
        boolean stopTraverse = true;
        mPbFormatStorageProgress.setVisibility(View.GONE);
        if (ezStorageStatus == null) {
            setStorageStateTextUI(getString(R.string.monitor_storage_not_inserted), android.R.color.holo_red_light, false);
        } else {
            int status = ezStorageStatus.getStatus();
            switch (status) {
                // Status 0 is shown as normal in grey and does not stop the walk.
                case 0:
                    setStorageStateTextUI(String.format(STORAGE_STATE_FORMAT,
                            ezStorageStatus.getName(),
                            getString(R.string.com_normal)),
                            android.R.color.darker_gray, false);
                    Log.e(TAG, "!!!setStorageStateUI: 分区序号存储正常：" + ezStorageStatus.getIndex());
                    break;
                case 1:
                    setStorageStateTextUI(String.format(STORAGE_STATE_FORMAT,
                            ezStorageStatus.getName(),
                            getString(R.string.monitor_storage_err)),
                            android.R.color.holo_red_light, false);
                    break;
                // Status 2 is the only case that arms formatting, by passing true, and it records
                // which partition index to format.
                case 2:
                    setStorageStateTextUI(String.format(STORAGE_STATE_FORMAT,
                            ezStorageStatus.getName(),
                            getString(R.string.monitor_storage_not_format)),
                            android.R.color.holo_red_light, true);
                    mNeedFormatStorageIndex = ezStorageStatus.getIndex();
                    Log.e(TAG, "!!!setStorageStateUI: 需要格式化分区序号：" + mNeedFormatStorageIndex);
                    break;
                // Formatting is in progress: the rate is appended as a percent (rate 40 gives the
                // formatting text followed by 40%), and the next status poll is scheduled.
                case 3:
                    mPbFormatStorageProgress.setVisibility(View.VISIBLE);
                    String content = getString(R.string.monitor_storage_formatting);
                    setStorageStateTextUI(String.format(STORAGE_STATE_FORMAT,
                            ezStorageStatus.getName(),
                            content + ezStorageStatus.getFormatRate() + "%"),
                            android.R.color.holo_green_dark, false);
                    startCheckFormatStorageProgress();
                    Log.d(TAG, "!!!正在格式化分区序号：" + ezStorageStatus.getIndex() + ",进度=" + ezStorageStatus.getFormatRate());
                    break;
                // Any other value shows the unknown-state text with the raw number appended
                // (status 5 ends in 5) and lets the walk continue.
                default:
                    String stateStr = getString(R.string.com_state_unknown);
                    setStorageStateTextUI(String.format(STORAGE_STATE_FORMAT,
                            ezStorageStatus.getName(),
                            stateStr + status),
                            android.R.color.holo_red_light, false);
                    break;
            }
            // Only statuses 1, 2 and 3 stop the walk; 0 and unknown values let later partitions
            // overwrite the text.
            if (status != 1 && status != 2 && status != 3) {
                stopTraverse = false;
            }
        }
        return stopTraverse;
    }

    /**
     * Each call overwrites mIsNeedFormatStorage, so the flag always matches the most recently
     * rendered state.
     */
    private void setStorageStateTextUI(String content, int colorResId, boolean needFormatStorage) {
        mTvStorageState.setText(content);
        mTvStorageState.setTextColor(getResources().getColor(colorResId));
        if (needFormatStorage) {
            mIsNeedFormatStorage = true;
        } else {
            mIsNeedFormatStorage = false;
        }
    }

    @OnClick(R.id.llayout_camera_setting_storage)
    void clickFormatStorage() {
        Log.d(TAG, "clickFormatStorage");
        // A click does nothing unless the last status showed an unformatted partition or a format
        // attempt failed.
        if (mIsNeedFormatStorage) {
            showToast(getString(R.string.monitor_toast_storage_formatting));
            // Formats the partition index recorded from the status.
            formatStorage(mDeviceInfo.getDeviceSerial(), mNeedFormatStorageIndex);
        }
    }

    @OnClick(R.id.llayout_camera_setting_nvr_channels)
    void clickChannelSetting() {
        // Only reachable for recorders, whose channel row is the visible one.
        ChannelSettingActivity.actionStart(this, mDeviceInfo);
    }

    @OnClick(R.id.llayout_camera_setting_name)
    void clickChangeName() {
        // The current label text is filled in as real text, not as a hint.
        EditNameDialog()
                .setTitle(getString(R.string.monitor_change_camera_name))
                .setOldName(mTvCameraName.getText().toString())
                .setOldAsHint(false)
                .setListener(this)
                .show(this);
    }

    @Override
    public boolean onEditNameDone(EditNameDialogFragment dialogFragment, String newName) {
        // An empty name is rejected here. Otherwise the serial is used as the id, and the label
        // changes only when the presenter reports success.
        if (TextUtils.isEmpty(newName)) {
            showToast(getString(R.string.monitor_change_limit_empty));
        } else {
            mPresenter.modifyName(mDeviceInfo.getDeviceSerial(), newName);
        }
        return false;
    }

    private void changeCameraName(String deviceSerial, String newName) {
        Observable.combineLatest(
                Observable.just(deviceSerial),
                Observable.just(newName),
                new BiFunction<String, String, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull String serial, @NonNull String name) throws Exception {
                        return EZOpenSDK.getInstance().setDeviceName(serial, name);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean renamed) throws Exception {
                        Log.e(TAG, "!!!修改名称成功？" + renamed);
                        if (renamed) {
                            mTvCameraName.setText(mChangedName);
                            mIsNameChanged = true;
                        } else {
                            showToast("修改摄像头名称失败");
                        }
                    }
                });
    }

    @OnClick(R.id.bt_camera_setting_delete)
    void clickBtDelete() {
        ConfirmDialog()
                .setDesc(getString(R.string.monitor_confirm_delete_camera))
                .setListener(this)
                .show(this);
    }

    @Override
    public void onSelectDone(ConfirmDialogFragment dialogFragment, boolean isOk) {
        super.onSelectDone(dialogFragment, isOk);
        // The device is deleted only for an accepted dialog whose code is -1; the base handler
        // runs first in every case.
        if (dialogFragment.getCode() == -1 && isOk) {
            mPresenter.delete(mDeviceInfo.getDeviceSerial());
        }
    }

    public static void actionStart(Context context, EZDeviceInfo deviceInfo) {
        Intent intent = new Intent(context, CameraSettingActivity.class);
        // Writes the key that initUI reads back.
        intent.putExtra("device_serial", deviceInfo);
        context.startActivity(intent);
    }

    @Override
    public void onModifyNameSuccess(String id, String newName) {
        mTvCameraName.setText(newName);
        // closeDialog(-1) runs only after the presenter confirms the rename.
        closeDialog(-1);
    }

    @Override
    public void onDeleteSuccess(String id) {
        // Once the device is deleted there is nothing left to configure, so the screen closes
        // after the repository entry is removed.
        finish();
    }
}
