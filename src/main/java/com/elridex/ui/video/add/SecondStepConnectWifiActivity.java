/*
 * Shows the SSID of the phone's current Wi-Fi network and collects its password. It then forwards
 * both to ThirdStepAddActivity, together with every extra this activity was launched with.
 * actionStart copies the caller's extras into the launch intent, and clickBtNext adds
 * KEY_WIFI_SSID and KEY_PWD to that same intent before passing it on.
 */
package com.elridex.ui.video.add;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elridex.base.BaseActivity;
import com.elridex.util.DeviceUtil;

import jy9191.com.OceanYy.R;

public class SecondStepConnectWifiActivity extends BaseActivity {

    @BindView(R.id.et_second_step_connect_wifi_pwd)
    EditText mEtWifiPwd;
    @BindView(R.id.tv_second_step_connect_wifi_name)
    TextView mTvWifiName;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_second_step_connect_wifi;
    }

    @Override
    protected void initUI() {
        mTvTitle.setText(getString(R.string.monitor_title_connect_wifi));
    }

    @Override
    protected void init() {
        // The SSID is shown as returned, and clickBtNext later reads it back from this TextView.
        String curSSID = DeviceUtil.getWifiSSID(this);
        mTvWifiName.setText(curSSID);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.bt_second_step_connect_wifi_next)
    void clickBtNext() {
        // Both values are trimmed. An empty SSID or an empty password stops the flow with a toast,
        // so a network without a password cannot proceed.
        final String ssid = mTvWifiName.getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            showToast(getString(R.string.empty_ssid));
        } else {
            final String pwd = mEtWifiPwd.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                showToast(getString(R.string.empty_pwd));
            } else {
                // putExtra changes this activity's own launch intent and returns it, so every
                // earlier extra travels onward with the new keys.
                ThirdStepAddActivity.actionStart(this, getIntent()
                        .putExtra("KEY_WIFI_SSID", ssid)
                        .putExtra("KEY_PWD", pwd));
            }
        }
    }

    /**
     * The caller's extras are copied rather than the intent reused, so the new intent targets this
     * class.
     */
    public static void actionStart(Context context, Intent dataIntent) {
        Intent intent = new Intent(context, SecondStepConnectWifiActivity.class);
        intent.putExtras(dataIntent);
        context.startActivity(intent);
    }
}
