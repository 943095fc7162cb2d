package com.elridex.doorbell.bean;

/**
 * 门铃报警接收账号(AlarmId)的回包，通过 EventBus 发出。
 * result 为 1 时 data 是门铃已绑定的 AlarmId 列表；否则是设置 AlarmId 的结果码
 * (0 或 9997 成功，9998 网络差)。
 */
public class BindAlarmIdInfo {

    private int srcID;
    private int result;
    /**
     * Null when built from a setting reply, as SettingListener does.
     */
    private String[] data;

    public BindAlarmIdInfo(int srcID, int result, String[] data) {
        this.srcID = srcID;
        this.result = result;
        this.data = data;
    }

    /**
     * 回包的门铃ID
     */
    public int getSrcID() {
        return srcID;
    }

    public int getResult() {
        return result;
    }

    public String[] getData() {
        return data;
    }
}
