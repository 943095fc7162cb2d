package com.elridex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Transient;
import org.greenrobot.greendao.annotation.Unique;

import java.util.List;

/**
 * 联动（个性化）实体类
 * A trigger (the Trigger fields: type 0 开关触发, 1 温度, 2 预设时间, 3 湿度; devId, sort, standard,
 * time, week) plus what it runs: a scene and/or a command list. Stored in the PERSONALIZED table;
 * the command list is not stored and is not carried through the Parcel (the detail screen loads
 * it from the info server).
 */
@Entity
public class Personalized extends Trigger implements Parcelable {
    // 数据库主键
    @Id(autoincrement = true)
    private Long idInDb;
    // 联动id 唯一
    @Property(nameInDb = "ID")
    @Unique
    private String id;
    // 执行的场景id
    @Property(nameInDb = "SCENE_ID")
    private String sceneId;
    // 启用状态 0:停用 1:启用
    @Property(nameInDb = "STATE")
    private Integer state;

    // 执行的设备动作
    @Transient
    private List<Command> commands;

    @Generated
    public Personalized(Long idInDb, String id, Integer type, String devId, Integer sort,
            String standard, String time, String week, String sceneId, Integer state) {
        this.idInDb = idInDb;
        this.id = id;
        this.type = type;
        this.devId = devId;
        this.sort = sort;
        this.standard = standard;
        this.time = time;
        this.week = week;
        this.sceneId = sceneId;
        this.state = state;
    }

    @Generated
    public Personalized() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; nullable numbers carry a
     * leading flag byte (0 = null).
     */
    protected Personalized(Parcel in) {
        if (in.readByte() == 0) {
            idInDb = null;
        } else {
            idInDb = in.readLong();
        }
        id = in.readString();
        if (in.readByte() == 0) {
            type = null;
        } else {
            type = in.readInt();
        }
        devId = in.readString();
        if (in.readByte() == 0) {
            sort = null;
        } else {
            sort = in.readInt();
        }
        standard = in.readString();
        time = in.readString();
        week = in.readString();
        sceneId = in.readString();
        if (in.readByte() == 0) {
            state = null;
        } else {
            state = in.readInt();
        }
    }

    public static final Creator<Personalized> CREATOR = new Creator<Personalized>() {
        @Override
        public Personalized createFromParcel(Parcel in) {
            return new Personalized(in);
        }

        @Override
        public Personalized[] newArray(int size) {
            return new Personalized[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeNullableLong(dest, idInDb);
        dest.writeString(id);
        writeNullableInt(dest, type);
        dest.writeString(devId);
        writeNullableInt(dest, sort);
        dest.writeString(standard);
        dest.writeString(time);
        dest.writeString(week);
        dest.writeString(sceneId);
        writeNullableInt(dest, state);
    }

    private static void writeNullableLong(Parcel dest, Long value) {
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(value);
        }
    }

    private static void writeNullableInt(Parcel dest, Integer value) {
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(value);
        }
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

    public String getSceneId() {
        return this.sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public Integer getState() {
        return this.state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public List<Command> getCommands() {
        return commands;
    }

    public void setCommands(List<Command> commands) {
        this.commands = commands;
    }

    @Override
    public String toString() {
        return "Personalized{" +
                "idInDb=" + idInDb +
                ", id='" + id + '\'' +
                ", type=" + type +
                ", devId='" + devId + '\'' +
                ", sort=" + sort +
                ", standard='" + standard + '\'' +
                ", time='" + time + '\'' +
                ", week='" + week + '\'' +
                ", sceneId='" + sceneId + '\'' +
                ", state=" + state +
                ", commands=" + commands +
                '}';
    }
}
