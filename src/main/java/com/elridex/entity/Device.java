package com.elridex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Unique;

/**
 * 设备实体类
 * Stored in the DEVICE table, read from the info server's device lists and the control server's
 * pushes, and passed between screens as a Parcelable. Cameras of the account use it too (id is
 * then the camera id), but they are only kept in memory.
 */
@Entity
public class Device implements Parcelable {
    // 数据库主键
    @Id(autoincrement = true)
    private Long idInDb;
    // 设备id 唯一
    @Property(nameInDb = "ID")
    @Unique
    private String id;
    // 设备名称
    @Property(nameInDb = "NAME")
    private String name;
    // 设备类型 如 "lamp" "curtain" "airbox" "door"
    @Property(nameInDb = "TYPE")
    private String type;
    // 设备类型编号，由type转换(DeviceTool.getTypeInt)，用于分类查询与排序
    @Property(nameInDb = "TYPE_INT")
    private Integer typeInt;
    // 所在房间id，0表示未分配房间
    @Property(nameInDb = "ROOM_ID")
    private Integer roomId;
    // 设备状态 null:离线 "0":关 其他:开
    @Property(nameInDb = "STATE")
    private String state;
    // 门锁绑定的可视门铃id
    @Property(nameInDb = "BIND_ID")
    private String bindId;
    // 门锁绑定的可视门铃密码
    @Property(nameInDb = "PWD")
    private String pwd;

    @Generated
    public Device(Long idInDb, String id, String name, String type, Integer typeInt,
            Integer roomId, String state, String bindId, String pwd) {
        this.idInDb = idInDb;
        this.id = id;
        this.name = name;
        this.type = type;
        this.typeInt = typeInt;
        this.roomId = roomId;
        this.state = state;
        this.bindId = bindId;
        this.pwd = pwd;
    }

    @Generated
    public Device() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; nullable numbers carry a
     * leading flag byte (0 = null).
     */
    protected Device(Parcel in) {
        if (in.readByte() == 0) {
            idInDb = null;
        } else {
            idInDb = in.readLong();
        }
        id = in.readString();
        name = in.readString();
        type = in.readString();
        if (in.readByte() == 0) {
            typeInt = null;
        } else {
            typeInt = in.readInt();
        }
        if (in.readByte() == 0) {
            roomId = null;
        } else {
            roomId = in.readInt();
        }
        state = in.readString();
        bindId = in.readString();
        pwd = in.readString();
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (idInDb == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(idInDb);
        }
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        if (typeInt == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(typeInt);
        }
        if (roomId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(roomId);
        }
        dest.writeString(state);
        dest.writeString(bindId);
        dest.writeString(pwd);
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getTypeInt() {
        return this.typeInt;
    }

    public void setTypeInt(Integer typeInt) {
        this.typeInt = typeInt;
    }

    public Integer getRoomId() {
        return this.roomId;
    }

    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBindId() {
        return this.bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getPwd() {
        return this.pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    @Override
    public String toString() {
        return "Device{" +
                "idInDb=" + idInDb +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", typeInt=" + typeInt +
                ", roomId=" + roomId +
                ", state='" + state + '\'' +
                ", bindId='" + bindId + '\'' +
                '}';
    }
}
