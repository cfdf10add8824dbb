/*
 * Callback asking the float view to refresh itself.
 */
package com.sdk.tysdk.interfaces;

public interface NotifyFloatListener {
    void notifyFloat();
}
