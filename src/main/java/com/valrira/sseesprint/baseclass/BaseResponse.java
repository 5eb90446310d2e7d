/*
 * Plain holder of the server envelope's three fields, generic over the payload type; it is
 * Serializable, so it can travel in a Bundle or Intent when the payload is serializable too.
 */
package com.valrira.sseesprint.baseclass;

import java.io.Serializable;

/**
 * The envelope of every server answer: code 0 means success, msg tells why otherwise, data holds
 * the payload.
 */
public class BaseResponse<T> implements Serializable {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
