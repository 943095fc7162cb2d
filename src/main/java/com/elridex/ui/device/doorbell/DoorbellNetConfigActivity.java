/*
 * Runs the doorbell Wi-Fi setup screen. It reads the SSID and password from the launching intent.
 * When the bottom button is pressed, it broadcasts them through ElianNative while mUDPHelper waits
 * for the device's reply. A one-second RxJava countdown updates the status text and gives up at
 * the timeout. A reply on mHandler stops the broadcast and countdown, shows the device ID and
 * opens a confirm dialog. startTiming/startConfig and stopTiming/stopConfig work as pairs, so
 * success, timeout and destroy all close the broadcast and the listener.
 */
package com.elridex.ui.device.doorbell;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mediatek.elian.ElianNative;
import com.elridex.base.BaseActivity;
import com.elridex.dialog.dialogfragment.BaseDialogFragment;
import com.elridex.dialog.pwindow.base.CommonPopupWindow;
import com.elridex.doorbell.UDPHelper;
import com.elridex.util.AnimationUtils;
import com.elridex.util.DeviceUtil;
import com.elridex.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import jy9191.com.OceanYy.R;

/**
 * 门铃配置网络界面
 */
public class DoorbellNetConfigActivity extends BaseActivity {



    @BindView(R.id.tv_doorbell_net_config_result)
    TextView mTvResult;

    @BindView(R.id.iv_doorbell_net_config_device)
    ImageView mIvDevice;

    /**
     * %d is filled with the remaining seconds from the countdown (a long), and %s with the
     * device's contactId.
     */
    private final String FORMAT_TEXT_CONFIGING = "正在配网请稍候...%d秒";
    private final String FORMAT_TEXT_CONFIG_SCS = "配置成功：%s";
    private final String TEXT_CONFIG_FAIL = "配网失败。请确定您的WiFi密码是否正确且手机与设备在同一个局域网内。";

    /*需要配置的WiFi名称*/
    private String mWifiSsid;
    /*需要配置的WiFi密码*/
    private String mWifiPwd;
    /*定时器*/
    private Disposable mDisposable;
    /*配置超时间(秒)*/
    private final int TIMEOUT_TIME = 2 * 60;
    /*是否配置成功*/
    private boolean mIsConfigSuccessed;
    /*用于接收配置成功返回*/
    private UDPHelper mUDPHelper;


    /*声音提示窗口*/
    private CommonPopupWindow mVoiceTipPWindow;

    /*Elian 配置网络*/
    private ElianNative mElianNative = new ElianNative();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_doorbell_net_config;
    }

    @Override
    protected void initUI() {
        mTvTitle.setText("设备就绪");
        ((Button) getViewById(R.id.bt_aty_bottom_ok)).setText("开始配网");
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        mWifiSsid = intent.getStringExtra("KEY_WIFI_SSID");
        mWifiPwd = intent.getStringExtra("KEY_PWD");
        mUDPHelper = new UDPHelper(this, 9988);
        mUDPHelper.setCallBack(mHandler);
    }


    /**
     * mUDPHelper is given this handler in init and posts results to it. what 2 carries the device
     * data in a Bundle, and what 1 is only logged. Returning true marks every message as handled.
     */
    private Handler mHandler  = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    //绑定成功
                    Bundle bundle = msg.getData();
                    String contactId = bundle.getString("contactId");
                    String frag = bundle.getString("frag");
                    String ip = bundle.getString("ip");
                    int type = bundle.getInt("type", 0);
                    int subType = bundle.getInt("subType", 0);
                    Log.e(TAG, "配网成功: deviceId=" + contactId+ ",frag="+frag+",ip="+ip+",type="+type+",subType="+subType);
                    mTvResult.setText(String.format(FORMAT_TEXT_CONFIG_SCS, contactId));
                    // Passing false ends the broadcast, listener and countdown without overwriting
                    // the success text just set above.
                    stopTiming(false);
                    ConfirmDialog().setTitle("配网成功")
                            .setDesc("已配置门铃(ID)：" + contactId + "。是否回到门铃配置界面？取消则留下继续为其他门铃配网。")
                            .setListener(DoorbellNetConfigActivity.this)
                            .show(DoorbellNetConfigActivity.this);
                    // Once set, backing out also reports RESULT_OK, even if the dialog is
                    // cancelled to configure another doorbell.
                    mIsConfigSuccessed = true;
                    break;
                case 1:
                    Log.e("my","HANDLER_MESSAGE_BIND_ERROR");
                    //绑定失败
                    break;
            }
            return true;
        }
    });


    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressedSupport() {
        // RESULT_OK is reported only after at least one device replied; otherwise the caller gets
        // the default result.
        if (mIsConfigSuccessed) {
            setResult(RESULT_OK);
        }
        super.onBackPressedSupport();
    }


    /**
     * 展示声音提示页面
     */
    private void showVoiceTipPWindow() {
        // The popup is built once and reused on later clicks, and its OK button only dismisses it.
        if (mVoiceTipPWindow == null) {
            mVoiceTipPWindow = new CommonPopupWindow(this, R.layout.view_doorbell_net_config_device_voice_pwindow) {
                @Override
                public void initUI(View contentView) {
                    getViewById(contentView, R.id.bt_aty_bottom_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mVoiceTipPWindow.dismiss();
                        }
                    });
                }
            };
        }
        mVoiceTipPWindow.showAtLocation(getViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    private boolean startConfig() {
        boolean result = true;
        // A null scan entry leaves nothing to derive the security type from. The broadcast is then
        // skipped, and returning false keeps startTiming from starting the countdown.
        ScanResult scanResult = DeviceUtil.getWifiScanResult(this, mWifiSsid);
        if (scanResult == null) {
            showToast("请先连接WiFi:" + mWifiSsid);
            result = false;
        } else {
            mUDPHelper.StartListen();
            byte authMode = getWifiAuthMode(scanResult);
            mElianNative.InitSmartConnection(null, 1, 1);
            mElianNative.StartSmartConnection(mWifiSsid, mWifiPwd, "", authMode);
        }
        return result;
    }

    private void stopConfig() {
        mElianNative.StopSmartConnection();
        mUDPHelper.StopListen();
    }


    private void startTiming() {
        // A non-null mDisposable means a countdown is running, so repeated clicks do nothing until
        // stopTiming clears it.
        if (mDisposable == null) {
            if (startConfig()) {
                AnimationUtils.startAnimationDrawable(mIvDevice, null);
                // interval(0, 1, SECONDS) emits 0 at once, then 1, 2, … each second. Ticks are
                // observed on the main thread so the TextView can be updated.
                mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // Worked example: tick 0 shows 120 and tick 120 shows 0. Tick 121
                                // gives -1 and ends the attempt as a timeout, so the countdown
                                // spans about 121 seconds.
                                long value = TIMEOUT_TIME - aLong;
                                if (value < 0) {
                                    // 超时配网失败
                                    stopTiming(true);
                                } else {
                                    mTvResult.setText(String.format(FORMAT_TEXT_CONFIGING, value));
                                }
                            }
                        });

            }
        }
    }

    /**
     * Stopping the broadcast and listener runs unconditionally, even when no countdown exists
     * (onDestroy, or after success); only dispose is guarded. The failure text is written only on
     * timeout.
     */
    private void stopTiming(boolean isTimeout) {
        stopConfig();
        AnimationUtils.stopAnimationDrawable(mIvDevice, null);
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (isTimeout) {
            mTvResult.setText(TEXT_CONFIG_FAIL);
        }
    }

    @Override
    public void onSelectDone(BaseDialogFragment dialogFragment, boolean isConfirm) {
        // Returns RESULT_OK and closes only for a dialog whose code is -1 and only on confirm.
        // Cancelling keeps the screen open for another doorbell.
        if (dialogFragment.getCode() == -1 && isConfirm) {
            setResult(RESULT_OK);
            finish();
        }
    }

    //配网加密方式
    private byte AuthModeAutoSwitch = 0x02;
    private byte AuthModeOpen = 0x00; //开放网络
    private byte AuthModeShared = 0x01;
    private byte AuthModeWPA = 0x03;
    private byte AuthModeWPA1PSKWPA2PSK = 0x09;
    private byte AuthModeWPA1WPA2 = 0x08;
    private byte AuthModeWPA2 = 0x06;
    private byte AuthModeWPA2PSK = 0x07;
    private byte AuthModeWPANone = 0x05;
    private byte AuthModeWPAPSK = 0x04;


    /**
     * 获取wifi加密方式
     */
    private byte getWifiAuthMode(ScanResult result) {
        // Starts at 0, the same value as AuthModeOpen, and stays there when none of the checked
        // tags appears.
        byte authMode = 0;
        boolean isWPA = result.capabilities.contains("WPA-PSK");
        boolean isWPA2 = result.capabilities.contains("WPA2-PSK");
        boolean isWPA1_2 = result.capabilities.contains("WPA-EAP");
        boolean isWPA2_2 = result.capabilities.contains("WPA2-EAP");
        //WEP
        if (result.capabilities.contains("WEP")) {
            // A later WPA match overrides this, because the chain below is checked independently
            // of the WEP test.
            authMode = AuthModeOpen;
        }
        //WPA-PSK
        if (isWPA && isWPA2) {
            authMode = AuthModeWPA1PSKWPA2PSK;
        } else if (isWPA2) {
            authMode = AuthModeWPA2PSK;
        } else if (isWPA) {
            authMode = AuthModeWPAPSK;
        }
        //WPA-EAP
        else if (isWPA1_2 && isWPA2_2) {
            authMode = AuthModeWPA1WPA2;
        } else if (isWPA2_2) {
            authMode = AuthModeWPA2;
        } else if (isWPA1_2) {
            authMode = AuthModeWPA;
        }
        return authMode;
    }


    @OnClick(R.id.tv_doorbell_net_config_not_heard_tip_voice)
    void clickDemand() {
        showVoiceTipPWindow();
    }

    @OnClick(R.id.bt_aty_bottom_ok)
    void clickNext() {
        startTiming();
    }

    /**
     * The extra keys must match those read in init. The caller later receives RESULT_OK for the
     * given request code when a doorbell was configured.
     */
    public static void actionStartForResult(Activity activity, int code, String ssid, String pwd) {
        Intent intent = new Intent(activity, DoorbellNetConfigActivity.class);
        intent.putExtra("KEY_WIFI_SSID", ssid);
        intent.putExtra("KEY_PWD", pwd);
        activity.startActivityForResult(intent, code);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the broadcast, listener and countdown so they do not outlive the screen.
        stopTiming(false);
    }
}
