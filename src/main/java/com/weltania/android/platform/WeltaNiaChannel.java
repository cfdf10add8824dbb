/*
 * Base class that every channel extends. It implements the game calls that ChannelManager forwards
 * and reports outcomes through the protected result methods. Each result method records the result
 * with BRDevtool and hands the game's listener, on the main thread, a WeltaNiaState named after
 * itself. A channel also registers lifecycle listeners for ActivityTracker to feed, reads its
 * settings through getParams, and may replace the empty sdk code pair with setSdkCode. onExit is
 * the only game call with a default body.
 */
package com.weltania.android.platform;

import android.app.Activity;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.core.ActivityTracker;
import com.weltania.android.core.ChannelConfig;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.event.BRValueListener;
import com.weltania.android.utils.BRDevtool;
import com.weltania.android.utils.BRHashMap;
import com.weltania.android.utils.BRUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * 渠道基类: 游戏的调用(经 ChannelManager)到达 onInit/onLogin/... ,
 * 渠道的结果(onInitSuccess/onLoginSuccess/...)记录后在主线程交给游戏的监听.
 */
public abstract class WeltaNiaChannel {

    /** 实名防沉迷 pi 的状态 */
    public enum PiStatus {
        /**
         * The only value defined for onIdentify's status.
         */
        unknown
    }

    /**
     * Static, so one client is built on the first getOkHttp call and then shared by every channel
     * instance in the process.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Returned as the live list, so ActivityTracker sees listeners added at any time.
     */
    private final List<BRLifecycleListener> lifecycleListeners = new ArrayList<>();

    private final BRHashMap sdkCode = new BRHashMap();

    private BRValueListener<WeltaNiaState> listener;

    public WeltaNiaChannel() {
        // Both keys exist from construction with empty values, so getSdkCode and
        // ChannelConfig.getChannelDetail find them even if a subclass never calls setSdkCode.
        setSdkCode("", "");
    }

    protected void setSdkCode(String version, String newversion) {
        sdkCode.put("version", version);
        sdkCode.put("newversion", newversion);
    }

    public BRHashMap getSdkCode() {
        return sdkCode;
    }

    public void addOnLifecycleListener(BRLifecycleListener lifecycleListener) {
        lifecycleListeners.add(lifecycleListener);
    }

    public List<BRLifecycleListener> getLifecycleListeners() {
        return lifecycleListeners;
    }

    /** 游戏接收渠道结果的监听 */
    public void setListener(BRValueListener<WeltaNiaState> listener) {
        this.listener = listener;
    }

    protected Activity getActivity() {
        // Null when no activity is alive, for example before the first one is created.
        return ActivityTracker.getCurrentActivity();
    }

    protected String getParams(String key, String defValue) {
        return ChannelConfig.getParams(key, defValue);
    }

    protected OkHttpClient getOkHttp() {
        if (okHttpClient == null)
            okHttpClient = new OkHttpClient();
        return okHttpClient;
    }

    // ---------------- 游戏的调用 ----------------

    public abstract void onInit(WeltaNiaState event);

    public abstract void onLogin(boolean checkState);

    public abstract void onLogout(WeltaNiaState event);

    public abstract void onPayment(WeltaNiaState event, WeltaNiaPay payment);

    public abstract void onUpRole(WeltaNiaState event, WeltaNiaRole role);

    public abstract void onFloating(boolean isShow);

    public abstract void onProtocol();

    /** 退出; 渠道没有退出界面时使用游戏自己的退出 */
    public void onExit() {
        BRDevtool.getInstance().logCode();
        deliver(new WeltaNiaState("onExit"), null);
    }

    // ---------------- 渠道的结果 ----------------

    protected void onInitSuccess() {
        BRDevtool.getInstance().logCode();
        deliver(new WeltaNiaState("onInitSuccess"), null);
    }

    protected void onLoginSuccess(String uid) {
        BRDevtool.getInstance().logCode(uid);
        deliver(new WeltaNiaState("onLoginSuccess", uid), null);
    }

    protected void onLoginFailure(String msg) {
        BRDevtool.getInstance().logCode(msg);
        deliver(new WeltaNiaState("onLoginFailure", msg), null);
    }

    /** 上报实名信息, 游戏收到后回调 listener */
    protected void onIdentify(String uid, String realName, String idCardNo, String pi, PiStatus status, BRValueListener<Boolean> listener) {
        // The listener passed in is told true only after the game's listener has had the state.
        BRDevtool.getInstance().logCode(uid, realName, idCardNo, pi, status);
        deliver(new WeltaNiaState("onIdentify", uid, realName, idCardNo, pi, status), listener);
    }

    protected void onLogoutSuccess() {
        BRDevtool.getInstance().logCode();
        deliver(new WeltaNiaState("onLogoutSuccess"), null);
    }

    protected void onPaymentSuccess() {
        BRDevtool.getInstance().logCode();
        deliver(new WeltaNiaState("onPaymentSuccess"), null);
    }

    protected void onPaymentFailure(String msg) {
        BRDevtool.getInstance().logCode(msg);
        deliver(new WeltaNiaState("onPaymentFailure", msg), null);
    }

    protected void onUpRoleSuccess() {
        BRDevtool.getInstance().logCode();
        deliver(new WeltaNiaState("onUpRoleSuccess"), null);
    }

    protected void onExitSuccess() {
        BRDevtool.getInstance().logCode();
        deliver(new WeltaNiaState("onExitSuccess"), null);
    }

    protected void onProtocolEnd(boolean agreed) {
        BRDevtool.getInstance().logCode(agreed);
        deliver(new WeltaNiaState("onProtocolEnd", agreed), null);
    }

    /** 结果可能来自网络线程, 在主线程交给游戏 */
    private void deliver(final WeltaNiaState state, final BRValueListener<Boolean> then) {
        // On the main thread this runs before deliver returns. From another thread it is queued to
        // the main looper, so results posted from one background thread arrive in order.
        BRUtils.mainThread(new BRUtils.Worker() {
            @Override
            protected void onRunning() throws Throwable {
                // The listener is read when the task runs, not when it is posted, so a listener
                // set in between still receives the state. With no listener set, the state is
                // dropped.
                if (listener != null)
                    listener.onValue(state);
                // then always gets true. If the game's listener throws, Worker logs the exception
                // and then is never called.
                if (then != null)
                    then.onValue(true);
            }
        });
    }
}
