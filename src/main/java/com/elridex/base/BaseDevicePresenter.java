/*
 * Presenter base for a screen tied to one device id. It takes the cached Device at construction,
 * fills the view's header, type and room on attach, and turns view actions into device commands.
 * Results arrive through handleRetClient and onDataArrived, keyed by numeric codes: state changes
 * for this id drive onPower, and detail responses fill mDeviceDetail, typed by the subclass
 * through D. Check methods toast the reason and return true on failure, so callers stop on true.
 * Renaming goes through DeviceApi and updates the local device repository before the view is told.
 */
package com.elridex.base;

import com.elridex.data.remote.DeviceApi;
import com.elridex.entity.Device;
import com.elridex.entity.SmartDeviceInfo;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.ErrorConsumer;
import com.elridex.tool.DeviceTool;
import com.elridex.tool.TextTool;
import com.elridex.tool.ctrl.CommandTool;
import com.elridex.util.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class BaseDevicePresenter<V extends BaseContract.OnBaseDeviceView, D> extends BasePresenter<V> {

  protected String mId;
  /**
   * Null when DeviceTool has no device for mId; the check methods guard against that.
   */
  protected Device mDevice;
  /**
   * Stays null until a detail response for this id arrives.
   */
  protected D mDeviceDetail;

  public BaseDevicePresenter(String id) {
    mId = id;
    mDevice = DeviceTool.getDevice(id);
  }

  @Override
  public void attachView(BaseContract.OnBaseView view) {
    super.attachView(view);
    // Without a cached device the view's header, type and room are left as they are.
    if (mDevice != null) {
      mView.onHead(mDevice.getName());
      mView.onDeviceType(TextTool.getDeviceTypeName(mDevice.getTypeInt()));
      mView.onRoom(TextTool.getRoomName(mDevice.getRoomId()));
    }
  }

  protected void getDeviceDetail() {
    if (mDevice != null) {
      CommandTool.sendGetDeviceDetail(mDevice.getId(), mDevice.getType());
    }
  }

  //========================================================

  public String getId() {
    return mId;
  }

  public Device getDevice() {
    return mDevice;
  }

  //==============================================

  public boolean clickPower(boolean isOn) {
    // When the check fails it has already toasted the reason and no command is sent.
    if (checkDeviceStateFail()) return true;
    sendCmd("power", isOn ? "on" : "off", null);
    return true;
  }

  //==============================================

  /* 前置检查  */

  protected boolean checkDeviceFail() {
    if (mDevice == null) {
      mView.onToast("设备未初始化");
      return true;
    }
    return false;
  }

  protected boolean checkDeviceStateFail() {
    if (mDevice == null) {
      mView.onToast("设备未初始化");
      return true;
    }
    // A null state counts as offline, which is not the same as "0", the state isPowerOff reads as
    // powered off.
    if (mDevice.getState() == null) {
      mView.onToast("设备离线了");
      return true;
    }
    return false;
  }

  protected boolean checkDeviceDetailFail() {
    if (mDeviceDetail == null) {
      mView.onToast("设备详情未初始化");
      return true;
    }
    return false;
  }

  protected boolean isPowerOff() {
    // Needs mDevice and its state to be non-null, so run checkDeviceStateFail first.
    boolean ret = mDevice.getState().equals("0");
    if (ret) {
      mView.onToast("请先开机");
    }
    return ret;
  }

  //===============================================

  @Override
  protected boolean handleRetClient(int act, Object object) {
    super.handleRetClient(act, object);
    switch (act) {
      case 1:
        // device state changed
        String devId = (String) object;
        // Events for other devices change nothing and end with false.
        if (mId.equals(devId)) {
          mView.onLoading(false);
          // A null state replaces the header with the name TextTool builds and counts as handled;
          // "0" maps to off and "1" to on, and any other value changes nothing.
          if (mDevice.getState() == null) {
            mView.onHead(TextTool.getDeviceName(mContext, mDevice, true));
            return true;
          } else if (mDevice.getState().equals("0")) {
            mView.onPower(false);
          } else if (mDevice.getState().equals("1")) {
            mView.onPower(true);
          }
        }
        break;
      case 16:
        mView.onLoading(false);
        break;
    }
    return false;
  }

  //================================================

  @Override
  public void onDataArrived(int code, final int act, final Object object) {
    // With no device, nothing reaches the superclass, so no incoming data is handled.
    if (checkDeviceFail()) {
      return;
    }
    super.onDataArrived(code, act, object);
    switch (code) {
      case 16:
        // device detail
        handleRetDeviceDetail((SmartDeviceInfo) object);
        break;
    }
  }

  protected boolean handleRetDeviceDetail(SmartDeviceInfo deviceInfo) {
    String id = deviceInfo.getId();
    // True means there is nothing more for a subclass to apply: another device's detail, an
    // offline device or a powered-off one. False means the device is on and its detail is stored.
    if (!id.equals(mId)) {
      return true;
    }
    mView.onLoading(false);
    // Unchecked cast to the subclass's detail type D.
    mDeviceDetail = (D) deviceInfo.getDevInfo();
    if (deviceInfo.getState() == null) {
      mView.onDeviceOffline();
      return true;
    }
    if (deviceInfo.getState().equals("0")) {
      mView.onPower(false);
      return true;
    }
    return false;
  }

  //================================================

  protected void sendCmd(String command, String order, Integer setT) {
    // Shows loading before sending; handleRetClient clears it when this device's state update or
    // act 16 arrives.
    mView.onLoading(true);
    // A non-null setT sends a temperature command with that value and ignores order; otherwise
    // BasePresenter sends the command with order.
    if (setT != null) {
      CommandTool.sendDeviceCtrlTempCmd(mDevice, command, setT);
    } else {
      super.sendCmd(mDevice, command, order);
    }
  }

  /**
   * Same shape as sendCmd, but a non-null standBy is sent as a music progress command.
   */
  protected void sendCmd2(String command, String order, Integer standBy) {
    mView.onLoading(true);
    if (standBy != null) {
      CommandTool.sendMusicProgressCmd(mDevice, command, standBy);
    } else {
      super.sendCmd(mDevice, command, order);
    }
  }

  protected void sendCmd(String command, String order) {
    sendCmd(command, order, null);
  }

  /* 修改设备名称 */

  public void modifyDeviceName(final String name) {
    if (checkDeviceFail()) return;
    // Captured so both callbacks act on the device being renamed, even if mDevice is reassigned
    // meanwhile.
    final Device device = mDevice;
    DeviceApi.getInstance().modifyName(device.getId(), device.getType(), name)
        .map(new Function<MjResponse, MjResponse>() {
          @Override
          public MjResponse apply(@io.reactivex.annotations.NonNull MjResponse response) throws Exception {
            // The repository is updated in the map step, before the subscriber runs, and only for
            // code 1.
            if (response.getCode() == 1) {
              DeviceTool.getDeviceRepo().updateName(device.getId(), name);
            }
            return response;
          }
        })
        .compose(RxSchedulers.applySchedulers())
        .compose(mView.bindToLife())
        .subscribe(new Consumer<MjResponse>() {
          @Override
          public void accept(@io.reactivex.annotations.NonNull MjResponse response) throws Exception {
            // Code 1 sets the header to the new name and codes 2 and 3 show a toast; any other
            // code is ignored.
            switch (response.getCode()) {
              case 1:
                mView.onHead(name);
                break;
              case 2:
                mView.onToast("设备名称已存在");
                break;
              case 3:
                mView.onToast("修改设备名称失败");
                break;
            }
          }
        }, new ErrorConsumer<Throwable>() {
          @Override
          public void accept(@io.reactivex.annotations.NonNull BaseException e) {
            mView.onToast(e.message);
          }
        });
  }
}
