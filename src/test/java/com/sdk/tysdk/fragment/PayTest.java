/*
 * Drives the SDK's pay flow from the game under Robolectric. Each test opens the pay screen
 * (TYActivity showing GamePayFragment), picks a pay type and clicks through the dialogs the pay
 * button leads to, while sdkServer is set up beforehand and read back afterwards for balances,
 * orders and configs. Results reach the test through asTheGame, whose callbacks show lines on the
 * game that heard() collects, and result() returns only the lines added after a count taken before
 * the action. Every way in to the pay screen must end in opened(), because it sets the shared
 * screen and pay fields that the other helpers read.
 */
package com.sdk.tysdk.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonParser;
import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.Ry;
import com.weltania.host.GameActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

/** The game's Pay through the SDK's pay screen, against the SDK server stand-in. */
public class PayTest extends PayHost {

    /**
     * The two ID numbers the tests submit for real-name checks: ADULT pays freely, while MINOR
     * meets the recharge limit dialog once it has been submitted.
     */
    static final String ADULT = "110101199001011237", MINOR = "110101201501011233";
    /**
     * The pay activity most recently started; opened() and a few tests reassign it, and the tests
     * assert on isFinishing() against it.
     */
    TYActivity screen;
    /**
     * The game pay page inside screen, which view(), payButton() and toPay() look up views in.
     */
    GamePayFragment pay;

    /** The game's "sdk pay": the pay screen (TYActivity type 1) with its game pay page loaded. */
    void openPay() throws Exception {
        press("sdk pay");
        opened();
    }

    /** Listens as the game stand-in's "sdk pay" does: shows what it hears. */
    final OnPaymentListener asTheGame = new OnPaymentListener() {
        @Override
        public void paymentSuccess(String msg, double money) {
            // The bracketed "msg, money" form is what the tests compare heard() entries against,
            // for example "sdk paymentSuccess[支付成功, 30.0]".
            game.show("sdk paymentSuccess[" + msg + ", " + money + "]");
        }

        @Override
        public void paymentError(String msg, double money) {
            game.show("sdk paymentError[" + msg + ", " + money + "]");
        }
    };

    /** The game's Pay with another purchase. */
    void openPay(TYPayParam param) throws Exception {
        // Calls Pay directly rather than pressing "sdk pay", so a test can pass its own TYPayParam
        // while still hearing results in the game's format.
        TYFactory.getTYApi().Pay(game, param, asTheGame);
        // Lets the work started by Pay run before opened() looks for the activity it starts.
        settle();
        opened();
    }

    private void opened() throws Exception {
        screen = started(TYActivity.class);
        pay = shown(screen, GamePayFragment.class);
        // Waits until the pay type list has been filled from the server reply, since the tests
        // read and click its children by index (child 1 is 支付宝).
        waitFor(() -> ((ViewGroup) view(pay, Ry.id.tysdkn_rg_pay_list_layout)).getChildCount() > 0);
    }

    String payButton() {
        // The pay button text begins with the price, for example "立即支付 ¥30.00", so the tests check
        // prices with startsWith on it.
        return ((TextView) view(pay, Ry.id.tysdkn_game_pay_no_land_topay)).getText().toString();
    }

    /** Presses 立即支付 and waits for the dialog it leads to, the one holding id. */
    Dialog toPay(int id) throws Exception {
        view(pay, Ry.id.tysdkn_game_pay_no_land_topay).performClick();
        // The dialog is found by a view id it holds, because different states lead to different
        // dialogs: no-secret confirm, password, app check, real-name tip.
        return dialogWith(id);
    }

    /** Clicks id in dialog, then waits for the dialog holding next. */
    static Dialog click(Dialog dialog, int id, int next) throws Exception {
        dialog.findViewById(id).performClick();
        return dialogWith(next);
    }

    List<String> result(int before) throws Exception {
        waitFor(() -> heard().size() > before);
        // Only the entries added since the count before the action are returned, so earlier
        // results from the same test do not mix in; for example, with before = 1 and three
        // entries, entries 1 and 2 are returned.
        return heard().subList(before, heard().size());
    }

    static void realName(String id) throws Exception {
        // Marks the logged-in user as real-named on the server, using the current session token;
        // tests that skip it meet the real-name tip when they pay.
        done(cb -> NetHandler.realName(TYAppService.token, "张三", id, cb));
    }

    @Test
    public void payChecksRefuseEachMissingValueWithItsToast() {
        // Both arrays are walked in step, so toasts[i] is the message expected when fields[i] is
        // missing.
        String[] fields = {"roleid", "serverid", "productname", "productdesc", "attach", "money", "listener"};
        String[] toasts = {"rolei is null", "serverid is null", "productname is null", "productdesc is null",
                "attach is null", "money is 0", "callback is null"};
        for (int i = 0; i < fields.length; i++) {
            // Each round starts from a fresh valid parameter set, so exactly one value is missing
            // per round.
            TYPayParam param = GameActivity.sdkPayParam();
            // Rounds 0 to 4 blank a string field; round 5 zeroes money; round 6 keeps the
            // parameters but passes a null listener.
            if (i < 5)
                set(param, fields[i], "");
            if (i == 5)
                param.money = 0.0;
            TYFactory.getTYApi().Pay(game, param, i == 6 ? null : asTheGame);
            // Runs the posted main-thread work so that the toast has been shown before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // No activity may start when a check refuses; the field name labels the failing round.
            assertNull(fields[i], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    private static void set(TYPayParam param, String field, String value) {
        try {
            // getField finds only public fields, so each name in fields must be a public field of
            // TYPayParam.
            TYPayParam.class.getField(field).set(param, value);
        } catch (ReflectiveOperationException e) {
            // Wraps the checked reflection failure so the test fails without declaring it.
            throw new AssertionError(e);
        }
    }

    @Test
    public void payWithTheBalanceAfterTheNoSecretDialog() throws Exception {
        realName(ADULT);
        sdkServer.credit("tytest", 100, 0);
        openPay();
        // With a credited balance, three pay types are listed, and the balance option is the one
        // selected at first.
        assertEquals(3, ((ViewGroup) view(pay, Ry.id.tysdkn_rg_pay_list_layout)).getChildCount()); // 宇币, 支付宝, 微信
        // The balance option shows the full 30.00, whereas choosing 支付宝 in other tests shows the
        // discounted 24.00.
        assertTrue(payButton(), payButton().startsWith("立即支付 ¥30.00"));
        int before = heard().size();
        // With no pay password set, the pay button leads to the no-secret confirm dialog, and that
        // dialog's own confirm view finishes the payment.
        toPay(Ry.id.tysdkn_dialog_no_secret_confirm_pay_tv).findViewById(Ry.id.tysdkn_dialog_no_secret_confirm_pay_tv).performClick();
        assertEquals(asList("sdk paymentSuccess[支付成功, 30.0]"), result(before));
        assertTrue(screen.isFinishing());
        // The server balance drops from 100 to 70 after the 30 payment.
        assertEquals(70.0, sdkServer.tyb("tytest"), 0);
    }

    @Test
    public void balanceFailuresAreToldOnTheScreenAndThePasswordCanTurnOnNoSecretPay() throws Exception {
        realName(ADULT);
        sdkServer.credit("tytest", 100, 0);
        sdkServer.setPayPassword("tytest", "123456");
        openPay();
        // Once a pay password is set, the pay button leads to the password dialog instead.
        Dialog password = toPay(Ry.id.tysdkn_passwordEdt);
        ((TextView) password.findViewById(Ry.id.tysdkn_passwordEdt)).setText("654321");
        password.findViewById(Ry.id.tysdkn_dialog_pay_goto).performClick();
        // A wrong password is refused with a toast; the screen stays open and the balance stays at
        // 100.
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(100.0, sdkServer.tyb("tytest"), 0);

        password = toPay(Ry.id.tysdkn_passwordEdt);
        ((TextView) password.findViewById(Ry.id.tysdkn_passwordEdt)).setText("123456");
        // Ticking this row before paying turns on paying without the password for later purchases.
        password.findViewById(Ry.id.tysdkn_self_auto_pay_rl).performClick(); // 免密支付 from now on
        int before = heard().size();
        password.findViewById(Ry.id.tysdkn_dialog_pay_goto).performClick();
        assertEquals(asList("sdk paymentSuccess[支付成功, 30.0]"), result(before));

        TYPayParam dear = GameActivity.sdkPayParam();
        // 80 is more than the 70 left after the first payment.
        dear.money = 80.0;
        openPay(dear); // 70 宇币 left
        // Waits until the no-password flag from the previous payment is seen, so that the click
        // below is judged with it on and goes straight to the balance check.
        waitFor(() -> TYAppService.pay_pwd_free == 1);
        view(pay, Ry.id.tysdkn_game_pay_no_land_topay).performClick();
        // The balance shortfall is only a toast: the screen stays open to let the user pick
        // another pay type.
        assertEquals("宇币不足", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void externalPayOpensTheOrderPageThenTheQueryTellsUnpaidFromPaid() throws Exception {
        realName(ADULT);
        // Runs twice, first leaving the order unpaid and then marking it paid, to show that the
        // same query click answers differently.
        for (boolean paid : new boolean[]{false, true}) {
            openPay();
            ((ViewGroup) view(pay, Ry.id.tysdkn_rg_pay_list_layout)).getChildAt(1).performClick(); // 支付宝
            assertTrue(payButton(), payButton().startsWith("立即支付 ¥24.00")); // the first-charge rate 0.8
            // An external pay type leads to the dialog with the go-app check button, after the
            // order page has been started.
            Dialog check = toPay(Ry.id.tysdkn_tv_go_app);
            String order = sdkServer.lastOrderNo();
            // The started activity's data URI carries the server's newest order number in its
            // order_no parameter, tying the page to the order.
            assertEquals(sdkServer.lastOrderNo(), Uri.parse(shadowOf(screen).getNextStartedActivity().getDataString())
                    .getQueryParameter("order_no"));
            if (paid)
                sdkServer.markPaid(order);
            int before = heard().size();
            check.findViewById(Ry.id.tysdkn_tv_go_app).performClick();
            assertEquals(asList(paid ? "sdk paymentSuccess[支付成功, 30.0]" : "sdk paymentError[订单未支付, 30.0]"), result(before));
            // The order status on the server is 1 once it is paid and 0 while it is unpaid.
            assertEquals(paid ? 1 : 0, sdkServer.orderStatus(order));
        }
    }

    @Test
    public void realNameTipLeadsToTheFormThenMinorsMeetTheRechargeLimit() throws Exception {
        sdkServer.credit("tytest", 100, 0);
        TYPayParam dear = GameActivity.sdkPayParam();
        dear.money = 60.0;
        openPay(dear);
        // The user was never real-named here, so confirming the payment leads to the real-name tip
        // dialog instead of paying.
        Dialog tip = click(toPay(Ry.id.tysdkn_dialog_no_secret_confirm_pay_tv), Ry.id.tysdkn_dialog_no_secret_confirm_pay_tv,
                Ry.id.tysdkn_real_name_prefect_tv); // 30001
        Dialog form = click(tip, Ry.id.tysdkn_real_name_prefect_tv, Ry.id.tysdkn_real_name_commit);
        ((TextView) form.findViewById(Ry.id.tysdkn_real_name_name_et)).setText("李四");
        ((TextView) form.findViewById(Ry.id.tysdkn_real_name_id_et)).setText(MINOR);
        form.findViewById(Ry.id.tysdkn_real_name_commit).performClick();
        // The form closes itself when the submission succeeds.
        waitFor(() -> !form.isShowing());
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        Dialog limit = click(toPay(Ry.id.tysdkn_dialog_no_secret_confirm_pay_tv), Ry.id.tysdkn_dialog_no_secret_confirm_pay_tv,
                Ry.id.tysdkn_recharge_limit_i_see_tv); // 30000
        limit.findViewById(Ry.id.tysdkn_recharge_limit_i_see_tv).performClick();
        assertFalse(limit.isShowing());
        // The limit stops the payment: the balance stays at 100 and the pay screen stays open.
        assertEquals(100.0, sdkServer.tyb("tytest"), 0);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backOrCancelOnThePayScreenReportsTheCancel() throws Exception {
        openPay();
        int before = heard().size();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back reports the cancel with money 0.0, while the cancel button below reports the
        // order's 30.0.
        assertEquals(asList("sdk paymentError[取消支付, 0.0]"), result(before));
        assertTrue(screen.isFinishing());
        openPay();
        view(pay, Ry.id.tysdkn_game_pay_cancel_tv).performClick();
        // before + 1 skips the entry from the first cancel, which is still in heard().
        assertEquals(asList("sdk paymentError[取消支付, 30.0]"), result(before + 1));
    }

    @Test
    public void theWebPayPageWhenTheConfigSaysSo() throws Exception {
        // The config switch is read at init, so "sdk init" is pressed again before paying.
        sdkServer.setConfig("paywebview", 1);
        press("sdk init");
        press("sdk pay");
        screen = started(TYActivity.class);
        WebViewFragment web = shown(screen, WebViewFragment.class);
        Uri page = Uri.parse(shadowOf(web.mWebView).getLastLoadedUrl());
        assertEquals("/payPage", page.getPath());
        // The game's pay values are passed to the web page as query parameters.
        assertEquals(asList("r1001", "s1", "30.0", "cp-order-1001"), asList(page.getQueryParameter("roleid"),
                page.getQueryParameter("serverid"), page.getQueryParameter("money"), page.getQueryParameter("attach")));
        // The \A delimiter makes Scanner return the whole response as one token, which is the
        // page's HTML.
        String html = new Scanner(new URL(page.toString()).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains(sdkServer.lastOrderNo() + ": 30.0元, 未支付")); // the page's unpaid order
    }

    @Test
    public void theWebPayPagesAlipayAnswersThePageAndTheGame() throws Exception {
        sdkServer.setConfig("paywebview", 1);
        press("sdk init");
        for (boolean paid : new boolean[]{false, true}) {
            // PayTask.paid decides the answer of the Alipay call, set before each round to cover
            // the failure first and then the success.
            PayTask.paid = paid;
            press("sdk pay");
            WebViewFragment web = shown(started(TYActivity.class), WebViewFragment.class);
            int before = heard().size();
            ((TYWebViewJS) shadowOf(web.mWebView).getJavascriptInterface("tysdk")).changeActivity("alipay_pay",
                    "{\"param1\":\"" + Base64.encodeToString("total=30&amp;subject=gem".getBytes(), Base64.NO_WRAP)
                            + "\",\"param2\":\"30\",\"param3\":\"\"}", "cb");
            assertEquals(asList(paid ? "sdk paymentSuccess[支付成功, 30.0]" : "sdk paymentError[支付失败, 30.0]"), result(before));
            // The page hears the same outcome through a javascript: URL that calls cb with the
            // result text.
            assertEquals("javascript:cb(\"" + (paid ? "支付成功" : "支付失败") + "\")", shadowOf(web.mWebView).getLastLoadedUrl());
        }
    }

    @Test
    public void aFirstChargeCouponChosenInTheChooserLowersThePrice() throws Exception {
        realName(ADULT);
        // Claims a coupon for the user before the pay screen loads its coupon list.
        done(cb -> NetHandler.getCoupon(1, TYAppService.token, TYAppService.appid, cb)); // 满30减5, 游戏首充券
        openPay();
        ((ViewGroup) view(pay, Ry.id.tysdkn_rg_pay_list_layout)).getChildAt(1).performClick(); // 支付宝
        view(pay, Ry.id.tysdkn_tv_game_pay_change_discount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChooseDiscountFragment chooser = shown(screen, ChooseDiscountFragment.class);
        ListView coupons = view(chooser, Ry.id.tysdkn_lv_choose_discount);
        // Lays out the list rows so that row 1 and its choose view exist to be clicked.
        shadowOf(coupons).populateItems();
        coupons.getChildAt(1).findViewById(Ry.id.tysdkn_ll_choose_choose_coupon).performClick(); // usable: a first charge
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a coupon closes the chooser and shows the pay page again.
        assertTrue(pay.isVisible());
        // The coupon takes 5 off before the rate applies: (30 − 5) × 0.8 = 20.00.
        assertTrue(payButton(), payButton().startsWith("立即支付 ¥20.00")); // (30 - 5) × 0.8
        toPay(Ry.id.tysdkn_tv_go_app);
        assertEquals(20.0, sdkServer.order(sdkServer.lastOrderNo()).amount, 0);
        // The order sent to the server carries both the reduced amount and the chosen coupon's id.
        assertEquals(1, sdkServer.order(sdkServer.lastOrderNo()).couponId);
    }

    @Test
    public void aPayConfigWithoutCouponsOrRateStillPricesTheOrder() throws Exception {
        realName(ADULT);
        // Replaces parts of the server's pay type reply with no coupons, no coupon setting and
        // only two pay types.
        sdkServer.setReply("getPaytype_coupon", "coupon", null); // the user has none
        sdkServer.setReply("getPaytype_coupon", "coupon_setting", 0);
        sdkServer.setReply("getPaytype_coupon", "payway", JsonParser.parseString("[{key:alipay,name:支付宝},{key:gamepay,name:宇币}]"));
        sdkServer.setReply("getpayaccount", "rate", 0); // no discount rate
        // Fetches the account data again so that the zero rate is in place before the pay screen
        // opens.
        done(cb -> NetHandler.getpayaccount(cb));
        openPay();
        // With no rate, the price stays at 30; the prefix "¥30.0" matches 30.0 as well as 30.00.
        assertTrue(payButton(), payButton().startsWith("立即支付 ¥30.0"));
        toPay(Ry.id.tysdkn_tv_go_app);
        // The order amount is the full 30 too.
        assertEquals(30.0, sdkServer.order(sdkServer.lastOrderNo()).amount, 0);
    }

    @Test
    public void aCouponWorthMoreThanTheOrderBringsThePriceToZeroWhereTheDecimalIsAComma() throws Exception {
        // A coupon with condition '0' and value 10 is worth more than the 5 order.
        sdkServer.setReply("getPaytype_coupon", "coupon", JsonParser.parseString("[{id:9,type:6,value:10,condition:'0',"
                + "title:无门槛券,not_get:0,user_discount:0,end_time:'2099-01-01 00:00:00'}]"));
        TYPayParam cheap = GameActivity.sdkPayParam();
        cheap.money = 5.0;
        // The prices are formatted in a locale where the decimal mark is a comma.
        inGerman(() -> {
            openPay(cheap);
            ((ViewGroup) view(pay, Ry.id.tysdkn_rg_pay_list_layout)).getChildAt(1).performClick(); // 支付宝
            // 5 × 0.8 = 4.00 before any coupon has been chosen.
            assertTrue(payButton(), payButton().startsWith("立即支付 ¥4.00")); // 5 at 8折
            view(pay, Ry.id.tysdkn_tv_game_pay_change_discount).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView coupons = view(shown(screen, ChooseDiscountFragment.class), Ry.id.tysdkn_lv_choose_discount);
            shadowOf(coupons).populateItems();
            coupons.getChildAt(1).findViewById(Ry.id.tysdkn_ll_choose_choose_coupon).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // 4 − 10 would be negative, so the price shows 0; checking only "¥0" accepts either
            // decimal mark.
            assertTrue(payButton(), payButton().startsWith("立即支付 ¥0"));
        });
    }

    @Test
    public void thePayScreenIsMadeAgainWhenTheSystemRestoresIt() throws Exception {
        press("sdk pay");
        // Rebuilds the pay screen from the intent that "sdk pay" started, as the system does when
        // it restores an activity, and checks that the game pay page comes back with its price.
        pay = shown(recreated(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()), GamePayFragment.class);
        assertTrue(payButton(), payButton().startsWith("立即支付 ¥30.00"));
    }
}
