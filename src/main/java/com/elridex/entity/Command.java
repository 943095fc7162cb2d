package com.elridex.entity;

/**
 * 设备控制命令
 * One action on one device: sent to the control server inside a CtrlModel (code 16), and kept in
 * the command lists of scenes and linkages (sent to the info server as a JSON array).
 */
public class Command {
    // 设备id
    private String devId;
    // 设备名称
    private String devName;
    // 设备类型 如 "lamp" "airbox"
    private String type;
    // 命令 如 "power" "read"
    private String cmdStr;
    // 命令参数 如 "on" "off" "Cooling"
    private String order;
    // 附加参数（门锁固定为1，音乐为播放进度）
    private Integer standby;
    // 设置温度
    private Integer setT;

    /**
     * All fields start null. The Integer fields stay null when unset, which keeps "not sent" apart
     * from 0.
     */
    public Command() {
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCmdStr() {
        return cmdStr;
    }

    public void setCmdStr(String cmdStr) {
        this.cmdStr = cmdStr;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Null when the command takes no extra argument; door locks use 1 and music uses the play
     * position.
     */
    public Integer getStandby() {
        return standby;
    }

    public void setStandby(Integer standby) {
        this.standby = standby;
    }

    /**
     * Null for commands that set no temperature.
     */
    public Integer getSetT() {
        return setT;
    }

    public void setSetT(Integer setT) {
        this.setT = setT;
    }

    @Override
    public String toString() {
        return "Command{" +
                "devId='" + devId + '\'' +
                ", devName='" + devName + '\'' +
                ", type='" + type + '\'' +
                ", cmdStr='" + cmdStr + '\'' +
                ", order='" + order + '\'' +
                ", standby=" + standby +
                ", setT=" + setT +
                '}';
    }
}
