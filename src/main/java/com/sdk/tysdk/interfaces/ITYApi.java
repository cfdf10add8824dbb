/*
 * Contract the game calls into the SDK through. It starts the SDK with an Activity, TYParam and
 * InitSDKListener, optionally with a debug flag. It covers login with a NeedLogoutCallBack,
 * logout, payment with TYPayParam and OnPaymentListener, switching users, the float view, the main
 * SDK view and exit. It also queries init, debug and login state and passes settings such as
 * server id, extra info given as a map or JSON, error-message display and crash catching.
 */
package com.sdk.tysdk.interfaces;

import android.app.Activity;

import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYPayParam;

import org.json.JSONObject;

import java.util.HashMap;

public interface ITYApi {
    void initSDK(Activity activity, TYParam para, InitSDKListener listener);

    void initSDK(Activity activity, TYParam para, boolean debug, InitSDKListener listener);

    void setSwitchAccountListener(SwitchAccountCallBack callBack);

    void showFloatView(Activity activity);

    void removeFloatView(Activity activity);

    void switchUser(Activity activity, SwitchUserCallBack callBack);

    void Pay(Activity activity, TYPayParam payParams, OnPaymentListener callback);

    RealNameInfo getRealNameInfo();

    void Login(Activity activity, OnLoginListener loginListener, NeedLogoutCallBack needLogoutCallBack);

    void LogOut(Activity activity, UserLoginOutFinishCallBack finishCallBack);

    void showSDKMainView(Activity activity);

    void exit(Activity activity);

    void preExit(Activity activity);

    boolean isInit();

    boolean isDebug();

    boolean isLogin();

    String getSDKVer();

    void setServerID(String serverId);

    boolean getCanLoginErrorCB();

    void setCanLoginErrorCB(boolean loginerrorcb);

    void setInfo(Activity activity, HashMap<String, Object> map);

    void setInfo(Activity activity, JSONObject jsonObject);

    void setShowregistErrorMsg(boolean isShowErrorMsg);

    void setLoginErrorMsgShow(boolean show);

    void setCrashCatch(boolean isOpen);
}
