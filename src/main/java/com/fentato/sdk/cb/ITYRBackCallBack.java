/*
 * Supplied by the game to TYRSDK.onKeyDown to learn which exit path to take.
 */
package com.fentato.sdk.cb;

public interface ITYRBackCallBack {

    /** 使用游戏自己的退出 */
    void onGameExcit();

    /** 渠道已确认退出 */
    void onChannelExcit();
}
