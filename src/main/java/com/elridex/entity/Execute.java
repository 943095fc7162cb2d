package com.elridex.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * 日志执行明细
 * One device action carried out for a journal entry. Stored in the EXECUTE table; id is the id of
 * the LogInfo it belongs to (several rows share it), not a key of its own.
 */
@Entity
public class Execute {
    // 数据库主键
    @Id(autoincrement = true)
    private Long idInDb;
    // 所属日志的id（LogInfo外键）
    @Property(nameInDb = "ID")
    private String id;
    // 设备id
    @Property(nameInDb = "DEVICE_ID")
    private String deviceId;
    // 执行的命令参数 如 "on" "off"
    @Property(nameInDb = "ORDER")
    private String order;
    // 执行结果 true:成功
    @Property(nameInDb = "RESULT")
    private boolean result;

    @Generated
    public Execute(Long idInDb, String id, String deviceId, String order, boolean result) {
        this.idInDb = idInDb;
        this.id = id;
        this.deviceId = deviceId;
        this.order = order;
        this.result = result;
    }

    @Generated
    public Execute() {
    }

    public Long getIdInDb() {
        return this.idInDb;
    }

    public void setIdInDb(Long idInDb) {
        this.idInDb = idInDb;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOrder() {
        return this.order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public boolean getResult() {
        return this.result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "Execute{" +
                "id='" + id + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", order='" + order + '\'' +
                ", result=" + result +
                '}';
    }
}
