/*
 * Mutable holder for one device's status values: four String fields and three boxed Integer
 * fields, each with a plain getter and setter and no validation, so every field stays null until
 * set.
 */
package com.elridex.entity.deviceinfo;

public class AirInfo {

    private Integer err;
    private String model;
    private String wind;
    private String alarm;
    private String swing;
    private Integer setT;
    /**
     * Unlike the other fields, nowT is protected, so subclasses and classes in this package can
     * read or write it directly and bypass setNowT.
     */
    protected Integer nowT;

    public Integer getErr() {
        return err;
    }

    public void setErr(Integer err) {
        this.err = err;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public String getSwing() {
        return swing;
    }

    public void setSwing(String swing) {
        this.swing = swing;
    }

    public Integer getSetT() {
        return setT;
    }

    public void setSetT(Integer setT) {
        this.setT = setT;
    }

    public Integer getNowT() {
        return nowT;
    }

    public void setNowT(Integer nowT) {
        this.nowT = nowT;
    }
}
