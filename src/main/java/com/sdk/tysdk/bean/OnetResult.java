/*
 * Wraps a response payload and its sign. The data is kept as any object and read back either as
 * Gson JSON or as plain toString text.
 */
package com.sdk.tysdk.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class OnetResult implements Serializable {
    private Object data;
    private String sign;

    public String getData() {
        if (data == null) return null;
        Gson gson = new Gson();
        // A map holding a=1 comes back as {"a":1} here, while getStringData gives {a=1}.
        return gson.toJson(data);
    }

    public String getSign() {
        return sign;
    }


    public String getStringData() {
        if (data == null) return null;
        return data.toString();
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
