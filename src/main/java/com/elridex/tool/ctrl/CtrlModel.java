/*
 * Envelope serialized to and from JSON for every control-server message, made of a numeric code,
 * an act and a typed payload. The two-argument constructor leaves act at 0. The no-argument
 * constructor plus the setters let DataDecode fill the model field by field.
 */
package com.elridex.tool.ctrl;

public class CtrlModel<T> {
    /**
     * code指明数据类型，如用户，设备数据 ........
     * act 动作，如添加，更新
     */

    private int code;
    private int act;
    private T data;

    public CtrlModel() {
    }

    public CtrlModel(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public CtrlModel(int code, int act, T data) {
        this.code = code;
        this.act = act;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
