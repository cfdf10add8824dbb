/*
 * Login listener that can also report that ID authentication is required.
 */
package com.sdk.tysdk.interfaces;

public interface OnLoginAuthListener extends OnLoginListener {
    void needIDAuth();
}
