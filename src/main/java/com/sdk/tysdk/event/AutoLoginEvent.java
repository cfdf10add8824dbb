/*
 * Carries one boolean, isAutoLogin, which the constructor sets once.
 */
package com.sdk.tysdk.event;

public class AutoLoginEvent {
    public boolean isAutoLogin;

    public AutoLoginEvent(boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }
}
