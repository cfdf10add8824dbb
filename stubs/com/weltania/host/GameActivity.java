// Stand-in for the game that hosts the framework (its main activity), for this build and its tests: one button
// per call the game makes, and a view of each result it hears. Add a control with add(label, action) and show
// a result with show(...).
package com.weltania.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.core.ActivityTracker;
import com.weltania.android.core.ChannelManager;

import org.json.JSONObject;

import java.util.HashMap;

public class GameActivity extends Activity {

    public TextView results;
    private LinearLayout controls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controls = new LinearLayout(this);
        controls.setOrientation(LinearLayout.VERTICAL);
        controls.addView(results = new TextView(this));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(controls);
        setContentView(scroll);

        ChannelManager.getChannel().setListener(this::heard);
        add("init", ChannelManager::onInit);
        add("login", () -> ChannelManager.onLogin(true));
        add("pay", () -> ChannelManager.onPayment(payment()));
        for (WeltaNiaRole.Event event : WeltaNiaRole.Event.values())
            add("role " + event, () -> ChannelManager.onUpRole(role(event)));
        add("floating on", () -> ChannelManager.onFloating(true));
        add("floating off", () -> ChannelManager.onFloating(false));
        add("protocol", ChannelManager::onProtocol);
        add("logout", ChannelManager::onLogout);
        add("exit", ChannelManager::onExit);

        // the platform SDK (com.sdk.tysdk), with the game's own app id and client keys
        add("sdk init", () -> TYFactory.getTYApi().initSDK(this, sdkParam(), () -> show("sdk initSuccess")));
        add("sdk login", () -> TYFactory.getTYApi().Login(this, new OnLoginListener() {
            @Override
            public void loginSuccess(LoginSucParam param, RealNameInfo info) {
                show("sdk loginSuccess[" + param.uid + ", " + param.username + "]");
            }

            @Override
            public void loginError(ErrorMsg error) {
                show("sdk loginError[" + error.code + ", " + error.msg + "]");
            }
        }, () -> show("sdk onLoginOut")));
        add("sdk login errors on", () -> TYFactory.getTYApi().setCanLoginErrorCB(true));
        add("sdk setInfo", () -> {
            TYFactory.getTYApi().setServerID("s1");
            TYFactory.getTYApi().setInfo(this, sdkRole(10));
        });
        add("sdk setInfo json", () -> TYFactory.getTYApi().setInfo(this, new JSONObject(sdkRole(11))));
        add("sdk realname", () -> {
            RealNameInfo info = TYFactory.getTYApi().getRealNameInfo();
            show(info == null ? "sdk realName null" : "sdk realName[" + info.getName() + ", " + info.getIdentity() + "]");
        });
        add("sdk status", () -> show("sdk status[init " + TYFactory.getTYApi().isInit() + ", login "
                + TYFactory.getTYApi().isLogin() + ", " + TYFactory.getTYApi().getSDKVer() + "]"));
        add("sdk switch listeners", () -> {
            TYFactory.getTYApi().switchUser(this, () -> show("sdk onSwitchUser"));
            TYFactory.getTYApi().setSwitchAccountListener(() -> show("sdk onSwitchAccount"));
        });
        add("sdk pay", () -> TYFactory.getTYApi().Pay(this, sdkPayParam(), new OnPaymentListener() {
            @Override
            public void paymentSuccess(String msg, double money) {
                show("sdk paymentSuccess[" + msg + ", " + money + "]");
            }

            @Override
            public void paymentError(String msg, double money) {
                show("sdk paymentError[" + msg + ", " + money + "]");
            }
        }));
        add("sdk main view", () -> TYFactory.getTYApi().showSDKMainView(this));
        add("sdk float on", () -> TYFactory.getTYApi().showFloatView(this));
        add("sdk float off", () -> TYFactory.getTYApi().removeFloatView(this));
        add("sdk logout", () -> TYFactory.getTYApi().LogOut(this, () -> {
            show("sdk LoginOut");
            return this; // the SDK finishes it, then ends the process
        }));
    }

    /** The role the game reports to the SDK (setInfo). */
    public static HashMap<String, Object> sdkRole(int level) {
        HashMap<String, Object> role = new HashMap<>();
        role.put("roleid", "r1001");
        role.put("rolename", "hero");
        role.put("rolelevel", level);
        role.put("serverid", "s1");
        role.put("servername", "server 1");
        return role;
    }

    public static TYParam sdkParam() {
        TYParam param = new TYParam();
        param.TY_APPID = "1001";
        param.TY_CLIENTID = "1001";
        param.TY_CLIENTKEY = "c1f0a7d2e9b84c3f";
        return param;
    }

    /** What the game sends for one purchase: 30 yuan for 300 gems of role r1001 on server s1. */
    public static TYPayParam sdkPayParam() {
        TYPayParam param = new TYPayParam();
        param.roleid = "r1001";
        param.serverid = "s1";
        param.productname = "300 gems";
        param.productdesc = "300 gems for hero";
        param.attach = "cp-order-1001";
        param.remark = "";
        param.money = 30.0;
        return param;
    }

    /** Adds a button labelled label that runs action. */
    public Button add(String label, Runnable action) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(v -> action.run());
        controls.addView(button);
        return button;
    }

    /** Shows one result the game heard. */
    public void show(Object result) {
        results.append(result + "\n");
    }

    private void heard(WeltaNiaState state) {
        show(state);
        if ("onExit".equals(state.getName()) || "onExitSuccess".equals(state.getName()))
            finish(); // the game's own exit
    }

    public static WeltaNiaRole role(WeltaNiaRole.Event event) {
        WeltaNiaRole role = new WeltaNiaRole();
        role.setRoleEvent(event);
        role.setRoleId("r1001");
        role.setRoleName("hero");
        role.setRoleLevel("10");
        role.setVipLevel("2");
        role.setBalance("100");
        role.setPartyName("guild");
        role.setServerId("s1");
        role.setServerName("server 1");
        return role;
    }

    public static WeltaNiaPay payment() {
        WeltaNiaPay pay = new WeltaNiaPay();
        pay.setOrderNum("cp" + System.currentTimeMillis());
        pay.setProductId("gem60");
        pay.setProductName("60 gems");
        pay.setProductDesc("60 gems");
        pay.setProductPrice("600");
        pay.setProductCount(1);
        pay.setBalance(100);
        pay.setRoleId("r1001");
        pay.setRoleName("hero");
        pay.setRoleLevel("10");
        pay.setVipLevel("2");
        pay.setServerId("s1");
        pay.setServerName("server 1");
        return pay;
    }

    @Override
    public void onBackPressed() {
        ChannelManager.onExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityTracker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityTracker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
