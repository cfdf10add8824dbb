/*
 * Connects the game's channel layer to the TYRSDK singleton. The constructor registers this object
 * as its own lifecycle listener, so activity lifecycle, activity-result and permission callbacks
 * reach the SDK. Login is a chain of steps. onLogin initializes the SDK with sdkListener, and a
 * successful init starts the SDK login. A successful login runs verifyUserToken, which posts a
 * signed form over OkHttp and reports login success or failure from the reply. Payment, role
 * reports, logout and exit pass game data to SDK calls, and sdkListener turns the SDK's integer
 * result codes back into base-class events.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.event.BRValueListener;
import com.weltania.android.utils.BRHashMap;
import com.weltania.android.utils.BRJson;
import com.weltania.android.utils.BRLogger;
import com.weltania.android.utils.BRUtils;
import com.fentato.sdk.bean.TYRLoginBean;
import com.fentato.sdk.bean.TYRPayBean;
import com.fentato.sdk.bean.TYRPayGameParams;
import com.fentato.sdk.bean.TYRUploadInfo;
import com.fentato.sdk.cb.ITYRBackCallBack;
import com.fentato.sdk.cb.TYRSDKListener;
import com.fentato.sdk.constan.UserUploadType;
import com.fentato.sdk.core.TYRSDK;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONObject;

public class TianYuYouChannel extends WeltaNiaChannel implements BRLifecycleListener {

    /**
     * When this is the active channel, BRDevtool reads this field by reflection with
     * getDeclaredField("TAG") and field.get(null). It must therefore stay a static field declared
     * on this class under this exact name.
     */
    static final String TAG = "天宇游";
    static final String FLAG = "brtianyuyou";

    public TianYuYouChannel() {
        // Lets the activity and result callbacks below receive events, since this object is both
        // the channel and its own lifecycle listener.
        addOnLifecycleListener(this);

        BRLogger.d("WELTANIA.CHANNEL: %s", TAG);
    }

    @Override
    protected void setSdkCode(String version, String newversion) {
        // Both incoming arguments are ignored, and the codes are always FLAG and FLAG with "_sdk"
        // appended.
        super.setSdkCode(FLAG, FLAG + "_sdk");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        BRLogger.d("onActivityCreated...start...%s...%s", activity, bundle);
        TYRSDK.getInstance().onCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        BRLogger.d("onActivityStarted...start...%s", activity);
        // Each start forwards two SDK calls, onRestart and then onStart.
        TYRSDK.getInstance().onRestart(activity);
        TYRSDK.getInstance().onStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        BRLogger.d("onActivityResumed...start...%s", activity);
        TYRSDK.getInstance().onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        BRLogger.d("onActivityPaused...start...%s", activity);
        TYRSDK.getInstance().onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        BRLogger.d("onActivityStopped...start...%s", activity);
        TYRSDK.getInstance().onStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        BRLogger.d("onActivitySaveInstanceState...start...%s...%s", activity, bundle);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BRLogger.d("onActivityDestroyed...start...%s", activity);
        TYRSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onConfiguration(Configuration configuration) {
        BRLogger.d("onConfiguration...start...%s", configuration);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BRLogger.d("onActivityResult...start...%d...%d...%s", requestCode, resultCode, data);
        // Passes the channel's current activity from getActivity(), not an activity taken from the
        // callback.
        TYRSDK.getInstance().onActivityResult(requestCode, resultCode, data, getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BRLogger.d("onRequestPermissionsResult...start...%d...%s...%s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
        // As with activity results, the SDK gets the channel's current activity rather than one
        // supplied by the caller.
        TYRSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, getActivity());
    }

    @Override
    public void onInit(WeltaNiaState event) {
        BRLogger.d("onInit...start...");

        //非异步调用

        onInitSuccess();

        BRLogger.d("onInit....end....");
    }

    /**
     * The single listener handed to TYRInit, shared by the login, payment, logout and
     * switch-account flows. Any code not named in a switch falls through and is only logged.
     */
    private final TYRSDKListener sdkListener = new TYRSDKListener() {

        @Override
        public void onPayResult(int code, TYRPayBean tyrPayBean) {
            BRLogger.d("%d %s", code, tyrPayBean);
            switch (code) {
                case 4://支付成功
                    TianYuYouChannel.super.onPaymentSuccess();
                    break;
                case 5:
                case 6:
                case 7://支付未成功
                    // Each of the three unsuccessful pay codes gives the same failure event with
                    // an empty message.
                    TianYuYouChannel.super.onPaymentFailure("");
                    break;
            }
        }

        @Override
        public void onSwitchAccount(TYRLoginBean tyrLoginBean) {
            BRLogger.d("%s", tyrLoginBean);
            // An account switch is reported to the base class in the same way as a logout.
            TianYuYouChannel.super.onLogoutSuccess();
        }

        @Override
        public void onLoginChange(int code, TYRLoginBean tyrLoginBean) {
            BRLogger.d("%d %s", code, tyrLoginBean);
            switch (code) {
                case 3://登录失败
                    TianYuYouChannel.super.onLoginFailure("");
                    break;
                case 2://登录成功
                    // Login does not succeed here. Success or failure is reported only after the
                    // server check in verifyUserToken finishes.
                    verifyUserToken(tyrLoginBean);
                    break;
            }
        }

        @Override
        public void onInitChange(int code, String msg) {
            BRLogger.d("%d %s", code, msg);
            switch (code) {
                case 1://初始化账号系统成功
                    // Continues the chain started in onLogin, so the next event arrives in
                    // onLoginChange.
                    TYRSDK.getInstance().login(); //初始化成功后进行登录
                    break;
                case 0://初始化账号系统失败
                    TianYuYouChannel.this.onLoginFailure(msg);
                    break;
            }
        }

        @Override
        public void onLogout() {
            BRLogger.d("");
            TianYuYouChannel.super.onLogoutSuccess();
        }

    };

    @Override
    public void onLogin(boolean checkState) {
        // checkState is only logged. A fresh TYRInit runs on every call, and the outcome arrives
        // asynchronously in sdkListener.onInitChange.
        BRLogger.d("onLogin...start...%s", String.valueOf(checkState));

        //登录前先初始化渠道SDK

        TYRSDK.getInstance().TYRInit(getActivity(), sdkListener);

        BRLogger.d("onLogin....end....");
    }

    /**
     * 按 cp_game_id、time、release_user_id、app_key 拼接后取 MD5 作为签名
     */
    private String generateSign(TYRLoginBean tyrLoginBean, String time) {
        // Values come from the channel parameters TYGameId and TYGameKey, which default to empty.
        // The key is used only inside the signature and is never sent in the form. For game id 12,
        // user u1, time T and key K, the hashed text is
        // "cp_game_id=12&time=T&release_user_id=u1&app_key=K".
        String src = String.format("cp_game_id=%s&time=%s&release_user_id=%s&app_key=%s", getParams("TYGameId", ""), time, tyrLoginBean.getsID(), getParams("TYGameKey", ""));
        return BRUtils.getLongMd5(src);
    }

    private void verifyUserToken(final TYRLoginBean tyrLoginBean) {
        // Unix time in seconds. It is computed once because the same value must appear in the form
        // field and in the signature, or the server-side check would not match.
        final String time = String.valueOf(System.currentTimeMillis() / 1000);

        BRHashMap params = new BRHashMap();
        params.put("cp_game_id", getParams("TYGameId", ""));
        params.put("release_user_id", tyrLoginBean.getsID());
        params.put("time", time);

        params.put("sign", generateSign(tyrLoginBean, time));

        FormBody.Builder builder = new FormBody.Builder();
        // Fields are added in the map's iteration order, and each value is converted with
        // String.valueOf.
        for (String key : params.keySet()) {
            builder.add(key, String.valueOf(params.get(key)));
        }

        // The endpoint comes from the TYVerifyUrl channel parameter, with a built-in default when
        // it is absent.
        Request request = new Request.Builder().url(getParams("TYVerifyUrl", "https://release.tianyuyou.cn/api/notice/gamecp/queryReal.php")).post(builder.build()).build();
        Call call = getOkHttp().newCall(request);

        // enqueue is asynchronous, so OkHttp delivers both callbacks on a background thread, and
        // login results are reported from that thread.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                BRLogger.w(e);
                // A network error becomes a login failure carrying the exception message.
                TianYuYouChannel.super.onLoginFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Expected reply: status 1 means the user is valid. userinfo.isAuthenticated
                    // equal to 1 means real-name fields exist in userinfo1. A missing key or bad
                    // JSON throws and is caught below.
                    JSONObject json = new JSONObject(response.body().string());
                    BRLogger.d("%s", json.toString());

                    int status = json.getInt("status");
                    if (status == 1) {
                        JSONObject userinfo = json.getJSONObject("userinfo");
                        int isAuthenticated = userinfo.getInt("isAuthenticated");
                        if (isAuthenticated == 1) {
                            JSONObject userinfo1 = json.getJSONObject("userinfo1");
                            // Login success waits until onIdentify calls back. The Boolean it
                            // passes is ignored, so success is reported whatever the value.
                            onIdentify(tyrLoginBean.getsID(), userinfo1.getString("realname"), userinfo1.getString("Id"), userinfo1.getString("pi"), PiStatus.unknown, new BRValueListener<Boolean>() {
                                @Override
                                public void onValue(Boolean value) {
                                    TianYuYouChannel.super.onLoginSuccess(tyrLoginBean.getsID());
                                }
                            });
                        } else {
                            TianYuYouChannel.super.onLoginSuccess(tyrLoginBean.getsID());
                        }

                    } else {
                        // Routes any non-1 status into the catch below, with the server's msg as
                        // the failure message.
                        throw new IllegalStateException(json.getString("msg"));
                    }

                } catch (Throwable e) {
                    // Catching Throwable turns every parse, key or status problem into a single
                    // login-failure report.
                    BRLogger.w(e);
                    TianYuYouChannel.super.onLoginFailure(e.getMessage());
                }
            }

        });
    }

    @Override
    public void onLogout(WeltaNiaState event) {
        BRLogger.d("onLogout...start...");

        // Only asks the SDK to log out. The base-class logout success comes later from
        // sdkListener.onLogout or onSwitchAccount.
        TYRSDK.getInstance().setLogout();

        BRLogger.d("onLogout....end....");
    }

    @Override
    public void onPayment(WeltaNiaState event, WeltaNiaPay payment) {
        BRLogger.d("onPayment...start...%s", BRJson.toJson(payment));

        TYRPayGameParams tyrPayGameParams = new TYRPayGameParams();

        tyrPayGameParams.setRoleid(payment.getRoleId());//角色ID
        tyrPayGameParams.setCporder_sn(payment.getOrderNum());
        // The price string is parsed as an integer and divided by 100.0. For example, "600"
        // becomes 600 / 100.0 = 6.0.
        tyrPayGameParams.setAmount(BRUtils.fmtInt(payment.getProductPrice()) / 100.D); //订单金额
        tyrPayGameParams.setProduct_name(payment.getProductName());//产品名称
        tyrPayGameParams.setBuyNum(payment.getProductCount());//购买数量
        tyrPayGameParams.setCoinNum(String.valueOf(payment.getBalance()));//游戏币余额
        tyrPayGameParams.setProduct_id(payment.getProductId());//产品ID
        tyrPayGameParams.setProduct_des(payment.getProductDesc());//产品描述
        tyrPayGameParams.setRoleLevel(payment.getRoleLevel());//角色等级
        tyrPayGameParams.setRolename(payment.getRoleName());//角色名称
        tyrPayGameParams.setServerId(payment.getServerId());//服务器ID
        tyrPayGameParams.setServerName(payment.getServerName());//服务器名称
        tyrPayGameParams.setVip(payment.getVipLevel());

        // The result arrives asynchronously through sdkListener.onPayResult, which maps codes 4 to
        // 7 onto success or failure.
        TYRSDK.getInstance().pay(tyrPayGameParams);

        BRLogger.d("onPayment....end....");
    }

    @Override
    public void onExit() {
        BRLogger.d("onExit...start...");

        // Builds a synthetic back-key press, and the SDK then picks one of the two exit paths
        // below.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        TYRSDK.getInstance().onKeyDown(getActivity(), KeyEvent.KEYCODE_BACK,
                event, new ITYRBackCallBack() {
                    @Override
                    public void onGameExcit() {//使用游戏自己的退出
                        BRLogger.d("");
                        TianYuYouChannel.super.onExit();
                    }

                    @Override
                    public void onChannelExcit() {//使用渠道的退出
                        BRLogger.d("");
                        // Exit success is reported before setSubSDKLogout is called.
                        TianYuYouChannel.super.onExitSuccess();
                        TYRSDK.getInstance().setSubSDKLogout();
                    }
                });

        BRLogger.d("onExit....end....");
    }

    @Override
    public void onUpRole(WeltaNiaState event, WeltaNiaRole role) {
        BRLogger.d("onUpRole...start...%s", BRJson.toJson(role));

        TYRUploadInfo tyrUploadInfo = new TYRUploadInfo();
        // Online, create, toParty and offline map to their own upload types. Every other event is
        // sent as UPGRADE.
        if (role.getRoleEvent() == WeltaNiaRole.Event.online) {
            tyrUploadInfo.setType(UserUploadType.JOIN_SERVER);
        } else if (role.getRoleEvent() == WeltaNiaRole.Event.create) {
            tyrUploadInfo.setType(UserUploadType.CREATE_ROLE);
        } else if (role.getRoleEvent() == WeltaNiaRole.Event.toParty) {
            tyrUploadInfo.setType(UserUploadType.FACTION);
        } else if (role.getRoleEvent() == WeltaNiaRole.Event.offline) {
            tyrUploadInfo.setType(UserUploadType.EXIT);
        } else {
            tyrUploadInfo.setType(UserUploadType.UPGRADE);
        }
        tyrUploadInfo.setRoleid(role.getRoleId());//角色id
        tyrUploadInfo.setRolename(role.getRoleName());//角色名
        tyrUploadInfo.setRolelevel(role.getRoleLevel());//角色级别
        tyrUploadInfo.setZoneid(role.getServerId());//区服id
        tyrUploadInfo.setZonename(role.getServerName());//区服名
        tyrUploadInfo.setBalance(role.getBalance());//余额
        tyrUploadInfo.setVip(role.getVipLevel());//角色vip等级
        tyrUploadInfo.setPartyname(role.getPartyName());//所属帮派
        TYRSDK.getInstance().reportedRoleInfo(tyrUploadInfo);

        //上报后回调
        onUpRoleSuccess();

        BRLogger.d("onUpRole....end....");
    }

    @Override
    public void onFloating(boolean isShow) {
        // Floating-window requests are only logged, so the SDK is never asked to show or hide
        // anything.
        BRLogger.d("onFloating...start...%s", String.valueOf(isShow));
    }

    @Override
    public void onProtocol() {
        // The protocol step ends at once with true, and no dialog is shown.
        super.onProtocolEnd(true);
    }
}
