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
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.core.ActivityTracker;
import com.weltania.android.core.ChannelManager;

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
    }

    public static TYParam sdkParam() {
        TYParam param = new TYParam();
        param.TY_APPID = "1001";
        param.TY_CLIENTID = "1001";
        param.TY_CLIENTKEY = "c1f0a7d2e9b84c3f";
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
