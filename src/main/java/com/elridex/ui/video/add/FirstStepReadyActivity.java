/*
 * First step of the add-device flow: it shows a ready-device screen and passes whatever extras it
 * received to either the Wi-Fi connection step or the reset tip screen, so data from earlier steps
 * keeps travelling forward.
 */
package com.elridex.ui.video.add;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.elridex.base.BaseActivity;

import jy9191.com.OceanYy.R;

public class FirstStepReadyActivity extends BaseActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_first_step_ready;
    }

    @Override
    protected void initUI() {
        mTvTitle.setText(getString(R.string.monitor_title_ready_device));
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.bt_first_step_ready)
    void clickBtReady() {
        SecondStepConnectWifiActivity.actionStart(this, getIntent());
    }

    @OnClick(R.id.bt_first_step_ready_reset)
    void clickBtReadyReset() {
        ResetCameraTipActivity.actionStart(this,getIntent());
    }

    public static void actionStart(Context context, Intent dataIntent) {
        Intent intent = new Intent(context, FirstStepReadyActivity.class);
        // All extras of the caller's intent are copied onto the new one, which is how
        // QueryCameraActivity's serial and verify code reach this screen and, through getIntent(),
        // the next step.
        intent.putExtras(dataIntent);
        context.startActivity(intent);
    }
}
