/*
 * Holds one status report of a music player; the setters store values as given, with no range or
 * unit checks, so a null or out-of-range value passes through unchanged.
 */
package com.elridex.entity.deviceinfo;

/**
 * 音乐播放器状态
 * title : 歌曲名称
 * artist : 歌手
 * songId : 当前歌曲id
 * volume : 音量
 * duration : 歌曲总时长（秒）
 * progress : 当前播放进度（秒）
 * loopMode : 循环模式 1 ~ 3
 * effect : 音效
 * Every field is boxed, so a value the player did not report stays null.
 */
public class PlayerProgress {
    private String title;
    private String artist;
    private String songId;
    private Integer volume;
    private Integer duration;
    /**
     * Seconds, like duration, so the played fraction is progress / duration, for example 45 / 180
     * = 0.25; a caller must handle a null or zero duration before dividing.
     */
    private Integer progress;
    /**
     * The setter accepts any value; nothing here limits it to the documented range.
     */
    private Integer loopMode;
    private Integer effect;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public Integer getVolume() {
        return volume;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Integer getLoopMode() {
        return loopMode;
    }

    public void setLoopMode(Integer loopMode) {
        this.loopMode = loopMode;
    }

    public Integer getEffect() {
        return effect;
    }

    public void setEffect(Integer effect) {
        this.effect = effect;
    }

    @Override
    public String toString() {
        // Fields the player did not report print as "null".
        return "PlayerProgress [title=" + title + ", artist=" + artist + ", songId=" + songId
                + ", volume=" + volume + ", duration=" + duration + ", progress=" + progress
                + ", loopMode=" + loopMode + ", effect=" + effect + "]";
    }
}
