/*
 * Shows an air-conditioner device screen, sends taps to an AirPresenter and gets device state back
 * through the OnAirView callbacks. initUI inflates two popup layouts, one for fan speed and one
 * for mode, sweep and quiet, and caches their rows. The popups themselves are built the first time
 * a tip area is tapped. onClick turns taps into presenter calls and skips rows that are already
 * selected. The on...Changed callbacks decide which rows are selected and which tip icons show,
 * and onPower either blanks the temperature texts or resets the selections.
 */
package com.elridex.ui.device.face.air;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elridex.base.BaseDeviceActivity;
import com.elridex.dialog.pwindow.base.CommonPopupWindow;
import com.elridex.util.CommonUtils;

import jy9191.com.OceanYy.R;

public class AirActivity extends BaseDeviceActivity<AirPresenter> implements AirContract.OnAirView {
    //风速
    public static final String WIND_A = "Auto";
    public static final String WIND_H = "H";
    public static final String WIND_M = "M";
    public static final String WIND_L = "L";
    //工作模式
    public static final String MODE_COOL = "Cooling";
    public static final String MODE_AUTO = "Auto";
    public static final String MODE_WIND = "Fan";
    public static final String MODE_HOT = "Heating";
    public static final String MODE_DRY = "Dry";

    @BindView(R.id.tv_air_set_temp) TextView mTvSetTemp;
    @BindView(R.id.tv_device_face_extra) TextView mTvNowTemp;
    @BindView(R.id.llayout_air_wind_tip)
    LinearLayout mLLayoutWindTip; //风速提示布局 this
    @BindView(R.id.llayout_air_mode_tip)
    LinearLayout mLLayoutModeTip; //模式提示布局 this
    @BindView(R.id.iv_air_wind_tip) ImageView mIvWindTip;
    @BindView(R.id.iv_air_mode_tip) ImageView mIvModeTip;
    /**
     * Activity root, bound by the platform id. It is the anchor for both popups and the view whose
     * selected state follows power.
     */
    @BindView(android.R.id.content) View mContentView;

    /**
     * Rows of the fan-speed popup, looked up in mViewWind by initUI. Their selected state marks
     * the current speed and blocks a repeat command.
     */
    private LinearLayout mLLayoutWindLow; //风速低 pWindow
    private LinearLayout mLLayoutWindMid;
    private LinearLayout mLLayoutWindHigh;
    private LinearLayout mLLayoutWindAuto;  //风速自动 pWindow

    /**
     * Rows of the mode popup, looked up in mViewMode. The five mode rows are reset together, while
     * the sweep pair and the quiet row keep their own selected states.
     */
    private LinearLayout mLLayoutModeCold; //制冷模式 pWindow
    private LinearLayout mLLayoutModeHot; //制热模式 pWindow
    private LinearLayout mLLayoutModeDry; //除湿模式 pWindow
    private LinearLayout mLLayoutModeWind; //送风模式 pWindow
    private LinearLayout mLLayoutModeAuto; //自动模式 pWindow
    private LinearLayout mLLayoutModeSweepOn; //扫风开 pWindow
    private LinearLayout mLLayoutModeSweepOff; //扫风关 pWindow
    private LinearLayout mLLayoutModeQuiet; //静音开关 pWindow

    private View mViewWind;//风速布局
    /**
     * Created on first show and then reused, so it is null until the wind tip has been tapped
     * once.
     */
    private CommonPopupWindow mWindPWindow;
    private View mViewMode; //模式布局
    private CommonPopupWindow mModePWindow;
    private Button mBtWindCancel;//风速取消按钮
    private Button mBtModeCancel;//模式取消按钮

    @Override
    protected int getContentLayout() {
        return R.layout.activity_air;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Both layouts are inflated with no parent so each can later become a popup's content. The
        // rows below are looked up in these trees, not in the activity layout.
        mViewWind = LayoutInflater.from(this).inflate(R.layout.view_air_wind, null);
        mViewMode = LayoutInflater.from(this).inflate(R.layout.view_air_mode, null);
        ((RelativeLayout)findViewById(R.id.rlayout_simple_device_state_area))
                .setBackgroundResource(R.drawable.device_face_bg_blue);
        mIvDeviceBg.setBackgroundResource(R.drawable.anim_list_4_air_face_bg_device);
        // The image height is set from its parent's width only after layout has run, because
        // before the first pass that width is 0.
        mIvDeviceBg.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int parentW = ((ViewGroup)mIvDeviceBg.getParent()).getWidth();
                        if (parentW > 0) {
                            // The listener is removed only once a positive width is seen, so the
                            // resize happens a single time and earlier zero-width passes leave it
                            // in place.
                            mIvDeviceBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // Keeps a 1084:673 width-to-height ratio, multiplying before dividing
                            // to keep integer precision. For example, width 542 gives 542*673/1084
                            // = 336 after truncation.
                            int ivH = parentW * 673 / 1084;
                            ViewGroup.LayoutParams lp = mIvDeviceBg.getLayoutParams();
                            lp.height = ivH;
                            lp.width = parentW;
                            mIvDeviceBg.setLayoutParams(lp);
                        }
                    }
                }
        );
        mLLayoutWindLow = getViewById(mViewWind, R.id.llayout_air_wind_low);
        mLLayoutWindMid = getViewById(mViewWind, R.id.llayout_air_wind_mid);
        mLLayoutWindHigh = getViewById(mViewWind, R.id.llayout_air_wind_high);
        mLLayoutWindAuto = getViewById(mViewWind, R.id.llayout_air_wind_auto);

        mLLayoutModeCold = getViewById(mViewMode, R.id.llayout_air_mode_cold);
        mLLayoutModeHot = getViewById(mViewMode, R.id.llayout_air_mode_hot);
        mLLayoutModeDry = getViewById(mViewMode, R.id.llayout_air_mode_dry);
        mLLayoutModeWind = getViewById(mViewMode, R.id.llayout_air_mode_wind);
        mLLayoutModeAuto = getViewById(mViewMode, R.id.llayout_air_mode_auto);
        mLLayoutModeSweepOn = getViewById(mViewMode, R.id.llayout_air_mode_sweep_on);
        mLLayoutModeSweepOff = getViewById(mViewMode, R.id.llayout_air_mode_sweep_off);
        mLLayoutModeQuiet = getViewById(mViewMode, R.id.llayout_air_mode_quiet);

        // The two cancel buttons sit inside the popup layouts and are not in the @OnClick list, so
        // they are wired here to the same onClick.
        mBtWindCancel = getViewById(mViewWind, R.id.bt_dialog_bottom_ok);
        mBtModeCancel = getViewById(mViewMode, R.id.bt_dialog_bottom_ok2);

        mBtWindCancel.setOnClickListener(this);
        mBtModeCancel.setOnClickListener(this);
    }

    @Override
    protected void init() {
        super.init();
        // The device id comes from the extra that actionStart puts in the intent. If that extra is
        // absent, the presenter gets null.
        mPresenter = new AirPresenter(getIntent().getStringExtra("KEY_DEVICE_ID"));
    }

    @Override
    public void updateLanguage() {

    }

    @OnClick({R.id.iv_air_temp_add, R.id.iv_air_temp_less, R.id.llayout_air_wind_tip, R.id.llayout_air_mode_tip})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The cancel buttons only close their popup, which exists by then because each button
            // is shown only inside it.
            case R.id.bt_dialog_bottom_ok:
                mWindPWindow.dismiss();
                break;
            case R.id.bt_dialog_bottom_ok2:
                mModePWindow.dismiss();
                break;
            case R.id.llayout_air_wind_tip: //调节风速
                showWindPWindow();
                break;
            case R.id.llayout_air_mode_tip: //调节模式
                showModePWindow();
                break;
            // Temperature steps go straight to the presenter, which checks power, mode and the
            // 16–30 range before sending.
            case R.id.iv_air_temp_add: //设置温度+
                mPresenter.clickTempChange(true);
                break;
            case R.id.iv_air_temp_less: //设置温度-
                mPresenter.clickTempChange(false);
                break;
            // A speed that is already selected is skipped, so tapping the current speed sends no
            // command. The presenter may still refuse the change in Auto or Dry mode.
            case R.id.llayout_air_wind_low: //调节风速——低速
                if (!mLLayoutWindLow.isSelected()) {
                    mPresenter.clickWind(AirConstants.ORDER_WIND_LOW);
                }
                break;
            case R.id.llayout_air_wind_mid: //调节风速——中速
                if (!mLLayoutWindMid.isSelected()) {
                    mPresenter.clickWind(AirConstants.ORDER_WIND_MID);
                }
                break;
            case R.id.llayout_air_wind_high: //调节风速——高速
                if (!mLLayoutWindHigh.isSelected()) {
                    mPresenter.clickWind(AirConstants.ORDER_WIND_HIGH);
                }
                break;
            case R.id.llayout_air_wind_auto: //调节风速——自动
                if (!mLLayoutWindAuto.isSelected()) {
                    mPresenter.clickWind(AirConstants.ORDER_WIND_AUTO);
                }
                break;
            // Same rule for modes: only a change of mode reaches clickMode.
            case R.id.llayout_air_mode_cold: //调节模式——制冷模式
                if (!mLLayoutModeCold.isSelected()) {
                    mPresenter.clickMode(AirConstants.ORDER_MODE_COLD);
                }
                break;
            case R.id.llayout_air_mode_hot: //调节模式——制热模式
                if (!mLLayoutModeHot.isSelected()) {
                    mPresenter.clickMode(AirConstants.ORDER_MODE_HOT);
                }
                break;
            case R.id.llayout_air_mode_dry: //调节模式——除湿模式
                if (!mLLayoutModeDry.isSelected()) {
                    mPresenter.clickMode(AirConstants.ORDER_MODE_DRY);
                }
                break;
            case R.id.llayout_air_mode_wind: //调节模式——送风模式
                if (!mLLayoutModeWind.isSelected()) {
                    mPresenter.clickMode(AirConstants.ORDER_MODE_WIND);
                }
                break;
            case R.id.llayout_air_mode_auto: //调节模式——自动模式
                if (!mLLayoutModeAuto.isSelected()) {
                    mPresenter.clickMode(AirConstants.ORDER_MODE_AUTO);
                }
                break;
            // The sweep on and off rows act as a pair, and onSweepChanged sets both of them on
            // each update.
            case R.id.llayout_air_mode_sweep_on: //调节模式——扫风开
                if (!mLLayoutModeSweepOn.isSelected()) {
                    mPresenter.clickSweep(true);
                }
                break;
            case R.id.llayout_air_mode_sweep_off: //调节模式——扫风关
                if (!mLLayoutModeSweepOff.isSelected()) {
                    mPresenter.clickSweep(false);
                }
                break;
            // Quiet has no selected check; the presenter answers with a toast rather than a
            // command.
            case R.id.llayout_air_mode_quiet: //调节模式——静音开关
                mPresenter.clickQuiet();
                break;
        }
    }

    /**
     * 风速调节
     */
    private void showWindPWindow() {
        // Built once and reused. It wraps the already inflated mViewWind, so row states set by
        // callbacks before the first show are kept.
        if (mWindPWindow == null) {
            mWindPWindow = new CommonPopupWindow(this, mViewWind) {
                @Override
                public void initUI(View contentView) {

                }
            };
            // Outside touches are turned off, which leaves the cancel button as the way this code
            // closes it.
            mWindPWindow.setOutsideTouchable(false);
        }
        // Centered over the activity root with no offset.
        mWindPWindow.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
    }

    /**
     * 模式调节
     */
    private void showModePWindow() {
        // Same lazy creation as the wind popup, wrapping mViewMode.
        if (mModePWindow == null) {
            mModePWindow = new CommonPopupWindow(this, mViewMode) {
                @Override
                public void initUI(View contentView) {

                }
            };
            mModePWindow.setOutsideTouchable(false);
        }
        mModePWindow.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Starts the screen for one device. The extra key must match the one read in init.
     */
    public static void actionStart(Context context, String deviceId) {
        Intent intent = new Intent(context, AirActivity.class);
        intent.putExtra("KEY_DEVICE_ID", deviceId);
        context.startActivity(intent);
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onSetTChanged(String setT) {
        // The presenter sends this already formatted, for example "26℃".
        mTvSetTemp.setText(setT);
    }

    @Override
    public void onNowTChanged(String nowT) {
        mTvNowTemp.setText(nowT);
    }

    @Override
    public void onWindChanged(String wind) {
        // Maps the label to a row index first, then calls setViewsUnselected on all four rows
        // before selecting one. An unmatched value gives -1, selects no row and keeps the previous
        // tip icon.
        int selected;
        switch (wind){
            case WIND_L:
                selected = 0;
                break;
            case WIND_M:
                selected = 1;
                break;
            case WIND_H:
                selected = 2;
                break;
            case WIND_A:
                selected = 3;
                break;
            default:
                selected = -1;
                break;
        }
        CommonUtils.setViewsUnselected(mLLayoutWindLow, mLLayoutWindMid, mLLayoutWindHigh,
                mLLayoutWindAuto);
        switch (selected) {
            case 0:
                mLLayoutWindLow.setSelected(true);
                mIvWindTip.setImageResource(R.drawable.selector_air_wind_low);
                break;
            case 1:
                mLLayoutWindMid.setSelected(true);
                mIvWindTip.setImageResource(R.drawable.selector_air_wind_mid);
                break;
            case 2:
                mLLayoutWindHigh.setSelected(true);
                mIvWindTip.setImageResource(R.drawable.selector_air_wind_high);
                break;
            case 3:
                mLLayoutWindAuto.setSelected(true);
                mIvWindTip.setImageResource(R.drawable.selector_air_wind_auto);
                break;
            default:
                break;
        }

    }

    @Override
    public void onModeChanged(String mode) {
        // Same two-step mapping for the five modes. The sweep and quiet rows are not in the reset
        // set, so their states survive a mode change.
        int selected;
        switch (mode){
            case MODE_COOL:
                selected = 0;
                break;
            case MODE_HOT:
                selected = 1;
                break;
            case MODE_DRY:
                selected = 2;
                break;
            case MODE_WIND:
                selected = 3;
                break;
            case MODE_AUTO:
                selected = 4;
                break;
            default:
                selected = -1;
                break;
        }
        CommonUtils.setViewsUnselected(mLLayoutModeCold, mLLayoutModeHot, mLLayoutModeDry,
                mLLayoutModeWind, mLLayoutModeAuto);
        switch (selected) {
            case 0:
                mLLayoutModeCold.setSelected(true);
                mIvModeTip.setImageResource(R.drawable.selector_air_mode_cold);
                break;
            case 1:
                mLLayoutModeHot.setSelected(true);
                mIvModeTip.setImageResource(R.drawable.selector_air_mode_hot);
                break;
            // Dry also switches the wind tip to the auto-mode icon, matching the presenter, which
            // refuses wind changes in Dry and Auto.
            case 2:
                mLLayoutModeDry.setSelected(true);
                mIvModeTip.setImageResource(R.drawable.selector_air_mode_dry);
                mIvWindTip.setImageResource(R.drawable.selector_air_mode_auto);
                break;
            case 3:
                mLLayoutModeWind.setSelected(true);
                mIvModeTip.setImageResource(R.drawable.selector_air_mode_wind);
                break;
            case 4:
                // Auto does the same to the wind tip.
                mLLayoutModeAuto.setSelected(true);
                mIvModeTip.setImageResource(R.drawable.selector_air_mode_auto);
                mIvWindTip.setImageResource(R.drawable.selector_air_mode_auto);
                break;
            default:
                break;
        }
    }

    @Override
    public void onQuietChanged(boolean isQuiet) {
        // Driven by the device's alarm field in the presenter, where "1" means quiet.
        mLLayoutModeQuiet.setSelected(isQuiet);
    }

    @Override
    public void onWarnChanged(String warn) {
    }

    @Override
    public void onSweepChanged(boolean isOn) {
        // Sets both rows from one flag, so isOn false selects only the off row.
        mLLayoutModeSweepOn.setSelected(isOn);
        mLLayoutModeSweepOff.setSelected(!isOn);
    }

    @Override
    public void onDeviceOffline() {

    }

    @Override
    public void onToast(String tip) {
        showToast(tip);
    }

    @Override
    public void onPower(boolean isPowerOn) {
        super.onPower(isPowerOn);
        // The root's selected state mirrors power.
        mContentView.setSelected(isPowerOn);
        if (!isPowerOn) {
            // Power off shows placeholders. The current temperature keeps its label because "--"
            // is formatted into the same string the presenter uses.
            mTvSetTemp.setText("--");//设置温度"--"
            mTvNowTemp.setText(String.format(getString(R.string.air_cur_temp), "--"));
        } else {
            // Power on marks both tip areas selected and clears quiet. The presenter calls this
            // before onQuietChanged, so a reported quiet value then overrides the reset.
            mLLayoutWindTip.setSelected(true);
            mLLayoutModeTip.setSelected(true);
            mLLayoutModeQuiet.setSelected(false);
        }
    }
}
