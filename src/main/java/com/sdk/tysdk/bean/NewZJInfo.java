package com.sdk.tysdk.bean;

/** 用户资金信息 */
public class NewZJInfo {
}
