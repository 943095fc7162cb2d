/*
 * Plain bean of five Float readings, as listed in the class comment, each read and written only
 * through its getter and setter.
 */
package com.elridex.entity.deviceinfo;

/**
 * pm : pm2.5值
 * t : 当前温度
 * h : 当前湿度
 * co2 : co2
 * tvoc : tvoc总挥发物
 */
public class B3Info {
    /**
     * Boxed Float rather than float, so a reading that was never set stays null instead of reading
     * as 0.0.
     */
    private Float pm;
    private Float t;
    private Float h;
    private Float co2;
    private Float tvoc;

    public Float getPm() {
        return pm;
    }

    public void setPm(Float pm) {
        this.pm = pm;
    }

    public Float getT() {
        return t;
    }

    public void setT(Float t) {
        this.t = t;
    }

    public Float getH() {
        return h;
    }

    public void setH(Float h) {
        this.h = h;
    }

    public Float getCo2() {
        return co2;
    }

    public void setCo2(Float co2) {
        this.co2 = co2;
    }

    public Float getTvoc() {
        return tvoc;
    }

    public void setTvoc(Float tvoc) {
        this.tvoc = tvoc;
    }
}
