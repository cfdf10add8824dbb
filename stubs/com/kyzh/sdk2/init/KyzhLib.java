// Stand-in for the kyzh sign-in and billing SDK (com.kyzh.sdk2) the qd plug-ins wrap, for this build and its tests.
// Sign-in answers with a fresh token and the account id it keeps for the device; billing answers unpaid
// unless test code sets `paid`; role pushes are kept.
package com.kyzh.sdk2.init;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.PayListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class KyzhLib {

    /** Set only by test code: billing answers paid. */
    public static boolean paid;
    /** Set only by test code: the sign-in service refuses with this message. */
    public static String loginError;
    /** Roles pushed: {roleName, roleId, level, extra, zoneId, zoneName}. */
    public static final List<String[]> roles = new ArrayList<>();

    private static String appId;
    private static String token;

    public static void init(Activity activity, String appId, String loginKey, String payKey, boolean debug,
                            boolean landscape, InitListener listener) {
        if (KyzhSdk.application == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(loginKey) || TextUtils.isEmpty(payKey)) {
            KyzhLib.appId = null;
            listener.error();
            return;
        }
        KyzhLib.appId = appId;
        listener.success();
    }

    /** The account id this device signs in with (created on first use). */
    public static String accountId(Context context) {
        android.content.SharedPreferences sp = context.getSharedPreferences("kyzh", Context.MODE_PRIVATE);
        if (!sp.contains("uid"))
            sp.edit().putString("uid", String.valueOf(10000000 + new Random().nextInt(90000000))).apply();
        return sp.getString("uid", null);
    }

    public static void startLogin(AccountListener listener) {
        if (appId == null) {
            listener.error("not initialised");
        } else if (loginError != null) {
            listener.error(loginError);
        } else {
            token = UUID.randomUUID().toString().replace("-", "");
            listener.success(token, accountId(KyzhSdk.application));
        }
    }

    public static void startPay(Activity activity, String orderId, String zoneId, String price, String extra,
                                String roleId, PayListener listener) {
        if (token == null)
            listener.error("not signed in");
        else if (!paid)
            listener.error("order " + orderId + " unpaid");
        else
            listener.success(orderId);
    }

    public static void pushRoleInfo(String roleName, String roleId, String level, String extra, String zoneId,
                                    String zoneName, GuestLoginListener listener) {
        if (token == null) {
            listener.error("not signed in");
            return;
        }
        roles.add(new String[]{roleName, roleId, level, extra, zoneId, zoneName});
        listener.success();
    }
}
