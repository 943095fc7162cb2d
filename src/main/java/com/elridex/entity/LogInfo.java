package com.elridex.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Transient;
import org.greenrobot.greendao.annotation.Unique;

import java.util.List;

/**
 * 日志实体类
 * One journal entry: logType 0 设备操作, 1 场景执行, 2 联动触发. For a linkage entry the Trigger
 * fields describe what fired it. Stored in the LOG_INFO table; its execute records are stored
 * apart in the EXECUTE table, linked by id.
 */
@Entity
public class LogInfo extends Trigger {
    // 数据库主键
    @Id(autoincrement = true)
    private Long idInDb;
    // 日志id 唯一，也是 Execute 的外键
    @Property(nameInDb = "ID")
    @Unique
    private String id;
    // 日志类型 0:设备 1:场景 2:联动
    @Property(nameInDb = "LOG_TYPE")
    private Integer logType;
    // 执行时间（毫秒）
    @Property(nameInDb = "EXECUTE_TIME")
    private Long executeTime;
    // 执行人手机号
    @Property(nameInDb = "PHONE")
    private String phone;
    // 记录对象id（场景日志为场景id）
    @Property(nameInDb = "RECORD_ID")
    private String recordId;
    // 设备的控制方式
    @Property(nameInDb = "CONTROL_TYPE")
    private Integer controlType;

    // 执行明细
    @Transient
    private List<Execute> executeList;

    @Generated
    public LogInfo(Long idInDb, String id, Integer logType, Long executeTime, String phone,
            String recordId, Integer controlType, Integer type, String devId, Integer sort,
            String standard, String time, String week) {
        this.idInDb = idInDb;
        this.id = id;
        this.logType = logType;
        this.executeTime = executeTime;
        this.phone = phone;
        this.recordId = recordId;
        this.controlType = controlType;
        this.type = type;
        this.devId = devId;
        this.sort = sort;
        this.standard = standard;
        this.time = time;
        this.week = week;
    }

    @Generated
    public LogInfo() {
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

    public Integer getLogType() {
        return this.logType;
    }

    public void setLogType(Integer logType) {
        this.logType = logType;
    }

    public Long getExecuteTime() {
        return this.executeTime;
    }

    public void setExecuteTime(Long executeTime) {
        this.executeTime = executeTime;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRecordId() {
        return this.recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public Integer getControlType() {
        return this.controlType;
    }

    public void setControlType(Integer controlType) {
        this.controlType = controlType;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDevId() {
        return this.devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public Integer getSort() {
        return this.sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getStandard() {
        return this.standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeek() {
        return this.week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public List<Execute> getExecuteList() {
        return executeList;
    }

    public void setExecuteList(List<Execute> executeList) {
        this.executeList = executeList;
    }

    @Override
    public String toString() {
        return "LogInfo{" +
                "idInDb=" + idInDb +
                ", id='" + id + '\'' +
                ", logType=" + logType +
                ", executeTime=" + executeTime +
                ", phone='" + phone + '\'' +
                ", recordId='" + recordId + '\'' +
                ", controlType=" + controlType +
                ", type=" + type +
                ", devId='" + devId + '\'' +
                ", executeList=" + executeList +
                '}';
    }
}
