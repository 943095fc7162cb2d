package com.elridex.doorbell.bean;

/**
 * 门铃设置回包，通过 EventBus 发出。
 * flag：0 修改密码结果，1 验证密码结果，2 当前观看人数(result 即人数)；
 * result 为 SettingResultCode 中的回包码；deviceId 为 null 时适用于所有门铃。
 */
public class PwdOperationResult {

    /**
     * 0 is change password, 1 check password, 2 viewer count; SettingListener posts only 0 and 1.
     */
    private int flag;
    private int msgId;
    private int result;
    private String deviceId;

    public PwdOperationResult(int flag, int msgId, int result, String deviceId) {
        this.flag = flag;
        this.msgId = msgId;
        this.result = result;
        this.deviceId = deviceId;
    }

    public int getFlag() {
        return flag;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getResult() {
        return result;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
