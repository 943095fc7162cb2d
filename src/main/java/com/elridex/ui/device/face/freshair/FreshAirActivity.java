/*
 * Fresh-air device face that shows the C (import) and O (output) wind levels and the mode on both
 * the main face and the control panel, and opens one of three popups to change them. The popup
 * contents are inflated once in initUI. Each popup is built on its first show and reused after
 * that. Taps on popup rows go through onClick to FreshAirPresenter as wind or mode commands, and a
 * tap on a row that is already selected sends nothing. The presenter's callbacks then set the
 * label text and the selected row, and init builds that presenter from the intent's device ID.
 */
package com.elridex.ui.device.face.freshair;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elridex.base.BaseDeviceActivity;
import com.elridex.dialog.pwindow.base.CommonPopupWindow;

import jy9191.com.OceanYy.R;

public class FreshAirActivity extends BaseDeviceActivity<FreshAirPresenter> implements FreshAirContract.OnFreshAirView {
    /**
     * These four are bound by FreshAirActivity_ViewBinding from the main face; the remaining views
     * are looked up by hand in initUI.
     */
    @BindView(R.id.tv_fresh_air_face_wind_c)
    TextView mTvWindC;
    @BindView(R.id.tv_fresh_air_face_wind_o)
    TextView mTvWindO;
    @BindView(R.id.tv_fresh_air_face_mode)
    TextView mTvMode;
    @BindView(R.id.tv_device_face_extra)
    TextView mTvFilterTime;

    /**
     * These are the popup content views, inflated without a parent so each can be handed to its
     * CommonPopupWindow. The two wind views come from the same layout, so they share row IDs.
     */
    private View mViewWindC;
    private View mViewWindO;
    private View mViewMode;
    /**
     * These are second copies of the wind and mode labels on the control panel; every update
     * writes both these and the bound labels.
     */
    private TextView mTvWindC2;
    private TextView mTvWindO2;
    private TextView mTvMode2;

    /**
     * The popups stay null until first opened, and the bottom-ok case in onClick relies on this to
     * tell which wind popup to dismiss.
     */
    private CommonPopupWindow mWindCPWindow;
    /**
     * These are the rows inside the C wind popup. Their selected state marks the current level and
     * stops that level from being sent again.
     */
    private LinearLayout mLLayoutWindCLow;
    private LinearLayout mLLayoutWindCMid;
    private LinearLayout mLLayoutWindCHigh;

    private CommonPopupWindow mWindOPWindow;
    private LinearLayout mLLayoutWindOLow;
    private LinearLayout mLLayoutWindOMid;
    private LinearLayout mLLayoutWindOHigh;

    private CommonPopupWindow mModePWindow;
    /**
     * These are the mode rows; manual stays selected together with the cold or warm row (see
     * onModeChanged).
     */
    private LinearLayout mLLayoutModeAuto;
    private LinearLayout mLLayoutModeManual;
    private LinearLayout mLLayoutModeCold;
    private LinearLayout mLLayoutModeWarm;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_fresh_air;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mViewWindC = LayoutInflater.from(this).inflate(R.layout.view_fresh_air_wind, null);
        mViewWindO = LayoutInflater.from(this).inflate(R.layout.view_fresh_air_wind, null);
        mViewMode = LayoutInflater.from(this).inflate(R.layout.view_fresh_air_mode, null);

        // These labels live on the control panel in the activity layout, unlike the popup rows
        // looked up below.
        mTvWindC2 = getViewById(R.id.tv_ctrl_face_wind_c);
        mTvWindO2 = getViewById(R.id.tv_ctrl_face_wind_o);
        mTvMode2 = getViewById(R.id.tv_ctrl_face_mode);

        // The three panel rows open the popups through this activity's onClick.
        getViewById(R.id.rlayout_wind_c).setOnClickListener(this);
        getViewById(R.id.rlayout_wind_o).setOnClickListener(this);
        getViewById(R.id.rlayout_mode).setOnClickListener(this);

        // The rows are looked up inside each popup view rather than the activity, because both
        // wind views hold the same IDs.
        mLLayoutWindCLow = getViewById(mViewWindC, R.id.llayout_air_wind_low);
        mLLayoutWindCMid = getViewById(mViewWindC, R.id.llayout_air_wind_mid);
        mLLayoutWindCHigh = getViewById(mViewWindC, R.id.llayout_air_wind_high);

        mLLayoutWindOLow = getViewById(mViewWindO, R.id.llayout_air_wind_low);
        mLLayoutWindOMid = getViewById(mViewWindO, R.id.llayout_air_wind_mid);
        mLLayoutWindOHigh = getViewById(mViewWindO, R.id.llayout_air_wind_high);

        // The mode view's close button is wired here and again in the popup's initUI; both routes
        // end in the bt_dialog_bottom_ok2 case.
        Button okButton = getViewById(mViewMode, R.id.bt_dialog_bottom_ok2);
        okButton.setText("关闭");
        okButton.setOnClickListener(this);

        ((TextView) getViewById(mViewWindC, R.id.tv_view_air_wind_title)).setText(getString(R.string.nather_wind_c_select_title));
        ((TextView) getViewById(mViewWindO, R.id.tv_view_air_wind_title)).setText(getString(R.string.nather_wind_o_select_title));

        mLLayoutModeAuto = getViewById(mViewMode, R.id.llayout_nather_mode_auto);
        mLLayoutModeManual = getViewById(mViewMode, R.id.llayout_nather_mode_manual);
        mLLayoutModeCold = getViewById(mViewMode, R.id.llayout_nather_mode_cold);
        mLLayoutModeWarm = getViewById(mViewMode, R.id.llayout_nather_mode_warm);
    }

    @Override
    protected void init() {
        super.init();
        mPresenter = new FreshAirPresenter(getIntent().getStringExtra("KEY_DEVICE_ID"));

        // 按高度以 529:557 的比例调整设备图片宽度
        mIvDeviceBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the width change, which lays the view out
                // again, does not rerun it. For example, a height of 1114 gives a width of
                // 1114·529/557 = 1058.
                mIvDeviceBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int h = mIvDeviceBg.getHeight();
                int w = h * 529 / 557;
                ViewGroup.LayoutParams layoutParams = mIvDeviceBg.getLayoutParams();
                layoutParams.width = w;
                mIvDeviceBg.setLayoutParams(layoutParams);
            }
        });
    }

    void clickValveState() {
    }

    private void showWindCPWindow() {
        if (mWindCPWindow == null) {
            // The popup is built once with the already-inflated content. Its initUI override gives
            // the ok button a green background and routes its click to this activity.
            mWindCPWindow = new CommonPopupWindow(this, mViewWindC) {
                @Override
                public void initUI(View contentView) {
                    Button okButton = FreshAirActivity.this.getViewById(contentView, R.id.bt_dialog_bottom_ok);
                    okButton.setBackgroundResource(R.drawable.com_shape_bg_radius_so_green);
                    okButton.setOnClickListener(FreshAirActivity.this);
                }
            };
            // Touches outside do not close the popup, so it is closed through its ok button in
            // onClick.
            mWindCPWindow.setOutsideTouchable(false);
        }
        // The popup is shown centred over the activity's content view; later calls reuse the same
        // instance.
        mWindCPWindow.showAtLocation(getViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    /**
     * Same pattern as showWindCPWindow, for the O popup with its own content view.
     */
    private void showWindOWindow() {
        if (mWindOPWindow == null) {
            mWindOPWindow = new CommonPopupWindow(this, mViewWindO) {
                @Override
                public void initUI(View contentView) {
                    Button okButton = FreshAirActivity.this.getViewById(contentView, R.id.bt_dialog_bottom_ok);
                    okButton.setBackgroundResource(R.drawable.com_shape_bg_radius_so_green);
                    okButton.setOnClickListener(FreshAirActivity.this);
                }
            };
            mWindOPWindow.setOutsideTouchable(false);
        }
        mWindOPWindow.showAtLocation(getViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    /**
     * Same pattern as the wind popups, using the mode view's second button, bt_dialog_bottom_ok2.
     */
    private void showModePWindow() {
        if (mModePWindow == null) {
            mModePWindow = new CommonPopupWindow(this, mViewMode) {
                @Override
                public void initUI(View contentView) {
                    Button okButton = FreshAirActivity.this.getViewById(contentView, R.id.bt_dialog_bottom_ok2);
                    okButton.setBackgroundResource(R.drawable.com_shape_bg_radius_so_green);
                    okButton.setOnClickListener(FreshAirActivity.this);
                }
            };
            mModePWindow.setOutsideTouchable(false);
        }
        mModePWindow.showAtLocation(getViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Handles three kinds of click: panel rows open popups, ok buttons close them, and popup
        // rows in the default branch send commands.
        switch (view.getId()) {
            case R.id.rlayout_wind_c:
                showWindCPWindow();
                break;
            case R.id.rlayout_wind_o:
                showWindOWindow();
                break;
            case R.id.rlayout_mode:
                showModePWindow();
                break;
            // Both wind popups share this button ID. The C popup is dismissed if it exists and is
            // showing; otherwise the O popup is dismissed.
            case R.id.bt_dialog_bottom_ok:
                if (mWindCPWindow != null && mWindCPWindow.isShowing()) {
                    mWindCPWindow.dismiss();
                } else {
                    mWindOPWindow.dismiss();
                }
                break;
            // Only the mode popup uses this ID, so it is dismissed directly.
            case R.id.bt_dialog_bottom_ok2:
                mModePWindow.dismiss();
                break;
            default:
                // 自定义事件
                switch (view.getId()) {
                    case R.id.llayout_air_wind_low:
                        if (view == mLLayoutWindCLow) {
                            // 下新风风力低风
                            if (!mLLayoutWindCLow.isSelected()) {
                                mPresenter.clickWind(FreshAirConstants.CMD_WIND_C, FreshAirConstants.ORDER_WIND_LOW);
                            }
                        } else {
                            // 排新风风力低风
                            if (!mLLayoutWindOLow.isSelected()) {
                                mPresenter.clickWind(FreshAirConstants.CMD_WIND_O, FreshAirConstants.ORDER_WIND_LOW);
                            }
                        }
                        break;
                    case R.id.llayout_air_wind_mid:
                        if (view == mLLayoutWindCMid) {
                            // 下新风风力中风
                            if (!mLLayoutWindCMid.isSelected()) {
                                mPresenter.clickWind(FreshAirConstants.CMD_WIND_C, FreshAirConstants.ORDER_WIND_MID);
                            }
                        } else {
                            // 排新风风力中风
                            if (!mLLayoutWindOMid.isSelected()) {
                                mPresenter.clickWind(FreshAirConstants.CMD_WIND_O, FreshAirConstants.ORDER_WIND_MID);
                            }
                        }
                        break;
                    case R.id.llayout_air_wind_high:
                        if (view == mLLayoutWindCHigh) {
                            // 下新风风力高风
                            if (!mLLayoutWindCHigh.isSelected()) {
                                mPresenter.clickWind(FreshAirConstants.CMD_WIND_C, FreshAirConstants.ORDER_WIND_HIGH);
                            }
                        } else {
                            // 排新风风力高风
                            if (!mLLayoutWindOHigh.isSelected()) {
                                mPresenter.clickWind(FreshAirConstants.CMD_WIND_O, FreshAirConstants.ORDER_WIND_HIGH);
                            }
                        }
                        break;
                    case R.id.llayout_nather_mode_auto:
                        // A mode is sent only when its row is not selected. Because manual is also
                        // selected under cold and warm, tapping manual while in either of those
                        // modes sends nothing.
                        if (!mLLayoutModeAuto.isSelected()) {
                            mPresenter.clickMode(FreshAirConstants.ORDER_MODE_AUTO);
                        }
                        break;
                    case R.id.llayout_nather_mode_manual:
                        if (!mLLayoutModeManual.isSelected()) {
                            mPresenter.clickMode(FreshAirConstants.ORDER_MODE_MANUAL);
                        }
                        break;
                    case R.id.llayout_nather_mode_cold:
                        if (!mLLayoutModeCold.isSelected()) {
                            mPresenter.clickMode(FreshAirConstants.ORDER_MODE_COLD);
                        }
                        break;
                    case R.id.llayout_nather_mode_warm:
                        if (!mLLayoutModeWarm.isSelected()) {
                            mPresenter.clickMode(FreshAirConstants.ORDER_MODE_WARM);
                        }
                        break;
                }
                break;
        }
    }

    /*** 公开方法区 ***/
    public static void actionStart(Context context, String devId) {
        // The extra key matches the one that init reads.
        Intent intent = new Intent(context, FreshAirActivity.class);
        intent.putExtra("KEY_DEVICE_ID", devId);
        context.startActivity(intent);
    }

    /*** 接口实现区 ***/
    @Override
    public void onFilterChanged(int filterTime) {
        mTvFilterTime.setText(new StringBuffer("当前室温：").append(filterTime).append("℃").toString());
    }

    @Override
    public void onValveChanged(boolean vauleOpen) {

    }

    @Override
    public void onWindCChanged(int windCLevel) {
        String windStr;
        // All three rows are cleared before the switch, so at most one stays selected. Level 0
        // selects none and shows 无风, and an unlisted level such as 5 shows 未知5 with no row
        // selected.
        mLLayoutWindCLow.setSelected(false);
        mLLayoutWindCMid.setSelected(false);
        mLLayoutWindCHigh.setSelected(false);
        switch (windCLevel) {
            case 0:
                windStr = "无风";
                break;
            case 1:
                mLLayoutWindCLow.setSelected(true);
                windStr = "低风";
                break;
            case 2:
                mLLayoutWindCMid.setSelected(true);
                windStr = "中风";
                break;
            case 3:
                mLLayoutWindCHigh.setSelected(true);
                windStr = "强风";
                break;
            default:
                windStr = null;
                break;
        }
        if (windStr == null) {
            windStr = "未知" + windCLevel;
        }
        mTvWindC.setText(windStr);
        mTvWindC2.setText(windStr);
    }

    @Override
    public void onWindOChanged(int windOLevel) {
        String windStr;
        // Same mapping as onWindCChanged, applied to the O rows and labels.
        mLLayoutWindOLow.setSelected(false);
        mLLayoutWindOMid.setSelected(false);
        mLLayoutWindOHigh.setSelected(false);
        switch (windOLevel) {
            case 0:
                windStr = "无风";
                break;
            case 1:
                mLLayoutWindOLow.setSelected(true);
                windStr = "低风";
                break;
            case 2:
                mLLayoutWindOMid.setSelected(true);
                windStr = "中风";
                break;
            case 3:
                mLLayoutWindOHigh.setSelected(true);
                windStr = "强风";
                break;
            default:
                windStr = null;
                break;
        }
        if (windStr == null) {
            windStr = "未知" + windOLevel;
        }
        mTvWindO.setText(windStr);
        mTvWindO2.setText(windStr);
    }

    @Override
    public void onModeChanged(String modeInt) {
        String modeStr;
        // The mode arrives as a string code. Codes 3 and 4 select manual together with cold or
        // warm, so two rows appear selected. An unknown code such as "7" shows 未知：7 with no row
        // selected.
        mLLayoutModeAuto.setSelected(false);
        mLLayoutModeManual.setSelected(false);
        mLLayoutModeCold.setSelected(false);
        mLLayoutModeWarm.setSelected(false);
        switch (modeInt) {
            case "1":
                mLLayoutModeAuto.setSelected(true);
                modeStr = "自动";
                break;
            case "2":
                mLLayoutModeManual.setSelected(true);
                modeStr = "手动";
                break;
            case "3":
                mLLayoutModeCold.setSelected(true);
                mLLayoutModeManual.setSelected(true);
                modeStr = "防冻";
                break;
            case "4":
                mLLayoutModeWarm.setSelected(true);
                mLLayoutModeManual.setSelected(true);
                modeStr = "春秋";
                break;
            default:
                modeStr = null;
                break;
        }
        if (modeStr == null) {
            modeStr = "未知：" + modeInt;
        }
        mTvMode.setText(modeStr);
        mTvMode2.setText(modeStr);
    }

    @Override
    public void onDeviceOffline() {
        showToast("设备离线了");
    }

    @Override
    public void onToast(String tip) {
        showToast(tip);
    }

    @Override
    public void onPower(boolean isPowerOn) {
        super.onPower(isPowerOn);
        // On power-off every label shows -- and every popup row is deselected, so the next tap on
        // any row sends its command.
        if (!isPowerOn) {
            mTvFilterTime.setText("--");
            mTvWindC.setText("--");
            mTvWindO.setText("--");
            mTvMode.setText("--");

            mTvWindC2.setText("--");
            mTvWindO2.setText("--");
            mTvMode2.setText("--");

            mLLayoutWindCLow.setSelected(false);
            mLLayoutWindCMid.setSelected(false);
            mLLayoutWindCHigh.setSelected(false);
            mLLayoutWindOLow.setSelected(false);
            mLLayoutWindOMid.setSelected(false);
            mLLayoutWindOHigh.setSelected(false);
            mLLayoutModeAuto.setSelected(false);
            mLLayoutModeManual.setSelected(false);
            mLLayoutModeCold.setSelected(false);
            mLLayoutModeWarm.setSelected(false);
        }
    }
}
