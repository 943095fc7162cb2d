/*
 * Collects the Wi-Fi network and password a doorbell should join, then passes them to the
 * configuration screen. On start it asks for fine location permission. If granted, it reads the
 * current SSID and marks it invalid when it is empty or belongs to a 5 GHz network. mIsWifiValid
 * decides whether Next may proceed. When the configuration screen returns RESULT_OK, this screen
 * returns RESULT_OK to its own caller and closes.
 */
package com.elridex.ui.device.doorbell;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elridex.base.BaseActivity;
import com.elridex.util.DeviceUtil;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;

import jy9191.com.OceanYy.R;

public class DoorbellNetActivity extends BaseActivity {
    private final int RQ_CODE_NETWORK_CONFIG_RESULT = 0;
    @BindView(R.id.tv_doorbell_net_ssid)
    TextView mTvWifiSsid;
    @BindView(R.id.et_doorbell_net_wifi_pwd)
    EditText mEtWifiPwd;
    @BindView(R.id.iv_doorbell_net_eye)
    ImageView mIvEye;
    /**
     * Becomes true only when refreshWifi finds a connected network that is not 5 GHz. If
     * permission is denied, refreshWifi never runs, the flag keeps its default false, and Next is
     * blocked.
     */
    private boolean mIsWifiValid;//当前WiFi是否有效

    @Override
    protected int getContentLayout() {
        return R.layout.activity_doorbell_net;
    }

    @Override
    protected void initUI() {
        mTvTitle.setText("连接WiFi");
        final Button btNext = (Button) getViewById(R.id.bt_aty_bottom_ok);
        btNext.setText("下一步");
    }

    @Override
    protected void init() {
        // Location permission is needed to find the band of the current network. When it is
        // refused, only a tip explains this and the SSID label keeps its layout text.
        mRxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean grant) throws Exception {
                        if (grant) {
                            refreshWifi();
                        } else {
                            TipDialog()
                                    .setDesc("将无法判断连接的WiFi是否为5G网络")
                                    .show(DoorbellNetActivity.this);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    protected void initData() {

    }

    private void refreshWifi() {
        String wifiSsid = DeviceUtil.getWifiSSID(this);
        if (TextUtils.isEmpty(wifiSsid)) {
            mTvWifiSsid.setText("请先连接WiFi");
            mTvWifiSsid.setTextColor(Color.RED);
            mIsWifiValid = false;
        } else {
            mTvWifiSsid.setText(wifiSsid);
            mTvWifiSsid.setTextColor(getResources().getColor(R.color.colorPrimary));
            mIsWifiValid = true;
            // The scan entry for the SSID decides the band; on a 5 GHz match the SSID text is
            // replaced by an error and the network is marked invalid.
            ScanResult wifiResult = DeviceUtil.getWifiScanResult(this, wifiSsid);
            if (DeviceUtil.is5GWifi(wifiResult)) {
                mTvWifiSsid.setText("抱歉，不支持当前的5GWiFi");
                mTvWifiSsid.setTextColor(Color.RED);
                mIsWifiValid = false;
            }
        }
        // Clears the password field on every refresh, so a password typed for an earlier network
        // is not reused.
        mEtWifiPwd.setText(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RQ_CODE_NETWORK_CONFIG_RESULT) {
            setResult(resultCode);
            finish();
        }
    }

    @OnClick(R.id.iv_doorbell_net_eye)
    void clickEye() {
        // The selected state means the password is currently shown. Each tap swaps the
        // transformation and then flips the state.
        if (mIvEye.isSelected()) {
            mEtWifiPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            mEtWifiPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Puts the cursor at the trimmed length. For "abc  " (length 5, trimmed 3) the cursor
        // lands at 3, before the trailing spaces.
        mEtWifiPwd.setSelection(mEtWifiPwd.getText().toString().trim().length());
        mIvEye.setSelected(!mIvEye.isSelected());
    }

    @OnClick(R.id.tv_doorbell_net_demand)
    void clickDemand() {
        ExplainDialog().setTitle("设备对WiFi有什么要求？")
                .setDesc("说明：\n\n1、设备暂时只能接入2.4G wifi，暂不支持5G wifi。\n\n2、设备暂时不支持WPA/WPA2企业级WIFI。\n\n3、路由器的WIFI SSID不能隐藏。路由器不能开启如AP隔离，防蹭网等限制wifi接入选项。").show(this);
    }

    @OnClick(R.id.bt_aty_bottom_ok)
    void clickNext() {
        if (!mIsWifiValid) {
            showToast("请先连接一个有效的WiFi");
        } else {
            // When mIsWifiValid is true, refreshWifi has set the label to the SSID, so reading the
            // label gives the network name.
            String wifiSsid = mTvWifiSsid.getText().toString();
            String wifiPwd = mEtWifiPwd.getText().toString();
            // Only an empty password is rejected; a password of spaces is passed on as entered.
            if (TextUtils.isEmpty(wifiPwd)) {
                showToast("Wifi密码不能为空");
            } else {
                DoorbellNetConfigActivity.actionStartForResult(this, RQ_CODE_NETWORK_CONFIG_RESULT, wifiSsid, wifiPwd);
            }
        }
    }
}
