/*
 * Update prompt result: update now, or skip it.
 */
package com.sdk.tysdk.interfaces;

public interface OnUpdateListener {
    void update();

    void skip();
}
