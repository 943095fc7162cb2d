/*
 * Mutable bean of sixteen boxed Integer settings and readings for one device, with a getter and
 * setter per field and a toString that prints all sixteen. No method checks a range or compares
 * one field with another.
 */
package com.elridex.entity.deviceinfo;

public class VeigaInfo {
    /**
     * Every field is an Integer, not an int, so an unset value is null, and an expression such as
     * getSetT() + 1 throws NullPointerException until setSetT has been called with a non-null
     * value.
     */
    private Integer sensorType ;
    private Integer valveType;
    private Integer lockT;
    private Integer lowSign;
    private Integer highSign;
    private Integer lockType;
    private Integer lockFaceplate;
    private Integer startT;
    private Integer setT;//温度设置
    private Integer compensationT;
    /**
     * lowT and highT are independent fields; nothing keeps lowT at or below highT, and setSetT
     * does not compare the new value with either of them.
     */
    private Integer lowT;
    private Integer highT;
    private Integer indoorT;
    private Integer outdoorT;
    private Integer loadState;
    private Integer sensorState;

    /**
     * The accessors appear in a different order from the field declarations; toString follows the
     * declaration order, not this one.
     */
    public Integer getLoadState() {
        return loadState;
    }

    public void setLoadState(Integer loadState) {
        this.loadState = loadState;
    }

    public Integer getSensorState() {
        return sensorState;
    }

    public void setSensorState(Integer sensorState) {
        this.sensorState = sensorState;
    }

    public Integer getLowT() {
        return lowT;
    }

    public void setLowT(Integer lowT) {
        this.lowT = lowT;
    }

    public Integer getHighT() {
        return highT;
    }

    public void setHighT(Integer highT) {
        this.highT = highT;
    }

    public Integer getIndoorT() {
        return indoorT;
    }

    public void setIndoorT(Integer indoorT) {
        this.indoorT = indoorT;
    }

    public Integer getOutdoorT() {
        return outdoorT;
    }

    public void setOutdoorT(Integer outdoorT) {
        this.outdoorT = outdoorT;
    }

    public Integer getSensorType() {
        return sensorType;
    }

    public void setSensorType(Integer sensorType) {
        this.sensorType = sensorType;
    }

    public Integer getValveType() {
        return valveType;
    }

    public void setValveType(Integer valveType) {
        this.valveType = valveType;
    }

    public Integer getLockT() {
        return lockT;
    }

    public void setLockT(Integer lockT) {
        this.lockT = lockT;
    }

    public Integer getLowSign() {
        return lowSign;
    }

    public void setLowSign(Integer lowSign) {
        this.lowSign = lowSign;
    }

    public Integer getHighSign() {
        return highSign;
    }

    public void setHighSign(Integer highSign) {
        this.highSign = highSign;
    }

    public Integer getLockType() {
        return lockType;
    }

    public void setLockType(Integer lockType) {
        this.lockType = lockType;
    }

    public Integer getLockFaceplate() {
        return lockFaceplate;
    }

    public void setLockFaceplate(Integer lockFaceplate) {
        this.lockFaceplate = lockFaceplate;
    }

    public Integer getStartT() {
        return startT;
    }

    public void setStartT(Integer startT) {
        this.startT = startT;
    }

    public Integer getSetT() {
        return setT;
    }

    public void setSetT(Integer setT) {
        this.setT = setT;
    }

    public Integer getCompensationT() {
        return compensationT;
    }

    public void setCompensationT(Integer compensationT) {
        this.compensationT = compensationT;
    }

    /**
     * Builds the text by concatenating each field in declaration order, so a null field prints as
     * the word null, e.g. a new instance gives "VeigaInfo [sensorType=null, valveType=null, ...".
     * A field added to the class must also be added here, or it will be absent from this output.
     */
    @Override
    public String toString() {
        return "VeigaInfo [sensorType=" + sensorType + ", valveType="
                + valveType + ", lockT=" + lockT + ", lowSign=" + lowSign
                + ", highSign=" + highSign + ", lockType=" + lockType
                + ", lockFaceplate=" + lockFaceplate + ", startT=" + startT
                + ", setT=" + setT + ", compensationT=" + compensationT
                + ", lowT=" + lowT + ", highT=" + highT + ", indoorT="
                + indoorT + ", outdoorT=" + outdoorT + ", loadState="
                + loadState + ", sensorState=" + sensorState + "]";
    }
}
