/*
 * Probes a device serial through EZOpenSDK, shows whether the device can be added, and adds it to
 * the account through CameraApi. init reads the serial, an optional verify code and an optional
 * type from the intent, then calls query. query shows a loading panel, probes on an IO thread and
 * calls setResultUI on the main thread. setResultUI records mDeviceState, and clickBtn switches on
 * that state to retry, to ask for or use the verify code and call startAdd, or to send the user
 * back to the setup steps. A successful add shows the completion panel, whose button returns to
 * HomeActivity.
 */
package com.elridex.ui.video.add;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elridex.base.BaseActivity;
import com.elridex.data.remote.CameraApi;
import com.elridex.dialog.dialogfragment.BaseDialogFragment;
import com.elridex.entity.tool.MjResponse;
import com.elridex.tool.VideoTool;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.video.list.VideoListFragment;
import com.elridex.util.AnimationUtils;
import com.elridex.util.AppUtils;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZProbeDeviceInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import jy9191.com.OceanYy.R;

public class QueryCameraActivity extends BaseActivity {

    @BindView(R.id.llayout_query_camera_result)
    LinearLayout mLLayoutResult;
    @BindView(R.id.llayout_query_camera_loading)
    LinearLayout mLLayoutLoading;
    @BindView(R.id.llayout_third_step_add_complete)
    LinearLayout mLLayoutAddComplete;
    @BindView(R.id.iv_query_camera_device)
    ImageView mIvDeviceImage;
    @BindView(R.id.iv_query_camera_loading)
    ImageView mIvLoading;
    @BindView(R.id.tv_query_camera_device_info)
    TextView mTvDeviceInfo;
    @BindView(R.id.tv_query_camera_device_state)
    TextView mTvDeviceState;
    @BindView(R.id.bt_query_camera)
    Button mBtConnectWifi;

    /**
     * Serial read from the intent in init; used both for the probe and for the add request.
     */
    private String mSerial;
    /**
     * Verify code; null when none was passed in, or after startAdd clears it on the response that
     * asks for a new code.
     */
    private String mVerifyCode;

    private final int DEVICE_STATE_UNKNOWN = 0;   //初始状态
    private final int DEVICE_STATE_UN_ADD = 1;    //未添加到账号
    private final int DEVICE_STATE_ADDED = 2;     //已添加到其它账号
    private final int DEVICE_STATE_NOT_ONLINE = 3;    //设备不在线
    /**
     * Last probe outcome, set by setResultUI. clickBtn chooses what the single result button does
     * from it, and onEditNameDone accepts a code only while it is DEVICE_STATE_UN_ADD.
     */
    private int mDeviceState = DEVICE_STATE_UNKNOWN;

    @Override
    protected void onStop() {
        super.onStop();
        // The loading animation is stopped when the activity stops; query starts it again through
        // showQuerying.
        AnimationUtils.stopAnimationDrawable(mIvLoading, null);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_query_camera;
    }

    @Override
    protected void initUI() {
        mTvTitle.setText(getString(R.string.monitor_title_query_device));
    }

    @Override
    protected void init() {
        // These keys match the ones actionStart writes; extras that are absent come back as null.
        mSerial = getIntent().getStringExtra("device_serial");
        mVerifyCode = getIntent().getStringExtra("KEY_VERIFY_CODE");
        String devType = getIntent().getStringExtra("KEY_DEVICE_TYPE");
        Log.d(TAG, "mSerial=" + mSerial + ",mVerifyCode=" + mVerifyCode + ",devType=" + devType);
        // Without a type, the localized unknown-model text is shown followed by the serial in
        // parentheses.
        if (devType != null) {
            mTvDeviceInfo.setText(devType + "(" + mSerial + ")");
        } else {
            String unknownModel = getString(R.string.monitor_query_model_unknown);
            mTvDeviceInfo.setText(unknownModel + "(" + mSerial + ")");
        }
        query();
    }

    @Override
    protected void initData() {

    }

    private void query() {
        showQuerying();
        // The blocking probeDeviceInfo call runs on an IO thread, and results arrive on the main
        // thread so the handlers can touch views. RxJava 2 rejects a null from map, so a null
        // probe result arrives in onError as a NullPointerException and lands in the generic
        // failure branch.
        Observable.just(mSerial).map(new Function<String, EZProbeDeviceInfo>() {
            @Override
            public EZProbeDeviceInfo apply(@NonNull String serial) throws Exception {
                return EZOpenSDK.getInstance().probeDeviceInfo(serial);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EZProbeDeviceInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onNext(@NonNull EZProbeDeviceInfo ezProbeDeviceInfo) {
                        Log.d(TAG, "onNext: ezProbeDeviceInfo=" + ezProbeDeviceInfo);
                        // A successful probe means the device can be added, so the result button
                        // becomes the add action.
                        if (ezProbeDeviceInfo != null) {
                            setResultUI(DEVICE_STATE_UN_ADD,
                                    getString(R.string.monitor_add_state_not_add),
                                    true,
                                    getString(R.string.com_add));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        //错误
                        if (throwable instanceof BaseException) {
                            // The SDK error code picks the state. The first group of cases maps to
                            // not online with a network button, the second group to already added
                            // with no button, and everything else to unknown with a retry button.
                            ErrorInfo errorInfo = ((BaseException) throwable).getObject();
                            String stateText;
                            switch (errorInfo.errorCode) {
                                case 102003:
                                case 120002:
                                case 120023: //设备不在线
                                    stateText = getString(R.string.monitor_add_state_dev_network_disconnect);
                                    setResultUI(DEVICE_STATE_NOT_ONLINE, stateText, true,
                                            getString(R.string.com_connect_network));
                                    break;
                                case 120020:
                                case 120022:
                                case 120024:
                                case 120029: //设备已被添加
                                    stateText = getString(R.string.monitor_add_state_added);
                                    setResultUI(DEVICE_STATE_ADDED, stateText, false, null);
                                    break;
                                case 150000:
                                    stateText = getString(R.string.monitor_query_fail);
                                    // With DEVICE_STATE_UNKNOWN the button re-runs the query.
                                    setResultUI(DEVICE_STATE_UNKNOWN, stateText, true, getString(R.string.com_search_again));
                                    break;
                                default:
                                    stateText = getString(R.string.monitor_query_fail_err_code);
                                    // For a code outside the listed cases, such as 99999, the
                                    // failure text is shown with 99999 appended.
                                    setResultUI(DEVICE_STATE_UNKNOWN, stateText + errorInfo.errorCode, true, getString(R.string.com_search_again));
                                    break;
                            }
                        } else {
                            // Errors that are not SDK exceptions are logged and offered a retry.
                            Log.e(TAG, "query onError: ", throwable);
                            setResultUI(DEVICE_STATE_UNKNOWN, getString(R.string.monitor_query_fail), true,
                                    getString(R.string.com_search_again));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Always switches from the loading panel to the result panel first. btText is read only when
     * showConnectBt is true, so callers pass null otherwise.
     */
    private void setResultUI(int deviceState, String info, boolean showConnectBt, String btText) {
        hideQuerying();
        mDeviceState = deviceState;
        mTvDeviceState.setText(info);
        if (showConnectBt) {
            mBtConnectWifi.setVisibility(View.VISIBLE);
            mBtConnectWifi.setText(btText);
        } else {
            mBtConnectWifi.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the result panel so that a retry from clickBtn starts again from the loading view.
     */
    private void showQuerying() {
        mLLayoutResult.setVisibility(View.GONE);
        mLLayoutLoading.setVisibility(View.VISIBLE);
        AnimationUtils.startAnimationDrawable(mIvLoading, null);
    }

    private void hideQuerying() {
        mLLayoutResult.setVisibility(View.VISIBLE);
        mLLayoutLoading.setVisibility(View.GONE);
        AnimationUtils.stopAnimationDrawable(mIvLoading, null);
    }

    /**
     * A null verify code or type is left out of the intent, so init reads it back as null; a
     * missing code makes clickBtn prompt for one.
     */
    public static void actionStart(Context context, String serial, String verifyCode, String devType) {
        Intent intent = new Intent(context, QueryCameraActivity.class);
        intent.putExtra("device_serial", serial);
        if (verifyCode != null) {
            intent.putExtra("KEY_VERIFY_CODE", verifyCode);
        }
        if (devType != null) {
            intent.putExtra("KEY_DEVICE_TYPE", devType);
        }
        context.startActivity(intent);
    }

    @OnClick(R.id.bt_query_camera)
    void clickBtn() {
        // DEVICE_STATE_ADDED does nothing here; for that state setResultUI also hides the button.
        switch (mDeviceState) {
            case DEVICE_STATE_UNKNOWN:
                query();
                break;
            case DEVICE_STATE_UN_ADD:
                if (mBtConnectWifi.isEnabled()) {
                    // Without a stored code the user is prompted. The dialog calls onEditNameDone,
                    // which stores the code and calls startAdd.
                    if (mVerifyCode == null) {
                        EditNameDialog().setTitle(getString(R.string.monitor_add_input_verify_code))
                                .setOldName(getString(R.string.monitor_device_verify_code))
                                .setOldAsHint(true)
                                .setDesc(getString(R.string.monitor_add_verify_code_pos_tip))
                                .setListener(this)
                                .show(this);
                    } else {
                        startAdd();
                    }
                }
                break;
            case DEVICE_STATE_ADDED:
                break;
            case DEVICE_STATE_NOT_ONLINE:
                // The stored verify code is written into this activity's own intent, which
                // FirstStepReadyActivity copies and forwards through its getIntent calls.
                FirstStepReadyActivity.actionStart(this, getIntent().putExtra("KEY_VERIFY_CODE", mVerifyCode));
                break;
        }
    }

    private void startAdd() {
        // The loading dialog stays up until either subscriber closes it.
        LoadingDialog().setTitle("添加中").show(this);
        // The request goes through the project's RxSchedulers transformer and then through this
        // activity's bindToLife transformer before subscribing.
        CameraApi.getInstance().create(mSerial, mVerifyCode)
                .compose(RxSchedulers.<MjResponse<Integer>>applySchedulers())
                .compose(this.<MjResponse<Integer>>bindToLife())
                .subscribe(new Consumer<MjResponse<Integer>>() {
                    @Override
                    public void accept(MjResponse<Integer> response) throws Exception {
                        closeDialog(DialogInterface.BUTTON_POSITIVE);
                        // A code of 1 leads to the inner switch on the data value; any other code
                        // is shown as a failure with that code appended.
                        if (response.getCode() == 1) {
                            switch (response.getData()) {
                                case 200:
                                    // On success, the serial and verify code are handed to
                                    // VideoTool.closeDeviceVerifyCode, and then only the
                                    // completion panel stays visible.
                                    VideoTool.closeDeviceVerifyCode(mSerial, mVerifyCode);
                                    mLLayoutAddComplete.setVisibility(View.VISIBLE);
                                    mLLayoutLoading.setVisibility(View.GONE);
                                    mLLayoutResult.setVisibility(View.GONE);
                                    break;
                                case 20010:
                                    // The stored code is dropped and the user is asked for a new
                                    // one. mDeviceState is still DEVICE_STATE_UN_ADD, so
                                    // onEditNameDone accepts the entry and calls startAdd again.
                                    mVerifyCode = null;
                                    EditNameDialog().setTitle(getString(R.string.monitor_add_input_verify_code))
                                            .setOldName(getString(R.string.monitor_device_verify_code))
                                            .setOldAsHint(true)
                                            .setDesc(getString(R.string.monitor_add_verify_code_pos_tip))
                                            .setListener(QueryCameraActivity.this)
                                            .show(QueryCameraActivity.this);
                                    break;
                                default:
                                    String prefix = getString(R.string.monitor_add_fail_err_code);
                                    // Other data values are shown after the failure prefix; for
                                    // example, data 300 shows the prefix followed by 300.
                                    showToast(prefix + response.getData());
                                    break;
                            }
                        } else {
                            String prefix = getString(R.string.monitor_add_fail_err_code);
                            showToast(prefix + response.getCode());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors also close the loading dialog before the toast is shown.
                        closeDialog(DialogInterface.BUTTON_POSITIVE);
                        showToast("请求异常");
                        Log.e(TAG, "DEVICE_STATE_UN_ADD: ", throwable);
                    }
                });
    }

    @OnClick(R.id.bt_third_step_add_complete)
    void clickComplete() {
        // Sets VideoListFragment's static flag before opening HomeActivity through
        // AppUtils.startActivity.
        VideoListFragment.sIsAutoRefreshData = true;
        AppUtils.startActivity(this, HomeActivity.class, true);
    }

    @Override
    public boolean onEditNameDone(BaseDialogFragment dialogFragment, String newName) {
        // Entries are accepted only in the addable state; in any other state false is returned and
        // startAdd is not called.
        boolean ret = false;
        if (mDeviceState == DEVICE_STATE_UN_ADD) {
            ret = true;
            mVerifyCode = newName;
            startAdd();
        }
        return ret;
    }
}
