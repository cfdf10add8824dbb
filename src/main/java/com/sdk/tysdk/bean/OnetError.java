/*
 * Serializable error code and message, set once by the constructor.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public class OnetError implements Serializable {
    private int code;
    private String msg;

    public OnetError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // The message is wrapped in single quotes; a null message prints as 'null'.
        return "OnetError{code=" + code + ", msg='" + msg + "'}";
    }
}
