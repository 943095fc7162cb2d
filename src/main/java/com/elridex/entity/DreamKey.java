/*
 * Holds one key record: the database row id, a unique key id, a name, an on/off state and a
 * control server IP. It is persisted by greenDAO and can be sent through a Parcel. Because idInDb
 * and state are nullable wrapper types, writeToParcel adds marker bytes, and the Parcel
 * constructor must read the fields in exactly the order they were written.
 */
package com.elridex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Unique;

/**
 * Maps to the DREAM_KEY table through DreamKeyDao. A null idInDb on insert lets the database
 * assign the row id, and KEY_ID is unique, so a second row with the same keyId is rejected.
 */
@Entity
public class DreamKey implements Parcelable {
    // 数据库主键
    @Id(autoincrement = true)
    private Long idInDb;
    // 设备id 唯一
    @Property(nameInDb = "KEY_ID")
    @Unique
    private String keyId;
    // 钥匙的名称
    @Property(nameInDb = "KEY_NAME")
    private String keyName;
    //状态  false  关
    @Property(nameInDb = "STATE")
    private Boolean state;
    //实际控制的设备Ip
    @Property(nameInDb = "CONTROL_SERVER_IP")
    private String controlServerIp;

    @Override
    public String toString() {
        return "DreamKey{" +
                "idInDb=" + idInDb +
                ", keyId='" + keyId + '\'' +
                ", keyName='" + keyName + '\'' +
                ", state=" + state +
                ", controlServerIp='" + controlServerIp + '\'' +
                '}';
    }

    /**
     * DreamKeyDao.readEntity calls this constructor with the cursor columns in order 0 to 4, so
     * the parameter order must match the column order.
     */
    public DreamKey(Long idInDb, String keyId, String keyName, Boolean state, String controlServerIp) {
        this.idInDb = idInDb;
        this.keyId = keyId;
        this.keyName = keyName;
        this.state = state;
        this.controlServerIp = controlServerIp;
    }

    public DreamKey() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A marker byte of 0 means idInDb was
     * null and no long follows.
     */
    protected DreamKey(Parcel in) {
        if (in.readByte() == 0) {
            idInDb = null;
        } else {
            idInDb = in.readLong();
        }
        keyId = in.readString();
        keyName = in.readString();
        byte tmpState = in.readByte();
        // The state byte decodes as 0 to null, 1 to true and 2 to false. For example, false is
        // written as 2; 2 is not 0 and 2 == 1 is false, so the result is false.
        state = tmpState == 0 ? null : tmpState == 1;
        controlServerIp = in.readString();
    }

    /**
     * Required by Parcelable; it delegates to the Parcel constructor above.
     */
    public static final Creator<DreamKey> CREATOR = new Creator<DreamKey>() {
        @Override
        public DreamKey createFromParcel(Parcel in) {
            return new DreamKey(in);
        }

        @Override
        public DreamKey[] newArray(int size) {
            return new DreamKey[size];
        }
    };

    public Long getIdInDb() {
        return idInDb;
    }

    public void setIdInDb(Long idInDb) {
        this.idInDb = idInDb;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }

    public String getControlServerIp() {
        return controlServerIp;
    }

    public void setControlServerIp(String controlServerIp) {
        this.controlServerIp = controlServerIp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing a presence byte first lets a null id survive the round trip, because writeLong
        // cannot carry null.
        if (idInDb == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(idInDb);
        }
        dest.writeString(keyId);
        dest.writeString(keyName);
        // Writes state with three values, 0 for null, 1 for true and 2 for false, which the Parcel
        // constructor decodes.
        dest.writeByte((byte) (state == null ? 0 : state ? 1 : 2));
        dest.writeString(controlServerIp);
    }
}
