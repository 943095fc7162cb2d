package com.elridex.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Unique;

/**
 * 房间实体类
 * Stored in the ROOM table (column layout in RoomDao). The environment values (pm, t, h, co2,
 * tvoc) come from the room's sensor; null means no reading.
 */
@Entity
public class Room {
    // 数据库主键
    @Id(autoincrement = true)
    private Long idInDb;
    // 房间id 唯一；-1 表示"全部房间"
    @Property(nameInDb = "ROOM_ID")
    @Unique
    private Integer roomId;
    // 房间名称
    @Property(nameInDb = "ROOM_NAME")
    private String roomName;
    // 房间背景
    @Property(nameInDb = "BACKGROUND")
    private String background;
    // pm2.5值
    @Property(nameInDb = "PM")
    private Integer pm;
    // 当前温度
    @Property(nameInDb = "T")
    private Float t;
    // 当前湿度
    @Property(nameInDb = "H")
    private Float h;
    // co2
    @Property(nameInDb = "CO2")
    private Integer co2;
    // tvoc总挥发物
    @Property(nameInDb = "TVOC")
    private Float tvoc;

    @Generated
    public Room(Long idInDb, Integer roomId, String roomName, String background, Integer pm,
            Float t, Float h, Integer co2, Float tvoc) {
        this.idInDb = idInDb;
        this.roomId = roomId;
        this.roomName = roomName;
        this.background = background;
        this.pm = pm;
        this.t = t;
        this.h = h;
        this.co2 = co2;
        this.tvoc = tvoc;
    }

    @Generated
    public Room() {
    }

    public Long getIdInDb() {
        return this.idInDb;
    }

    public void setIdInDb(Long idInDb) {
        this.idInDb = idInDb;
    }

    public Integer getRoomId() {
        return this.roomId;
    }

    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getBackground() {
        return this.background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public Integer getPm() {
        return this.pm;
    }

    public void setPm(Integer pm) {
        this.pm = pm;
    }

    public Float getT() {
        return this.t;
    }

    public void setT(Float t) {
        this.t = t;
    }

    public Float getH() {
        return this.h;
    }

    public void setH(Float h) {
        this.h = h;
    }

    public Integer getCo2() {
        return this.co2;
    }

    public void setCo2(Integer co2) {
        this.co2 = co2;
    }

    public Float getTvoc() {
        return this.tvoc;
    }

    public void setTvoc(Float tvoc) {
        this.tvoc = tvoc;
    }

    @Override
    public String toString() {
        return "Room{" +
                "idInDb=" + idInDb +
                ", roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", background='" + background + '\'' +
                ", pm=" + pm +
                ", t=" + t +
                ", h=" + h +
                ", co2=" + co2 +
                ", tvoc=" + tvoc +
                '}';
    }
}
