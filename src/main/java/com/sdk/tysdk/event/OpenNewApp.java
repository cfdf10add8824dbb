/*
 * Bundles a package name with one key string and one value string, all three set by the
 * constructor.
 */
package com.sdk.tysdk.event;

public class OpenNewApp {
    public String packageName;
    public String key;
    public String value;

    public OpenNewApp(String packageName, String key, String value) {
        this.packageName = packageName;
        this.key = key;
        this.value = value;
    }
}
