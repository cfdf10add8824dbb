/*
 * Carries one boolean, tag, which the constructor fixes.
 */
package com.sdk.tysdk.event;

public class OrientationChange {
    public boolean tag;

    public OrientationChange(boolean tag) {
        this.tag = tag;
    }
}
