/*
 * Choices from the real-name tip: go complete the details, or acknowledge it.
 */
package com.sdk.tysdk.interfaces;

public interface RealNameTipListener {
    void onPerfect();

    void onISee();
}
