/*
 * Holds the SDK's session and configuration as public static fields shared by the rest of the SDK,
 * and runs as a sticky foreground service. Values such as the token, member ids, balances and
 * floating-button settings are written and read directly by other classes, and clearServiceData
 * resets a subset of them. startService launches the service only when the ActivityManager does
 * not already list it. Each onStartCommand posts a foreground notification.
 */
package com.sdk.tysdk.ui;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.utils.DeviceMsg;

import java.math.BigDecimal;
import java.util.List;

/**
 * SDK启动服务
 */
public final class TYAppService extends Service {
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    public static String clientIdentifier;

    public static String clientKey;
    public static String clientId;


    /**
     * sdk初始化是否成功
     */
    public static boolean sIsInitSuccess = false;


    /**
     * 玩家信息数据
     */
    public static TYUserInfo tyuserinfo = null;

    /**
     * 个人余额
     */
    public static BigDecimal usermoney = null;

    //个人币
    public static BigDecimal usertyb = null;
    //个人币兑换比例
    public static float rate = 0.0f;
    public static long agree_time = 0;
    public static String token;
    public static String mem_id;
    public static String small_mem_id;
    public static String version;
    public static String server_id;
    public static String nickname;
    public static String avatar;
    public static String game_icon;
    public static String game_name;
    public static String agentid = "";

    private static NewInitSdkBean.AgreementPopup agreement_popup;
    public static String bindPhoneTitle;
    public static String bindPhoneUrl;
    public static boolean isWeiduan = false;
    public static NewInitSdkBean sNewInitSdkBean = null;
    public static boolean hasnewnotice = false;
    public static int redindex = 0;
    public static int targetSdkVersion = 0;
    public static String hover_button;
    /**
     * Read by FloatWindowView, where the string "0" stops it from showing text bubbles.
     */
    public static String hover_button_text;
    //摇一摇功能
    public static boolean isOpenYaoYiYao = false;
    public static boolean iscanshake;
    public static int float_shake_time;
    //设置密码状态
    public static int hassetpaypassword = 0;

    public static String appid;

    public static boolean sSDKInit;
    public static boolean ShowFloatLayout = true;
    public static DeviceMsg dm = null;
    public static boolean isNoSecret = false;
    public static boolean isYub = false;
    public static int pay_pwd_free;
    public static String password_tips;
    public static int one_key_reg;
    public static String coupon_num;//优惠券数量
    public static String integral;//积分
    public static boolean isShowGiftRed = true;
    public static boolean isShowRedPackRed = true;
    public static boolean isBindPhone = false;//是否绑定手机
    /**
     * 清空数据
     */
    public static void clearServiceData() {
        clientIdentifier = "";
        sIsInitSuccess = false;
        tyuserinfo = null;
        usermoney = null;
        usertyb = null;
        rate = 0.0f;
        token = "";
        mem_id = "";
        server_id = null;
        nickname = null;
        avatar = null;
        //游戏logo
        game_icon = null;
        game_name = null;

        sNewInitSdkBean = null;
        hasnewnotice = false;
        redindex = 0;
        small_mem_id = null;
        sSDKInit = false;
        coupon_num = null;
        integral = null;
    }

    public static NewInitSdkBean.AgreementPopup getAgreement_popup() {
        return agreement_popup;
    }

    public static void setAgreement_popup(NewInitSdkBean.AgreementPopup agreement_popup) {
        TYAppService.agreement_popup = agreement_popup;
    }

    /**
     * Builds a notification whose content intent wraps an empty Intent. It then moves the service
     * to the foreground with notification id 1, and getNotification is the older builder call for
     * the same result as build.
     */
    private void handCommand() {

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
        Notification.Builder builder = new Notification.Builder(this);

        Notification notification = builder.setAutoCancel(true)//设置可以清除
                .setContentIntent(pendingIntent).setWhen(System.currentTimeMillis())//设置通知时间
                .setOngoing(true)//设置为正在进行的通知
                .getNotification();
        startForeground(1, notification);
    }

    /**
     * Looks for a match on the fully qualified class name among all running services. A null or
     * empty list returns false.
     */
    public static boolean isServiceRunning(Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                ActivityManager.RunningServiceInfo info = list.get(i);
                if (info.service.getClassName().equals(TYAppService.class.getName())) {
                    return true;

                }
            }

        }
        return false;
    }

    /**
     * The isServiceRunning guard means a second call while the service is alive sends no new start
     * command.
     */
    public static void startService(Context context) {
        if (!isServiceRunning(context)) {
            Intent serviceIntent = new Intent(context, TYAppService.class);
            serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(serviceIntent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handCommand();
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which handCommand never reads.
        return START_STICKY;
    }


}
