/*
 * Shows the device reset tip and, when its OK button is pressed, continues to the Wi-Fi connection
 * step with the same extras it was started with.
 */
package com.elridex.ui.video.add;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.elridex.base.BaseActivity;

import jy9191.com.OceanYy.R;

public class ResetCameraTipActivity extends BaseActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_reset_camera_tip;
    }

    @Override
    protected void initUI() {
        mTvTitle.setText(getString(R.string.monitor_title_reset_device));
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.bt_reset_camera_tip_ok)
    void clickBtReady() {
        // The whole incoming intent is passed on, so the extras that actionStart copied in reach
        // the next step.
        SecondStepConnectWifiActivity.actionStart(this, getIntent());
    }

    public static void actionStart(Context context, Intent dataIntent) {
        Intent intent = new Intent(context, ResetCameraTipActivity.class);
        intent.putExtras(dataIntent);
        context.startActivity(intent);
    }
}
