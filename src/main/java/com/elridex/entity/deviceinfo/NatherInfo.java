/*
 * Mutable bean holding one device's state in five String fields and four Integer fields, each read
 * and written only through a getter and setter that store the value as given.
 */
package com.elridex.entity.deviceinfo;

public class NatherInfo {

    /**
     * The three rjf-prefixed strings are stored as given with no format check, so an empty string
     * and null remain distinct values.
     */
    private String rjfGw;
    private String rjfId;
    private String rjfState;
    private String valveState;
    private String state;
    /**
     * The four Integer fields are boxed, so a caller that unboxes one into an int must handle null
     * for a value never set, or a NullPointerException follows.
     */
    private Integer strainerTime;
    private Integer importWin;
    private Integer outWin;
    private Integer nowT;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRjfGw() {
        return rjfGw;
    }

    public void setRjfGw(String rjfGw) {
        this.rjfGw = rjfGw;
    }

    public String getRjfId() {
        return rjfId;
    }

    public void setRjfId(String rjfId) {
        this.rjfId = rjfId;
    }

    public String getRjfState() {
        return rjfState;
    }

    public void setRjfState(String rjfState) {
        this.rjfState = rjfState;
    }

    public String getValveState() {
        return valveState;
    }

    public void setValveState(String valveState) {
        this.valveState = valveState;
    }

    public Integer getStrainerTime() {
        return strainerTime;
    }

    public void setStrainerTime(Integer strainerTime) {
        this.strainerTime = strainerTime;
    }

    public Integer getImportWin() {
        return importWin;
    }

    public void setImportWin(Integer importWin) {
        this.importWin = importWin;
    }

    public Integer getOutWin() {
        return outWin;
    }

    public void setOutWin(Integer outWin) {
        this.outWin = outWin;
    }

    public Integer getNowT() {
        return nowT;
    }

    public void setNowT(Integer nowT) {
        this.nowT = nowT;
    }
}
