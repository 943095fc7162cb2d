/*
 * Turns P2P setting callbacks into EventBus events: each method logs the reply and then posts one
 * object.
 */
package com.elridex.doorbell.listener;

import com.elridex.doorbell.bean.BindAlarmIdInfo;
import com.elridex.doorbell.bean.PwdOperationResult;
import com.elridex.util.Log;
import com.p2p.core.P2PInterface.ISetting;

import org.greenrobot.eventbus.EventBus;

/**
 * p2p设置请求的回包监听：把结果通过 EventBus 发给界面。
 * 验证密码 -> PwdOperationResult(flag 1)，修改密码 -> PwdOperationResult(flag 0)，
 * 设置报警接收账号 -> BindAlarmIdInfo。回包码见 SettingResultCode。
 */
public class SettingListener implements ISetting {

    private static final String TAG = "SettingListener";

    @Override
    public void onCheckPasswordResult(int msgId, int result, String deviceId) {
        Log.d(TAG, "验证密码回包: deviceId=" + deviceId + ",result=" + result);
        // Flag 1 marks a verify-password reply; deviceId is passed on unchanged and may be null.
        EventBus.getDefault().post(new PwdOperationResult(1, msgId, result, deviceId));
    }

    @Override
    public void onSetPasswordResult(int msgId, int result, String deviceId) {
        Log.d(TAG, "修改密码回包: deviceId=" + deviceId + ",result=" + result);
        // Flag 0 marks a change-password reply, so one subscriber can tell the two kinds apart.
        EventBus.getDefault().post(new PwdOperationResult(0, msgId, result, deviceId));
    }

    @Override
    public void onSetBindAlarmIdResult(int msgId, int result, String deviceId) {
        Log.d(TAG, "设置AlarmId回包: deviceId=" + deviceId + ",result=" + result);
        // 门铃ID是十进制数字，不是数字时记为 -1
        int srcId = deviceId != null && deviceId.matches("\\d{1,9}") ? Integer.parseInt(deviceId) : -1;
        // No id list comes with this reply, so the data is null.
        EventBus.getDefault().post(new BindAlarmIdInfo(srcId, result, null));
    }
}
