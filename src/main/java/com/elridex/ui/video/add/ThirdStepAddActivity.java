/*
 * Drives the last stage of adding a camera. It first sends the Wi-Fi credentials to the device
 * through the EZOpenSDK Wi-Fi configuration, then waits for the device to reach the platform, then
 * asks the backend through CameraApi to bind the serial with its verify code. changeState is the
 * single entry point: it records mCurrentState, redraws the three progress rows through setStateUI
 * and starts the work of the new stage. The SDK callback, the periodic probe and the backend reply
 * all move the flow forward by calling it. One shared countdown, reloaded with a new limit at each
 * stage, lowers mCount on the main thread, and at zero countFinish switches to the matching error
 * state.
 */
package com.elridex.ui.video.add;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elridex.base.BaseActivity;
import com.elridex.data.remote.CameraApi;
import com.elridex.dialog.dialogfragment.EditNameDialogFragment;
import com.elridex.entity.tool.MjResponse;
import com.elridex.tool.VideoTool;
import com.elridex.ui.home.HomeActivity;
import com.elridex.ui.video.list.VideoListFragment;
import com.elridex.util.AnimationUtils;
import com.elridex.util.AppUtils;
import com.elridex.util.Log;
import com.elridex.util.RxSchedulers;
import com.elridex.util.ScreenUtils;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZProbeDeviceInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import jy9191.com.OceanYy.R;

/**
 * 监控第三步添加，正在连接WIFI、注册平台、绑定监控
 */
public class ThirdStepAddActivity extends BaseActivity {

    @BindView(R.id.llayout_third_step_add_progress)
    LinearLayout mLLayoutProgress;//正在添加过程中布局
    @BindView(R.id.llayout_third_step_add_complete)
    LinearLayout mLLayoutComplete;//添加完成后布局
    /**
     * One image is shared by all three rows, and each row setter starts or stops the animation on
     * it.
     */
    @BindView(R.id.iv_third_step_add_progress_device_bg)
    ImageView mIvDeviceBg;
    /*
    正在连接WIFI
     */
    @BindView(R.id.tv_third_step_add_progress_connecting_wifi)
    TextView mTvConnectingWifi;
    /**
     * Shows the seconds left in the Wi-Fi stage and is visible only while that row is active; the
     * other two count views work the same way for their stages.
     */
    @BindView(R.id.tv_third_step_add_progress_connecting_wifi_count)
    TextView mTvConnectingWifiCount;
    /*
    正在注册平台
     */
    @BindView(R.id.tv_third_step_add_progress_registering)
    TextView mTvRigisteringPlatform;
    @BindView(R.id.tv_third_step_add_progress_registering_count)
    TextView mTvRigisteringPlatformCount;
    /*
    正在绑定监控
     */
    @BindView(R.id.tv_third_step_add_progress_binding)
    TextView mTvBinding;
    @BindView(R.id.tv_third_step_add_progress_binding_count)
    TextView mTvBindingCount;
    /*
    倒计时
     */
    private Disposable mCountDisposable;
    /**
     * State codes passed to changeState. Only the first three start work; the error codes and the
     * success code only change the UI.
     */
    private final int STATE_WIFI_CONNECTING = 1;
    private final int STATE_REGISTERING_PLATFORM = 2;
    private final int STATE_ADDING_CAMERA = 3;
    private final int STATE_ERROR_WIFI_CONNECTING = 4;
    private final int STATE_ERROR_REGISTERING_PLATFORM = 5;
    private final int STATE_ERROR_ADDING_CAMERA = 6;
    private final int STATE_ADD_CAMERA_SUCCESS = 10;

    /**
     * The serial, verify code and Wi-Fi credentials are all filled from intent extras in init;
     * mVerifyCode is also replaced after a 20010 reply.
     */
    private String mSerial;
    private String mVerifyCode;
    private String mWifiSsid;
    private String mWifiPwd;
    /**
     * Each timer tick and countFinish read this to pick which row to update and which error state
     * to enter.
     */
    private int mCurrentState = STATE_WIFI_CONNECTING;
    /**
     * Stage limits in seconds; each start method loads one into mCount before restarting the
     * timer.
     */
    private final long MAX_CONNECTING_WIFI_TIME = 60L;
    private final long MAX_REGISTERING_PLATFORM_TIME = 80L;
    private final long MAX_ADDING_CAMERA_TIME = 60L;

    private final long UNIT_VALUE_REGISTERING = 23L;//每隔23秒
    /**
     * Seconds left in the current stage. It is decremented once per tick before it is shown, so a
     * 60 limit first displays 59 and reaches 0 after 60 seconds.
     */
    private long mCount = MAX_CONNECTING_WIFI_TIME;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_third_step_add;
    }

    @Override
    protected void initUI() {
        mTvTitle.setText(getString(R.string.monitor_title_add_device));
        mLLayoutProgress.setVisibility(View.VISIBLE);
        mLLayoutComplete.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = mIvDeviceBg.getLayoutParams();
        // The height is half the screen width, for example 540 px on a 1080 px-wide screen; the
        // width is left to the layout.
        layoutParams.height = ScreenUtils.getScreenWidth(this) / 2;
        mIvDeviceBg.setLayoutParams(layoutParams);
    }

    @Override
    protected void init() {
        // These are the keys that actionStart passes through unchanged from the caller's intent.
        mSerial = getIntent().getStringExtra("device_serial");
        mVerifyCode = getIntent().getStringExtra("KEY_VERIFY_CODE");
        mWifiSsid = getIntent().getStringExtra("KEY_WIFI_SSID");
        mWifiPwd = getIntent().getStringExtra("KEY_PWD");
        Log.d(TAG, "init: mSerial=" + mSerial + ",mWifiSsid=" + mWifiSsid);
        //初始化倒计时
        startCount();
        //开始连接wifi
        changeState(STATE_WIFI_CONNECTING);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Disposing the timer stops ticks from touching views of a destroyed activity, and
        // stopConfigWiFi ends any Wi-Fi configuration still running.
        if (mCountDisposable != null && !mCountDisposable.isDisposed()) {
            mCountDisposable.dispose();
        }
        EZOpenSDK.getInstance().stopConfigWiFi();
        super.onDestroy();
    }

    @OnClick(R.id.bt_third_step_add_complete)
    void clickComplete() {
        VideoListFragment.sIsAutoRefreshData = true;
        AppUtils.startActivity(this, HomeActivity.class, true);
    }

    void clickBtNext() {

    }

    /**
     * 重新输入的校验码（20010 时弹出），用它再次绑定
     */
    @Override
    public boolean onEditNameDone(EditNameDialogFragment dialogFragment, String newName) {
        // Replaces the code cleared by the 20010 branch and repeats the bind request, which also
        // restarts the 60-second binding countdown.
        mVerifyCode = newName;
        startAddCamera();
        return true;
    }

    public static void actionStart(Context context, Intent dataIntent) {
        Intent intent = new Intent(context, ThirdStepAddActivity.class);
        // All extras of the caller's intent are copied, so that intent must carry the serial,
        // verify code, SSID and password keys that init reads.
        intent.putExtras(dataIntent);
        context.startActivity(intent);
    }

    /**
     * The order matters: mCurrentState is set first so later ticks update the right row, then the
     * rows are drawn, then the stage's work starts and reloads the countdown.
     */
    private void changeState(int state) {
        mCurrentState = state;
        setStateUI(state);
        // Error and success states have no case here, so for them only setStateUI runs and no new
        // work or countdown starts.
        switch (state) {
            case STATE_WIFI_CONNECTING:
                //开始连接wifi
                startConnectWifi();
                break;
            case STATE_REGISTERING_PLATFORM:
                //开始注册平台
                startRegisterPlatform();
                break;
            case STATE_ADDING_CAMERA:
                startAddCamera();
                break;
        }
    }

    private void startAddCamera() {
        Log.d(TAG, "startAddCamera: 开始添加摄像头>>>>>>>>>>>>>>>>>>>>>");
        // The bind request goes through bindToLife, and the countdown below starts right after
        // subscribing rather than after the reply arrives.
        CameraApi.getInstance().create(mSerial, mVerifyCode)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.<MjResponse<Integer>>bindToLife())
                .subscribe(new Consumer<MjResponse<Integer>>() {
                    @Override
                    public void accept(MjResponse<Integer> response) throws Exception {
                        // A top-level code of 1 means the request was accepted, and the data field
                        // then carries the bind result; any other top-level code is shown in a
                        // toast.
                        if (response.getCode() == 1) {
                            switch (response.getData()) {
                                // 200 is success: closeDeviceVerifyCode is called with the serial
                                // and code, and the success state stops the timer and shows the
                                // complete layout.
                                case 200:
                                    VideoTool.closeDeviceVerifyCode(mSerial, mVerifyCode);
                                    changeState(STATE_ADD_CAMERA_SUCCESS);
                                    break;
                                // Code 20010 clears the stored verify code and asks the user for
                                // it again; onEditNameDone binds again with the new one.
                                case 20010:
                                    mVerifyCode = null;
                                    //输入校验码
                                    EditNameDialogFragment editNameDialog =
                                            EditNameDialog()
                                                    .setTitle(getString(R.string.monitor_add_input_verify_code))
                                                    .setOldName(getString(R.string.monitor_device_verify_code))
                                                    .setOldAsHint(true)
                                                    .setDesc(getString(R.string.monitor_add_verify_code_pos_tip));
                                    editNameDialog.setListener(ThirdStepAddActivity.this).show(ThirdStepAddActivity.this);
                                    break;
                                // Any other result is shown after the failure prefix, so a data
                                // value of 1234 appears as the prefix followed by 1234; the
                                // countdown keeps running and ends in the bind error state.
                                default:
                                    String prefix = getString(R.string.monitor_add_fail_err_code);
                                    showToast(prefix + String.valueOf(response.getData()));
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
                        // On a request error the user gets a toast while the binding countdown
                        // continues.
                        closeDialog(-1);
                        showToast("请求异常");
                        Log.e(TAG, "DEVICE_STATE_UN_ADD: ", throwable);
                    }
                });
        // Every call, including a retry from onEditNameDone, restarts the binding countdown from
        // 60 seconds.
        mCount = MAX_ADDING_CAMERA_TIME;
        startCount();
    }

    private void startRegisterPlatform() {
        //开始注册平台
        Log.d(TAG, "startRegisterPlatform: 开始注册平台>>>>>>>>>>>>>>>>>>>>>");
        // Registration sends no request of its own. Progress comes from the SDK callback or from
        // the probes in setCountUI, and the stage fails after 80 seconds.
        mCount = MAX_REGISTERING_PLATFORM_TIME;
        startCount();
    }

    private void startConnectWifi() {
        //开始连接wifi
        Log.d(TAG, "startConnectWifi: 开始连接wifi>>>>>>>>>>>>>>>>>>>>>");
        // Stopping first ends any earlier configuration session before a new one starts with this
        // serial, SSID and password.
        EZOpenSDK.getInstance().stopConfigWiFi();
        EZOpenSDK.getInstance().startConfigWifi(this, mSerial, mWifiSsid, mWifiPwd, mEZStartConfigWifiCallback);
        mCount = MAX_CONNECTING_WIFI_TIME;
        startCount();
    }

    /**
     * The SDK reports configuration progress here. The handling runs on the UI thread because it
     * changes views and mCurrentState, which the timer also uses on that thread.
     */
    private EZOpenSDKListener.EZStartConfigWifiCallback mEZStartConfigWifiCallback = new EZOpenSDKListener
            .EZStartConfigWifiCallback() {
        @Override
        public void onStartConfigWifiCallback(String s, EZConstants.EZWifiConfigStatus ezWifiConfigStatus) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Once the device is on Wi-Fi, the configuration is stopped and registration
                    // begins; a platform-registered status moves straight to binding, and other
                    // statuses are ignored.
                    if (ezWifiConfigStatus == EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED) {
                        EZOpenSDK.getInstance().stopConfigWiFi();
                        Log.d(TAG, "onStartConfigWifiCallback: 设备wifi已连接！！！");
                        changeState(STATE_REGISTERING_PLATFORM);
                    } else if (ezWifiConfigStatus == EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED) {
                        Log.d(TAG, "onStartConfigWifiCallback: 设备已注册到平台！！！");
                        changeState(STATE_ADDING_CAMERA);
                    }

                }
            });

        }
    };

    /**
     * Probes the device on an io thread. A non-null result starts binding, while null leaves the
     * registration countdown running.
     */
    private void checkRegisterPlatformResult(String serial) {
        Observable.just(serial)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull String serial) throws Exception {
                        EZProbeDeviceInfo ezProbeDeviceInfo = EZOpenSDK.getInstance().probeDeviceInfo(serial);
                        Log.e(TAG, "!!!checkRegisterPlatformResult: ezProbeDeviceInfo=" + ezProbeDeviceInfo);
                        return ezProbeDeviceInfo != null ? true : false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean scs) throws Exception {
                        Log.e(TAG, "checkRegisterPlatformResult: 检查是否已注册到平台：" + scs);
                        if (scs) {
                            changeState(STATE_ADDING_CAMERA);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only BaseException traces are printed; any other error ends the probe
                        // with no output.
                        if (throwable != null && throwable instanceof BaseException) {
                            throwable.printStackTrace();
                        }
                    }
                });

    }

    /**
     * In each case the two inactive rows are drawn first at 14sp and the active row last at 18sp.
     * Every setter either starts or stops the animation on the shared image, so the last call
     * decides which animation plays.
     */
    private void setStateUI(int state) {
        switch (state) {
            case STATE_WIFI_CONNECTING:
                setRegisterStateUI(getString(R.string.monitor_add_third_step_process_register), 14, false);
                setAddCameraStateUI(getString(R.string.monitor_add_third_step_process_bind_account), 14, false);
                setConnectStateUI(getString(R.string.monitor_add_third_step_process_connecting_net), 18, true);
                break;
            case STATE_REGISTERING_PLATFORM:
                setConnectStateUI(getString(R.string.monitor_add_third_step_process_connect_net_scs), 14, false);
                setAddCameraStateUI(getString(R.string.monitor_add_third_step_process_bind_account), 14, false);
                setRegisterStateUI(getString(R.string.monitor_add_third_step_process_registering), 18, true);
                break;
            case STATE_ADDING_CAMERA:
                setConnectStateUI(getString(R.string.monitor_add_third_step_process_connect_net_scs), 14, false);
                setRegisterStateUI(getString(R.string.monitor_add_third_step_process_register_scs), 14, false);
                setAddCameraStateUI(getString(R.string.monitor_add_third_step_process_binding), 18, true);
                break;
            case STATE_ERROR_WIFI_CONNECTING:
                setRegisterStateUI(getString(R.string.monitor_add_third_step_process_register), 14, false);
                setAddCameraStateUI(getString(R.string.monitor_add_third_step_process_bind_account), 14,
                        false);
                setConnectStateUI(getString(R.string.monitor_add_third_step_process_connect_net_err), 18, true);
                break;
            case STATE_ERROR_REGISTERING_PLATFORM:
                setConnectStateUI(getString(R.string.monitor_add_third_step_process_connect_net_scs), 14, false);
                setAddCameraStateUI(getString(R.string.monitor_add_third_step_process_bind_account), 14,
                        false);
                setRegisterStateUI(getString(R.string.monitor_add_third_step_process_register_err), 18, true);
                break;
            case STATE_ERROR_ADDING_CAMERA:
                setConnectStateUI(getString(R.string.monitor_add_third_step_process_connect_net_scs), 14, false);
                setRegisterStateUI(getString(R.string.monitor_add_third_step_process_register_scs), 14, false);
                setAddCameraStateUI(getString(R.string.monitor_add_third_step_process_bind_fail), 18, true);
                break;
            case STATE_ADD_CAMERA_SUCCESS:
                // Success stops the countdown so that no timeout can turn it into an error
                // afterwards, then swaps the progress layout for the complete one.
                if (mCountDisposable != null && !mCountDisposable.isDisposed()) {
                    mCountDisposable.dispose();
                }
                mLLayoutProgress.setVisibility(View.GONE);
                mLLayoutComplete.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * countVisible marks the active row: true shows the count view and starts the Wi-Fi animation,
     * and false hides the count and stops the shared animation.
     */
    private void setConnectStateUI(String stateText, float textSize, boolean countVisible) {
        mTvConnectingWifi.setText(stateText);
        mTvConnectingWifi.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (countVisible) {
            mTvConnectingWifiCount.setVisibility(View.VISIBLE);
            AnimationUtils.startAnimationDrawable(mIvDeviceBg, R.drawable.anim_list_ys_connect_wifi);
        } else {
            mTvConnectingWifiCount.setVisibility(View.GONE);
            //停止播动画
            AnimationUtils.stopAnimationDrawable(mIvDeviceBg, null);
        }
    }

    private void setRegisterStateUI(String stateText, float textSize, boolean countVisible) {
        mTvRigisteringPlatform.setText(stateText);
        mTvRigisteringPlatform.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (countVisible) {
            mTvRigisteringPlatformCount.setVisibility(View.VISIBLE);
            // Registration and binding play the same drawable animation.
            AnimationUtils.startAnimationDrawable(mIvDeviceBg, R.drawable.anim_list_ys_link_account);
        } else {
            mTvRigisteringPlatformCount.setVisibility(View.GONE);
            //停止播动画
            AnimationUtils.stopAnimationDrawable(mIvDeviceBg, null);
        }
    }

    private void setAddCameraStateUI(String stateText, float textSize, boolean countVisible) {
        mTvBinding.setText(stateText);
        mTvBinding.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (countVisible) {
            mTvBindingCount.setVisibility(View.VISIBLE);
            AnimationUtils.startAnimationDrawable(mIvDeviceBg, R.drawable.anim_list_ys_link_account);
        } else {
            mTvBindingCount.setVisibility(View.GONE);
            //停止播动画
            AnimationUtils.stopAnimationDrawable(mIvDeviceBg, null);
        }
    }

    /**
     * 计时
     */
    private void startCount() {
        // Any running timer is disposed first so only one subscription decrements mCount; two at
        // once would count down twice as fast.
        if (mCountDisposable != null) {
            mCountDisposable.dispose();
            mCountDisposable = null;
        }
        // The first tick comes one second after subscribing and then every second, delivered on
        // the main thread so the views can be updated.
        mCountDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mCount--;
                        setCountUI(mCount);
                    }
                });
    }

    private void setCountUI(long count) {
        Log.d(TAG, "setCountUI: count" + count);
        // Counts below zero skip all updates.
        if (count >= 0) {
            // At zero, countFinish runs first and moves mCurrentState to an error state, so the
            // switch below then matches no case and the row keeps its last shown value.
            if (count == 0) {
                countFinish();
            }
            switch (mCurrentState) {
                case STATE_WIFI_CONNECTING:
                    mTvConnectingWifiCount.setText("" + count);
                    break;
                case STATE_REGISTERING_PLATFORM:
                    mTvRigisteringPlatformCount.setText("" + count);
                    // With the 80-second limit, the probe fires when 69, 46 and 23 seconds remain,
                    // that is 11, 34 and 57 seconds into the stage.
                    if (count == UNIT_VALUE_REGISTERING || count == 2 * UNIT_VALUE_REGISTERING || count ==
                            3 * UNIT_VALUE_REGISTERING) {
                        //每个23秒检查一次是否注册到平台成功
                        checkRegisterPlatformResult(mSerial);
                    }
                    break;
                case STATE_ADDING_CAMERA:
                    mTvBindingCount.setText("" + count);
                    break;
            }
        }
    }

    private void countFinish() {
        // Disposing here stops further ticks before the error state is drawn; error states start
        // no new countdown.
        mCountDisposable.dispose();
        Log.e(TAG, "countFinish: 倒计时结束，切断倒计时来源");
        switch (mCurrentState) {
            case STATE_WIFI_CONNECTING:
                // On timeout the Wi-Fi configuration is stopped so the SDK stops trying once the
                // error is shown.
                EZOpenSDK.getInstance().stopConfigWiFi();
                changeState(STATE_ERROR_WIFI_CONNECTING);
                break;
            case STATE_REGISTERING_PLATFORM:
                changeState(STATE_ERROR_REGISTERING_PLATFORM);
                break;
            case STATE_ADDING_CAMERA:
                changeState(STATE_ERROR_ADDING_CAMERA);
                break;
        }
    }
}
