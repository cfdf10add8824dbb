/*
 * Callback through which a fragment asks its host to start photo selection.
 */
package com.sdk.tysdk.interfaces;

public interface MineFragActionListener {
    void photoSelect();
}
