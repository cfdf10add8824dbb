/*
 * Pairs a double money amount with a webviewFunc string, both set once.
 */
package com.sdk.tysdk.event;

public class WFTPayEvent {
    public double money;
    public String webviewFunc;

    public WFTPayEvent(double money, String webviewFunc) {
        this.money = money;
        this.webviewFunc = webviewFunc;
    }
}
