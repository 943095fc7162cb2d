package com.elridex.entity.tool;

/**
 * Envelope of every info server answer: code 1 means success, any other code is a failure
 * described by message; data holds the payload.
 */
public class MjResponse<T> {
    private int code;
    private String message;
    private T data;

    /**
     * Only 1 is success. On any other code, data may be absent, and message explains the failure.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MjResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
