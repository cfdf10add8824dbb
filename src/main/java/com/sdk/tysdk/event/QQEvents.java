/*
 * Pairs one qq string with an int type, both set at construction.
 */
package com.sdk.tysdk.event;

public class QQEvents {
    public String qq;
    public int type;

    public QQEvents(String qq, int type) {
        this.qq = qq;
        this.type = type;
    }
}
