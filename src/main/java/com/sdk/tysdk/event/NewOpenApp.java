/*
 * Carries one params string, stored exactly as the constructor received it.
 */
package com.sdk.tysdk.event;

public class NewOpenApp {
    public String params;

    public NewOpenApp(String params) {
        this.params = params;
    }
}
