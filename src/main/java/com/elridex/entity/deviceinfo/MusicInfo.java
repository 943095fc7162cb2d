package com.elridex.entity.deviceinfo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * 歌曲信息
 * One song of a music player's list. Stored in the MUSIC_INFO table, tagged with the player's
 * deviceId (the same song id may appear in the lists of several players).
 */
@Entity
public class MusicInfo {
    // 数据库主键
    @Id(autoincrement = true)
    private Long idInDb;
    // 歌曲id
    @Property(nameInDb = "ID")
    private String id;
    // 歌曲名称
    @Property(nameInDb = "NAME")
    private String name;
    // 歌手
    @Property(nameInDb = "SINGER")
    private String singer;
    // 所属音乐播放器的设备id
    @Property(nameInDb = "DEVICE_ID")
    private String deviceId;

    @Generated
    public MusicInfo(Long idInDb, String id, String name, String singer, String deviceId) {
        this.idInDb = idInDb;
        this.id = id;
        this.name = name;
        this.singer = singer;
        this.deviceId = deviceId;
    }

    @Generated
    public MusicInfo() {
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

    public String getSinger() {
        return this.singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "MusicInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", singer='" + singer + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
