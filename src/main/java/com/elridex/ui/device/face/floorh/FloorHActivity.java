/*
 * Shows a floor-heating device face on top of the shared device activity. It reuses the
 * air-conditioner layout, hides that layout's wind and mode tips, and shows only the current and
 * set temperatures. Plus and minus taps go to FloorHPresenter, which checks the limits and sends
 * commands. The presenter then calls onPower, onNowTemp and onSetTemp to refresh the two text
 * views. The presenter is built in init from the device ID that actionStart puts in the intent.
 */
package com.elridex.ui.device.face.floorh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.elridex.base.BaseDeviceActivity;

import jy9191.com.OceanYy.R;

public class FloorHActivity extends BaseDeviceActivity<FloorHPresenter> implements FloorHContract.OnFloorHView {
    private TextView mTvCurTemp;
    private TextView mTvSetTemp;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_air;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mIvDeviceBg.setBackgroundResource(R.drawable.anim_list_4_floor_h_face_bg_device);
        // This waits for the first layout so the background's width is known, then sets the height
        // to width·100/89; for example, a width of 445 gives 44500/89 = 500. The listener removes
        // itself first, because setLayoutParams triggers another layout pass that would otherwise
        // run it again.
        mIvDeviceBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mIvDeviceBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = mIvDeviceBg.getLayoutParams();
                int ivHeight = layoutParams.width * 100 / 89;
                layoutParams.height = ivHeight;
                mIvDeviceBg.setLayoutParams(layoutParams);
            }
        });
        ((ImageView) getViewById(R.id.iv_air_face_temp_bg)).setImageResource(R.drawable.floor_h_temp_bg);
        getViewById(R.id.llayout_air_wind_tip).setVisibility(View.GONE);
        getViewById(R.id.llayout_air_mode_tip).setVisibility(View.GONE);

        mTvCurTemp = getViewById(R.id.tv_device_face_extra);
        mTvSetTemp = getViewById(R.id.tv_air_set_temp);
    }

    @Override
    protected void init() {
        super.init();
        // The extra key must match the one actionStart writes; an intent without it gives a null
        // device ID.
        mPresenter = new FloorHPresenter(getIntent().getStringExtra("KEY_DEVICE_ID"));
    }

    @OnClick({R.id.iv_air_temp_add, R.id.iv_air_temp_less})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_air_temp_add:
                mPresenter.clickTempChange(true);
                break;
            case R.id.iv_air_temp_less:
                mPresenter.clickTempChange(false);
                break;
        }
    }

    public static void actionStart(Context context, String deviceId) {
        Intent intent = new Intent(context, FloorHActivity.class);
        intent.putExtra("KEY_DEVICE_ID", deviceId);
        context.startActivity(intent);
    }

    /*** 接口 ***/
    @Override
    public void onPower(boolean isPowerOn) {
        super.onPower(isPowerOn);
        // Only the off state is handled here. On power-on the presenter follows with onNowTemp and
        // onSetTemp when those values are present, and they overwrite the placeholders.
        if (!isPowerOn) {
            String text = String.format(getString(R.string.air_cur_temp), "--");
            mTvCurTemp.setText(text);
            mTvSetTemp.setText("--");
        }
    }

    @Override
    public void onNowTemp(Integer nowT) {
        String nowTStr = nowT + "℃";
        mTvCurTemp.setText(String.format(getString(R.string.air_cur_temp), nowTStr));
    }

    @Override
    public void onSetTemp(Integer setT) {
        mTvSetTemp.setText(setT + "℃");
    }
}
