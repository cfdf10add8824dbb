/*
 * Facade between the game and plugins loaded by class name from the qd. package. The game forwards
 * Application and Activity callbacks and calls TYRInit, login, pay and reportedRoleInfo; each of
 * these four builds a new plugin by reflection and hands it a request object. Plugins answer
 * through setInitResult, setLoginResult, setPayResult and setLogout, which turn booleans into
 * numeric codes for the game's TYRSDKListener. onAttachBaseContext must come before the other
 * Application callbacks and TYRInit before any result setter, since applicationCB and listener are
 * used without null checks.
 */
package com.fentato.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.fentato.sdk.bean.TYRABean;
import com.fentato.sdk.bean.TYRCPUI;
import com.fentato.sdk.bean.TYRInitResult;
import com.fentato.sdk.bean.TYRLoginBean;
import com.fentato.sdk.bean.TYRLoginResult;
import com.fentato.sdk.bean.TYRPayBean;
import com.fentato.sdk.bean.TYRPayGameParams;
import com.fentato.sdk.bean.TYRPayResult;
import com.fentato.sdk.bean.TYRUploadInfo;
import com.fentato.sdk.cb.IApplicationCB;
import com.fentato.sdk.cb.IInitCB;
import com.fentato.sdk.cb.ILoginCB;
import com.fentato.sdk.cb.IOtherCB;
import com.fentato.sdk.cb.IPayCB;
import com.fentato.sdk.cb.ISubmitCB;
import com.fentato.sdk.cb.ITYRBackCallBack;
import com.fentato.sdk.cb.TYRSDKListener;
import com.fentato.sdk.u.RR;

import org.json.JSONObject;

public class TYRSDK {

    /** 子SDK插件所在的包 */
    private static final String SUB_SDK_PACKAGE = "qd.";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static TYRSDK instance;

    /**
     * Starts empty and is replaced, not merged, by onCreate(Application, JSONObject); passing null
     * there makes getSubSdkParam return null.
     */
    private static JSONObject subSdkParam = new JSONObject();

    private IApplicationCB applicationCB;
    private IOtherCB otherCB;
    private TYRSDKListener listener;
    /**
     * Activity given to the login, pay and submit plugins; set by TYRInit and overwritten on each
     * onResume.
     */
    private Activity mActivity;

    public static TYRSDK getInstance() {
        if (instance == null)
            instance = new TYRSDK();
        return instance;
    }

    /** 子SDK参数 APP_ID / LOGIN_KEY / PAY_KEY */
    public static JSONObject getSubSdkParam() {
        return subSdkParam;
    }

    /** 按类名创建子SDK插件 */
    private static Object subSdk(String name, Class<?> argType, Object arg) {
        // Loads SUB_SDK_PACKAGE plus the name, for example qd.TYPay, and calls its public
        // constructor whose single parameter is exactly argType; getConstructor does not match a
        // subclass, so a plugin declaring an Activity parameter is not found when argType is
        // Context.
        try {
            return Class.forName(SUB_SDK_PACKAGE + name).getConstructor(argType).newInstance(arg);
        } catch (Exception e) {
            // Any lookup or construction failure, including one thrown by the constructor, comes
            // back as an unchecked IllegalStateException that propagates to the caller.
            throw new IllegalStateException(e);
        }
    }

    // ---------------- Application ----------------

    public void onAttachBaseContext(Context base, Application application) {
        // Must be the first Application call: it creates the plugin that the other three
        // Application methods use without a null check.
        applicationCB = (IApplicationCB) subSdk("TYApplication", Context.class, base);
        applicationCB.onAttachBaseContext(base, application);
    }

    public void onCreate(Application application, JSONObject subSdkParam) {
        // Stored before RR.init and the plugin's onCreate, so the plugin can read the parameters
        // through getSubSdkParam during its own onCreate.
        TYRSDK.subSdkParam = subSdkParam;
        RR.init(application);
        applicationCB.onCreate(application);
    }

    public void onConfigurationChanged(Configuration newConfig, Application application) {
        applicationCB.onConfigurationChanged(newConfig, application);
    }

    public void onTerminate(Application application) {
        applicationCB.onTerminate(application);
    }

    /** 子SDK注册的 Activity 回调 */
    public void setIActivityListener(IOtherCB otherCB) {
        // Passing null stops forwarding; every forwarding method checks for null before use.
        this.otherCB = otherCB;
    }

    // ---------------- Activity ----------------

    public void onCreate(Activity activity) {
        if (otherCB != null)
            otherCB.onCreate(activity);
    }

    public void onRestart(Activity activity) {
        if (otherCB != null)
            otherCB.onRestart(activity);
    }

    public void onStart(Activity activity) {
        if (otherCB != null)
            otherCB.onStart(activity);
    }

    public void onResume(Activity activity) {
        // Recorded before forwarding and even when no listener is registered, so plugins created
        // later get the Activity in front.
        mActivity = activity;
        if (otherCB != null)
            otherCB.onResume(activity);
    }

    public void onPause(Activity activity) {
        if (otherCB != null)
            otherCB.onPause(activity);
    }

    public void onStop(Activity activity) {
        if (otherCB != null)
            otherCB.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        if (otherCB != null)
            otherCB.onDestroy(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        if (otherCB != null)
            otherCB.onActivityResult(requestCode, resultCode, data, activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        if (otherCB != null)
            otherCB.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    /** 子SDK未处理退出时使用游戏自己的退出 */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event, ITYRBackCallBack backCallBack) {
        // Stops here only when a listener is registered and reports the key as handled.
        if (otherCB != null && otherCB.onKeyDown(activity, keyCode, event, backCallBack))
            return true;
        // No keyCode filter is applied, so the caller decides which keys reach this method;
        // backCallBack must be non-null.
        backCallBack.onGameExcit();
        // Both paths return true, so the game treats every forwarded key as consumed.
        return true;
    }

    // ---------------- 初始化 / 登录 ----------------

    public void TYRInit(Activity activity, TYRSDKListener listener) {
        // Activity and listener are stored before loading the plugin, because the plugin may call
        // setInitResult from inside onCall and that reads listener.
        this.mActivity = activity;
        this.listener = listener;
        ((IInitCB) subSdk("TYInit", Activity.class, activity)).onCall(new TYRInitResult());
    }

    public void setInitResult(boolean success, String msg) {
        // true maps to 1 and false to 0, the codes onInitChange expects.
        listener.onInitChange(success ? 1 : 0, msg);
    }

    /**
     * Builds a new TYLogin plugin on each call with the Activity last stored by TYRInit or
     * onResume; the result comes back through setLoginResult.
     */
    public void login() {
        ((ILoginCB) subSdk("TYLogin", Activity.class, mActivity)).onCall(new TYRLoginResult());
    }

    /** 已登录时子SDK登录了另一个账号: 切换账号 */
    public void setLoginResult(boolean success, TYRLoginBean tyrLoginBean) {
        // Shared state changes only on success; a failed login keeps the previous uid and token.
        if (success) {
            // A switch needs a stored uid and a different sID: stored "a" with sID "b" fires
            // onSwitchAccount, stored "" does not, and "a" again does not. It fires before the
            // stored uid is replaced and before onLoginChange; tyrLoginBean must be non-null on
            // success.
            if (!TextUtils.isEmpty(TRCore.tianyuyou_uid) && !TRCore.tianyuyou_uid.equals(tyrLoginBean.getsID()))
                listener.onSwitchAccount(tyrLoginBean);
            TRCore.tianyuyou_uid = tyrLoginBean.getsID();
            TRCore.tianyuyou_token = tyrLoginBean.getToken();
        }
        // Reported for both outcomes, after any onSwitchAccount: 2 for success, 3 for failure.
        listener.onLoginChange(success ? 2 : 3, tyrLoginBean);
    }

    public void setLogout() {
        // Clears state and notifies the plugin first, then the game's listener.
        setSubSDKLogout();
        listener.onLogout();
    }

    /**
     * Unlike setLogout, this does not call the game's onLogout.
     */
    public void setSubSDKLogout() {
        TRCore.tianyuyou_uid = "";
        TRCore.tianyuyou_token = "";
        if (otherCB != null)
            otherCB.onGameLogout(new TYRABean());
    }

    // ---------------- 支付 / 角色 ----------------

    public void pay(TYRPayGameParams params) {
        // Builds the plugin request: serverId becomes the zone id and cporder_sn the order number.
        TYRCPUI cpui = new TYRCPUI();
        cpui.setZoneid(params.getServerId());
        cpui.setRoleid(params.getRoleid());

        TYRPayResult result = new TYRPayResult();
        result.setRelease_order_no(params.getCporder_sn());
        result.setProduct_name(params.getProduct_name());
        // String.valueOf on a double gives "6.0" for 6 and "0.01" for 0.01.
        result.setAmount(String.valueOf(params.getAmount()));
        result.setCp_userinfo(cpui);
        ((IPayCB) subSdk("TYPay", Activity.class, mActivity)).onCall(result);
    }

    public void setPayResult(boolean success, TYRPayBean tyrPayBean) {
        // 4 on success, 5 otherwise; tyrPayBean is passed through unchanged.
        listener.onPayResult(success ? 4 : 5, tyrPayBean);
    }

    /**
     * The info object goes to a new submit plugin as is, created with the current mActivity.
     */
    public void reportedRoleInfo(TYRUploadInfo info) {
        ((ISubmitCB) subSdk("TYSubmit", Activity.class, mActivity)).onCall(info);
    }
}
