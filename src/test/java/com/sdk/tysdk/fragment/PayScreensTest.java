/*
 * Walks the user centre's screens for buying 宇币, the VIP card, recharge discounts and my coupons
 * against the test server. It drives them by clicks, then checks the prices shown, the toasts, and
 * the server's 宇币 and orders. Screens are reached either through the centre's lists and mine grid
 * or straight from TYActivity.newInstanceSwitchFrg. Prices, rows and dialogs arrive with network
 * answers, so each check first waits on the main looper. Balance payments go through the 免密
 * dialog, which confirmNoSecret presses.
 */
package com.sdk.tysdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.Ry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The user centre's pay screens: buy 宇币 (PayTyFragment), the VIP card, recharge discounts and my coupons. */
public class PayScreensTest extends PayHost {

    /** The screen the float menu opens for tag (TYActivity.newInstanceSwitchFrg). */
    TYActivity open(String tag, String action) throws Exception {
        // The start is launched from the game activity; started asserts the recorded start is a
        // TYActivity and builds it from that same intent, so tag and action travel in the intent.
        TYActivity.newInstanceSwitchFrg(game, tag, action);
        return started(TYActivity.class);
    }

    /** The mine grid's item at index in the user centre: the item's screen. */
    <F extends Fragment> F fromMineGrid(int index, Class<F> type) throws Exception {
        // centre() leaves the centre on the 我的 page, whose MineFragment holds the grid; index
        // counts grid items from 0, so in these tests 7 is VIP会员 and 4 is 我的优惠券.
        TYActivity centre = centre();
        GridView grid = view(find(centre, MineFragment.class), Ry.id.tysdkn_mine_gv);
        grid.performItemClick(null, index, 0);
        return find(centre, type);
    }

    /**
     * Package and pay-method rows are added only after the server answers, so counting children
     * before this wait would see an empty group.
     */
    static ViewGroup loaded(Fragment f, int id) throws Exception {
        ViewGroup group = (ViewGroup) f.getView().findViewById(id);
        waitFor(() -> group.getChildCount() > 0);
        return group;
    }

    /**
     * Waits until the latest dialog is showing and holds the 免密 confirm button, then presses it
     * and hands the dialog back.
     */
    static Dialog confirmNoSecret() throws Exception {
        Dialog dialog = dialogWith(Ry.id.tysdkn_dialog_no_secret_confirm_pay_tv);
        dialog.findViewById(Ry.id.tysdkn_dialog_no_secret_confirm_pay_tv).performClick();
        return dialog;
    }

    /**
     * True only when every dialog Robolectric recorded has closed, loading dialogs included.
     */
    static boolean noDialogShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing())
                return false;
        return true;
    }

    @Test
    public void buyCurrencyWithTheBalance() throws Exception {
        // With 0 宇币 and a balance of 50, the first tier of 6 宇币 at 8折 costs 6 × 0.8 = 4.80, shown
        // with 余额 already chosen since no method is clicked.
        sdkServer.credit("tytest", 0, 50);
        TYActivity centre = centre();
        ((ListView) centre.findViewById(Ry.id.tysdkn_main_left_lisview)).performItemClick(null, 2, 0); // 充值
        PayTyFragment buy = find(centre, PayTyFragment.class);
        assertEquals(4, loaded(buy, Ry.id.tysdkn_ll_yubi_package_list_id).getChildCount()); // 6, 30, 98, 198 宇币
        assertEquals(3, loaded(buy, Ry.id.tysdkn_ll_gift_info).getChildCount()); // 余额, 支付宝, 微信
        assertEquals("余额4.80元", ((TextView) view(buy, Ry.id.tysdkn_pay_tyb_right_pay)).getText().toString()); // 6 at 8折
        view(buy, Ry.id.tysdkn_pay_tyb_right_pay).performClick();
        confirmNoSecret();
        waitFor(() -> centre.isFinishing()); // then back: a menu page, so the centre closes
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The server now holds exactly the 6 宇币 of the tier bought.
        assertEquals(6.0, sdkServer.tyb("tytest"), 0);
        assertTrue(noDialogShowing()); // nor the loading dialog
    }

    @Test
    public void buyCurrencyExternallyCreditsOnceTheOrderIsPaid() throws Exception {
        TYActivity screen = open(PayTyFragment.TAG, "");
        PayTyFragment buy = find(screen, PayTyFragment.class);
        // Child 1 of the method row is 支付宝, given the order 余额, 支付宝, 微信; choosing it relabels the
        // button with the same 4.80.
        loaded(buy, Ry.id.tysdkn_ll_gift_info).getChildAt(1).performClick(); // 支付宝
        assertEquals("支付宝4.80元", ((TextView) view(buy, Ry.id.tysdkn_pay_tyb_right_pay)).getText().toString());
        view(buy, Ry.id.tysdkn_pay_tyb_right_pay).performClick();
        // External pay shows the check dialog and starts an outside activity whose URI carries the
        // server's order number as order_no.
        Dialog check = dialogWith(Ry.id.tysdkn_tv_go_app);
        assertEquals(sdkServer.lastOrderNo(), Uri.parse(shadowOf(screen).getNextStartedActivity().getDataString())
                .getQueryParameter("order_no"));
        // The order is marked paid before tysdkn_tv_go_app is pressed, so the check finds it paid,
        // the screen finishes and 6 宇币 are credited.
        sdkServer.markPaid(sdkServer.lastOrderNo());
        check.findViewById(Ry.id.tysdkn_tv_go_app).performClick();
        waitFor(() -> screen.isFinishing());
        assertEquals(6.0, sdkServer.tyb("tytest"), 0);
    }

    @Test
    public void vipCardFromTheMineGridWithTheFirstBuyDiscount() throws Exception {
        sdkServer.credit("tytest", 100, 0);
        // 100 宇币 less the 15 the card costs leaves the 85 asserted at the end.
        CardFragment card = fromMineGrid(7, CardFragment.class); // VIP会员
        assertEquals(2, loaded(card, Ry.id.tysdkn_ll_gift_info).getChildCount()); // 月卡, 季卡
        view(card, Ry.id.tysdkn_pb_news).performClick();
        confirmNoSecret();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(85.0, sdkServer.tyb("tytest"), 0); // 30 at 首开5折
    }

    @Test
    public void aBalanceEqualToThePriceBuysTheCurrencyAndACouponFromAnEarlierTapIsNotSentAgain() throws Exception {
        // A balance of exactly 4 and a 满6减3 coupon: the default tier costs (6 − 3) × 0.8 = 2.40,
        // and the typed 5 later costs 5 × 0.8 = 4.00, equal to the balance.
        sdkServer.credit("tytest", 0, 4);
        sdkServer.setReply("getPayDiscount", "coupon", JsonParser.parseString("[{id:3,type:5,value:3,condition:'6',"
                + "title:充值券,not_get:0,user_discount:0,end_time:'2099-01-01 00:00:00'}]")); // 满6减3
        PayTyFragment buy = find(open(PayTyFragment.TAG, ""), PayTyFragment.class);
        loaded(buy, Ry.id.tysdkn_ll_gift_info);
        TextView pay = view(buy, Ry.id.tysdkn_pay_tyb_right_pay);
        assertEquals("余额2.40元", pay.getText().toString()); // (6 - 3) at 8折
        pay.performClick();
        // Closing the 免密 dialog instead of confirming leaves the coupon this first tap chose
        // unused; the later order must not carry it.
        dialogWith(Ry.id.tysdkn_dialog_pay__no_secret_close_rl).findViewById(Ry.id.tysdkn_dialog_pay__no_secret_close_rl).performClick();
        // The amount is typed under a German locale, where decimals use a comma, yet the price
        // must still read 4.00.
        inGerman(() -> ((TextView) view(buy, Ry.id.tysdkn_pay_tyb_item_6_et)).setText("5")); // a typed amount: no coupon
        assertEquals("余额4.00元", pay.getText().toString());
        pay.performClick();
        confirmNoSecret();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // couponId 0 on the last order means no coupon went with it, and 4 paid from a balance of
        // 4 gives 5 宇币.
        assertEquals(0, sdkServer.order(sdkServer.lastOrderNo()).couponId);
        assertEquals(5.0, sdkServer.tyb("tytest"), 0);
    }

    @Test
    public void aTypedAmountEqualToTheOnlyTierOfAGiftConfigPaysInFull() throws Exception {
        // A 返宇币 config with one tier, 50 at 90: typing exactly 50 must show 50.00, not 50 × 0.9 =
        // 45.00.
        sdkServer.setReply("getPayDiscount", "type", 2); // 返宇币
        sdkServer.setReply("getPayDiscount", "discountList", JsonParser.parseString("[{amount:50,discount:90,remain:55,present:5}]"));
        PayTyFragment buy = find(open(PayTyFragment.TAG, ""), PayTyFragment.class);
        loaded(buy, Ry.id.tysdkn_ll_gift_info);
        ((TextView) view(buy, Ry.id.tysdkn_pay_tyb_item_6_et)).setText("50");
        assertEquals("余额50.00元", ((TextView) view(buy, Ry.id.tysdkn_pay_tyb_right_pay)).getText().toString());
    }

    @Test
    public void aVipCardPaysWithABalanceEqualToItsPriceWhereTheDecimalIsAComma() throws Exception {
        // 15 宇币 is exactly the card's price, 30 at 5折; paying under a German locale must still
        // accept it and leave 0.
        sdkServer.credit("tytest", 15, 0);
        CardFragment card = fromMineGrid(7, CardFragment.class); // VIP会员
        loaded(card, Ry.id.tysdkn_ll_gift_info);
        inGerman(() -> view(card, Ry.id.tysdkn_pb_news).performClick());
        confirmNoSecret();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0.0, sdkServer.tyb("tytest"), 0); // 30 at 首开5折
    }

    @Test
    public void aCouponClaimedInTheRechargeDiscountsIsListedInMyCoupons() throws Exception {
        // Opens the current-game page with RechargeDiscountFra as its action, the same call the
        // float menu's 折扣专区 makes.
        TYActivity screen = open(CurrentGameFragment.TAG, RechargeDiscountFra.TAG); // the float menu's 折扣专区
        RechargeDiscountFra discounts = find(screen, RechargeDiscountFra.class);
        ListView rows = view(discounts, Ry.id.tysdkn_lv_discount);
        waitFor(() -> rows.getAdapter().getCount() == 4); // the first-charge discount and 3 coupons
        // Rows are built straight from the adapter with no recycled view, so each check reads a
        // fresh row rather than the ListView's laid-out children.
        View first = rows.getAdapter().getView(0, null, rows), coupon = rows.getAdapter().getView(1, null, rows);
        assertEquals("首充折扣", ((TextView) first.findViewById(Ry.id.tysdkn_tv_cz_discount_name)).getText().toString());
        assertEquals("8.0折", ((TextView) first.findViewById(Ry.id.tysdkn_tv_cz_discount_num)).getText().toString());
        TextView obtain = coupon.findViewById(Ry.id.tysdkn_tv_obtain);
        assertEquals("立即领取", obtain.getText().toString());
        obtain.performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Row 1 is rebuilt until its button reads 已领取, which shows the list reloaded after the
        // claim.
        waitFor(() -> "已领取".equals(((TextView) rows.getAdapter().getView(1, null, rows)
                .findViewById(Ry.id.tysdkn_tv_obtain)).getText().toString()));

        // fromMineGrid opens a second centre; the claimed coupon must show once under 未使用, none
        // under 已使用, and the discount screen opened first must still be open.
        MyDiscountFragment mine = fromMineGrid(4, MyDiscountFragment.class); // 我的优惠券
        waitFor(() -> "未使用(1)".equals(((TextView) view(mine, Ry.id.tysdkn_tv_unused)).getText().toString()));
        assertEquals("已使用(0)", ((TextView) view(mine, Ry.id.tysdkn_tv_have_used)).getText().toString());
        assertEquals(1, ((ListView) view(mine, Ry.id.tysdkn_lv_my_discount)).getAdapter().getCount());
        assertFalse(screen.isFinishing());
    }
}
