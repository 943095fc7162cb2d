/*
 * Base screen for one device: it shows the name, room and type the presenter reports, mirrors the
 * power state onto the switch and power buttons, and turns taps on them into power commands for
 * the presenter. Every device-face view is nullable, so subclasses with different layouts reuse
 * the same callbacks behind null checks. Loading starts in initData through getDeviceDetail. The
 * right header icon opens a rename dialog, whose result reaches the presenter's modifyDeviceName
 * through onEditNameDone.
 */
package com.elridex.base;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.elridex.dialog.dialogfragment.EditNameDialogFragment;
import com.elridex.util.AnimationUtils;

import jy9191.com.OceanYy.R;

public class BaseDeviceActivity<P extends BaseDevicePresenter> extends BaseActivity<P> implements
    BaseContract.OnBaseDeviceView {

  /**
   * Nullable because a layout may omit it; every use below checks for null first.
   */
  @Nullable
  @BindView(R.id.tv_device_face_device_name)
  protected TextView mTvDeviceType;
  @Nullable
  @BindView(R.id.tv_device_face_room)
  protected TextView mTvRoom;
  @Nullable
  @BindView(R.id.rlayout_simple_device_state_area)
  protected RelativeLayout mRLayoutStateArea;

  @Nullable
  @BindView(R.id.iv_simple_device_bg)
  protected ImageView mIvDeviceBg;
  @Nullable
  @BindView(R.id.iv_device_face_switch)
  protected ImageView mIvSwitch;
  @Nullable
  @BindView(R.id.iv_simple_device_power_on)
  protected ImageView mIvPowerOn;
  @Nullable
  @BindView(R.id.iv_simple_device_power_off)
  protected ImageView mIvPowerOff;
  @Nullable
  @BindView(R.id.iv_simple_device_power_pause)
  protected ImageView mIvPowerPause;

  @Override
  protected int getContentLayout() {
    return 0;
  }

  @Override
  protected void initUI() {
    // The right header icon is the entry point for renaming, so it is made visible here.
    mIvHeadRight.setVisibility(View.VISIBLE);
  }

  @Override
  protected void init() {

  }

  @Override
  protected void initData() {
    mPresenter.getDeviceDetail();
  }

  @Override
  protected void clickHeadRight() {
    super.clickHeadRight();
    // Pre-fills the dialog with the current title and registers this activity to receive the
    // entered name in onEditNameDone.
    EditNameDialog()
        .setTitle("修改设备名称")
        .setOldName(mTvTitle.getText().toString())
        .setOldAsHint(false)
        .setListener(this)
        .show(this);
  }

  //=========== Click ===========

  @Optional
  @OnClick(R.id.iv_device_face_switch)
  protected void clickSwitch() {
    // Asks for the opposite of the switch's selected state; the selection itself changes only when
    // onPower later reports the device state.
    mPresenter.clickPower(!mIvSwitch.isSelected());
  }

  @Optional
  @OnClick(R.id.iv_simple_device_power_on)
  protected void clickPowerOn() {
    // A tap on a button that is already selected sends nothing, so pressing on while the device is
    // on does nothing.
    if (!mIvPowerOn.isSelected()) {
      mPresenter.clickPower(true);
    }
  }

  @Optional
  @OnClick(R.id.iv_simple_device_power_off)
  protected void clickPower() {
    if (!mIvPowerOff.isSelected()) {
      mPresenter.clickPower(false);
    }
  }

  //=========== Event ===========

  @Override
  protected void onStop() {
    super.onStop();
    // Stops the background animation once the screen is hidden; the next onPower(true) starts it
    // again.
    AnimationUtils.stopAnimationDrawable(mIvDeviceBg, null);
  }

  //========== Interface ===========

  /* ==View */
  @Override
  public void onHead(String title) {
    super.onHead(title);
    mTvTitle.setText(title);
  }

  /**
   * Wraps the room name in full-width parentheses, e.g. Kitchen becomes （Kitchen）.
   */
  private final String FORMAT_ROOM = "（%s）";

  @Override
  public void onRoom(String roomName) {
    if (mTvRoom != null) {
      mTvRoom.setText(String.format(FORMAT_ROOM, roomName));
    }
  }

  @Override
  public void onDeviceType(String type) {
    if (mTvDeviceType != null) {
      mTvDeviceType.setText(type);
    }
  }

  @Override
  public void onDeviceOffline() {

  }

  @Override
  public void onPower(boolean isPowerOn) {
    // On selects the switch and the on button and deselects the off button, and off does the
    // reverse; the background animation runs only while on.
    if (mIvSwitch != null) {
      mIvSwitch.setSelected(isPowerOn);
    }
    if (mIvPowerOn != null) {
      mIvPowerOn.setSelected(isPowerOn);
    }
    if (mIvPowerOff != null) {
      mIvPowerOff.setSelected(!isPowerOn);
    }
    if (isPowerOn) {
      AnimationUtils.startAnimationDrawable(mIvDeviceBg, null);
    } else {
      AnimationUtils.stopAnimationDrawable(mIvDeviceBg, null);
    }
  }

  @Override
  public void onLoading(boolean isLoading) {
    if (mPbLoading != null) {
      // INVISIBLE rather than GONE keeps the spinner's space, so the header does not shift when
      // loading toggles.
      mPbLoading.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
    }
  }

  /* 对话框--修改设备名称 */

  @Override
  public boolean onEditNameDone(EditNameDialogFragment dialogFragment, String newName) {
    // An empty name shows a toast and returns false without calling the presenter; any other name
    // goes to modifyDeviceName and true is returned.
    if (TextUtils.isEmpty(newName)) {
      showToast("设备名称不能为空");
      return false;
    }
    mPresenter.modifyDeviceName(newName);
    return true;
  }

}
