/*
 * Serializable outer wrapper of a server reply. Either getter may return null, so callers check
 * which one is set before use.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

/** 服务端返回的外层: 成功时 result, 失败时 error */
public class OnetBean implements Serializable {
    private OnetResult result;
    private OnetError error;

    public OnetResult getResult() {
        return result;
    }

    public OnetError getError() {
        return error;
    }
}
