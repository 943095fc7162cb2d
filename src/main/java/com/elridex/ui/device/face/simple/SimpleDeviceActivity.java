/*
 * Shows one device (door, curtain or lamp) as a single icon and picks its drawables and visible
 * buttons from the "KEY_TYPE" extra. It creates a SimpleDevicePresenter for the "KEY_DEVICE_ID"
 * extra. The presenter answers through onPower and onPowerPause, which move the selection across
 * the on, off and pause buttons and the device image. Device reports with act 1 open a
 * non-cancelable tip for a door whose state is "1". actionStart is the launcher that sets both
 * extras.
 */
package com.elridex.ui.device.face.simple;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.elridex.base.BaseDeviceActivity;
import com.elridex.dialog.dialogfragment.DialogFactory;

import jy9191.com.OceanYy.R;

/**
 * 简单设备界面：只有一个设备图标。用于：门、窗帘、灯。
 * 状态：0-关；1-开；2-暂停（窗帘）；
 */
public class SimpleDeviceActivity extends BaseDeviceActivity<SimpleDevicePresenter>
        implements SimpleDeviceContract.OnSimpleDeviceView {

    @BindView(R.id.llayout_simple_device_power_off)
    LinearLayout mLLayoutPowerOff;

    @BindView(R.id.rlayout_simple_device_state_area)
    RelativeLayout mRLayoutDeviceBg;

    private String mType;

    public static final int DIALOG_CODE_DOOR_OPENED = 0x100;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_simple_device;
    }

    @Override
    protected void initUI() {
        super.initUI();
        getViewById(R.id.iv_device_face_switch).setVisibility(View.GONE);
        getViewById(R.id.tv_device_face_extra).setVisibility(View.GONE);

        // A switch on a String throws NullPointerException for null, so this screen must be
        // started with "KEY_TYPE" set, as actionStart does.
        mType = getIntent().getStringExtra("KEY_TYPE");
        // Any type other than the three cases keeps the layout's default image and buttons.
        switch (mType) {
            case "door": {
                // A door only shows the lock picture on a green area, so its power-off block is
                // hidden.
                mLLayoutPowerOff.setVisibility(View.GONE);
                mIvDeviceBg.setImageResource(R.drawable.door_lock_bg);
                mRLayoutDeviceBg.setBackgroundResource(R.drawable.device_face_bg_green);
                break;
            }
            case "curtain": {
                mIvDeviceBg.setImageResource(R.drawable.selector_device_curtain_bg);
                // Only curtains get the pause button; the other types never reach clickPause.
                getViewById(R.id.llayout_simple_device_power_pause).setVisibility(View.VISIBLE);
                break;
            }
            case "lamp": {
                mIvDeviceBg.setImageResource(R.drawable.selector_device_lamp_bg);
                break;
            }
        }

        // Until the presenter reports a state, the screen shows "off": the image is unselected and
        // only the off button is selected.
        mIvDeviceBg.setSelected(false);

        mIvPowerOn.setSelected(false);
        mIvPowerOff.setSelected(true);
        mIvPowerPause.setSelected(false);
    }

    @Override
    protected void init() {
        super.init();
        mPresenter = new SimpleDevicePresenter(getIntent().getStringExtra("KEY_DEVICE_ID"));
    }

    @OnClick(R.id.iv_simple_device_power_pause)
    void clickPause() {
        // Tapping pause while it is already selected sends no command.
        if (!mIvPowerPause.isSelected()) {
            mPresenter.clickPowerPause();
        }
    }

    @Override
    public void onPower(boolean isPowerOn) {
        super.onPower(isPowerOn);

        // Any on/off report clears the pause highlight, and the image's selected state follows the
        // power state.
        mIvPowerPause.setSelected(false);
        mIvDeviceBg.setSelected(isPowerOn);
        if (mType.equals("lamp")) {
            // Only lamps recolour the state area: orange when on, black when off.
            mRLayoutStateArea.setBackgroundResource(isPowerOn ? R.drawable.device_face_bg_orange : android.R.color.black);
        }
    }

    @Override
    public void onPowerPause() {
        // Paused looks like "on" for the image, but only the pause button is selected.
        mIvDeviceBg.setSelected(true);
        mIvPowerPause.setSelected(true);
        mIvPowerOn.setSelected(false);
        mIvPowerOff.setSelected(false);
    }

    public static void actionStart(Context context, String type, String deviceId) {
        Intent intent = new Intent(context, SimpleDeviceActivity.class);
        intent.putExtra("KEY_TYPE", type);
        intent.putExtra("KEY_DEVICE_ID", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void handleRetClient(int act, Object object) {
        super.handleRetClient(act, object);

        switch (act) {
            //收到设备上报
            case 1: {
                String id = (String) object;
                // Only a door screen reacts, and only to reports for its own device id.
                if (mType.equals("door") && id.equals(mPresenter.getId())) {
                    if (mPresenter.getDevice().getState() != null && mPresenter.getDevice().getState().equals("1")) {
                        //门未关时每次上报都会触发，弹窗已显示时不再重复弹出
                        if (!DialogFactory.getInstance().isDialogShowing(DIALOG_CODE_DOOR_OPENED)) {
                            // The dialog code is what isDialogShowing checks above. The title text
                            // is appended so the tip names the door.
                            TipDialog().setCode(DIALOG_CODE_DOOR_OPENED).setDesc("门已打开：" + mTvTitle.getText().toString())
                                    .setIsCancelable(false).show(this);
                        }
                    }
                }
                break;
            }
        }
    }
}
