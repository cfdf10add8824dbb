/*
 * Robolectric tests of AppUtils and the wxaes AES helper that run without the SdkHost base and set
 * TYSDKManager's static callbacks directly. The first test shows that a payment result reaches its
 * listener only once, and that switchAccount clears the token, keeps the init flag and fires both
 * switch callbacks in order. The second test checks what an encrypt and decrypt round trip does to
 * CR LF.
 */
package com.sdk.tysdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.interfaces.SwitchAccountCallBack;
import com.sdk.tysdk.interfaces.SwitchUserCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.wxaes.AES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void payGetsOneAnswerAndSwitchKeepsInitButDropsTheUser() {
        // Every callback appends to one list, so a single toString comparison checks both the
        // order and the number of calls.
        final List<String> got = new ArrayList<>();
        TYSDKManager.sOnPaymentListener = new OnPaymentListener() {
            @Override
            public void paymentSuccess(String msg, double money) {
                got.add("ok " + msg + " " + money);
            }

            @Override
            public void paymentError(String msg, double money) {
                got.add("fail " + msg + " " + money);
            }
        };
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.onPayReqFail(act, "取消支付", 6.0);
        AppUtils.onPayReqSuc(act, "支付成功", 6.0);     // a late second report goes nowhere
        // Only the first payment report arrived.
        assertEquals("[fail 取消支付 6.0]", got.toString());

        // Init is marked done and a token is set, so the switch has something to clear and
        // something to keep.
        TYAppService.sIsInitSuccess = true;
        TYAppService.token = "t";
        TYSDKManager.sSwitchUserCallBack = new SwitchUserCallBack() {
            @Override
            public void onSwitchUser() {
                got.add("user");
            }
        };
        TYSDKManager.accountCallBack = new SwitchAccountCallBack() {
            @Override
            public void onSwitchAccount() {
                got.add("account");
            }
        };
        AppUtils.switchAccount(act);
        assertNull(TYAppService.token);
        assertTrue(TYAppService.sIsInitSuccess);
        // The user-switch callback runs before the account-switch one, after the earlier payment
        // entry.
        assertEquals("[fail 取消支付 6.0, user, account]", got.toString());
    }

    @Test
    public void encryptKeepsLineBreaksAsTheirEscapes() throws Exception {
        // Encrypting "a", CR, LF, "b" and decrypting it gives back a, backslash, r, backslash, n,
        // b: the control characters come back as their two-character escapes.
        assertEquals("a\\r\\nb", AES.decrypt(AES.encrypt("a\r\nb")));
    }
}
