/*
 * Builds the channel class named in the config and is the game's route to it. Each on… method
 * records the call with BRDevtool first and then forwards it. onInit, onLogout, onPayment and
 * onUpRole wrap the call in a WeltaNiaState named after the method, carrying the argument where
 * there is one; the others pass their arguments straight through. ChannelConfig.init must come
 * before init, and init must come before any call.
 */
package com.weltania.android.core;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.platform.WeltaNiaChannel;
import com.weltania.android.utils.BRDevtool;

/**
 * 创建设置中的渠道; 游戏通过这里调用渠道, 每次调用都记录到 BRDevtool
 */
public class ChannelManager {

    private static WeltaNiaChannel channel;

    public static void init() {
        try {
            // The class needs a public no-argument constructor and must extend WeltaNiaChannel.
            // Any failure, including a failed cast, is rethrown as an IllegalStateException
            // carrying the class name.
            channel = (WeltaNiaChannel) Class.forName(ChannelConfig.getChannel()).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(ChannelConfig.getChannel(), e);
        }
    }

    public static WeltaNiaChannel getChannel() {
        return channel;
    }

    public static void onInit() {
        BRDevtool.getInstance().logEventWithCaller();
        channel.onInit(new WeltaNiaState("onInit"));
    }

    public static void onLogin(boolean checkState) {
        BRDevtool.getInstance().logEventWithCaller(checkState);
        channel.onLogin(checkState);
    }

    public static void onLogout() {
        BRDevtool.getInstance().logEventWithCaller();
        channel.onLogout(new WeltaNiaState("onLogout"));
    }

    public static void onPayment(WeltaNiaPay payment) {
        BRDevtool.getInstance().logEventWithCaller(payment);
        channel.onPayment(new WeltaNiaState("onPayment", payment), payment);
    }

    public static void onUpRole(WeltaNiaRole role) {
        BRDevtool.getInstance().logEventWithCaller(role);
        channel.onUpRole(new WeltaNiaState("onUpRole", role), role);
    }

    public static void onExit() {
        BRDevtool.getInstance().logEventWithCaller();
        channel.onExit();
    }

    public static void onFloating(boolean isShow) {
        BRDevtool.getInstance().logEventWithCaller(isShow);
        channel.onFloating(isShow);
    }

    public static void onProtocol() {
        BRDevtool.getInstance().logEventWithCaller();
        channel.onProtocol();
    }
}
