/*
 * Name and identity strings, both set only by the constructor and never changed.
 */
package com.sdk.tysdk.bean;

public class RealNameInfo {
    private String name;
    private String identity;

    public RealNameInfo(String name, String identity) {
        this.name = name;
        this.identity = identity;
    }

    public String getName() {
        return name;
    }

    public String getIdentity() {
        return identity;
    }
}
