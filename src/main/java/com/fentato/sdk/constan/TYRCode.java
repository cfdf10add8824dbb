package com.fentato.sdk.constan;

public class TYRCode {

    /** 当前支付金额(元) */
    public static float money;

    /** 支付场景, 1 = 首充 */
    public static int scene;
}
