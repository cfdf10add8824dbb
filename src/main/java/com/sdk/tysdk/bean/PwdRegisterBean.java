package com.sdk.tysdk.bean;

/**
 * Holds a single read-only id string.
 */
public class PwdRegisterBean {
    private String mem_id;

    public String getMem_id() {
        return mem_id;
    }
}
