/*
 * Covers the user centre that the game's "sdk main view" opens: the left menu, 我的 with its grid,
 * and the fragments each entry leads to, with the server calls they make. The helpers menuItem and
 * mineItem click by position and then wait for the network, so each index must match the order of
 * the server config. Several tests check results by logging in again, where login returns null on
 * success or the error text on failure, then reading TYAppService.tyuserinfo. sdkServer replies
 * can be overridden before the centre opens, to cover missing fields.
 */
package com.sdk.tysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.tysdk.SdkHost;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.fragment.AccountTradeFra;
import com.sdk.tysdk.fragment.ActionFragment;
import com.sdk.tysdk.fragment.AddIDFragment;
import com.sdk.tysdk.fragment.BindPhoneFragment;
import com.sdk.tysdk.fragment.ChangePasswordFragment;
import com.sdk.tysdk.fragment.CurrentGameFragment;
import com.sdk.tysdk.fragment.GiftCenterFra;
import com.sdk.tysdk.fragment.MineFragment;
import com.sdk.tysdk.fragment.MyDiscountFragment;
import com.sdk.tysdk.fragment.NewsFragment;
import com.sdk.tysdk.fragment.OtherFragment;
import com.sdk.tysdk.fragment.RealNameFragment;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.utils.Ry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The user centre (TYActivity) from the game's "sdk main view": its menu and each fragment with its server calls. */
public class UserCentreTest extends SdkHost {

    @Test
    public void mainViewOpensTheMenuFromTheConfigAndMine() throws Exception {
        // refused when nobody is logged in
        TYUserInfo user = TYAppService.tyuserinfo;
        // With no user info, the centre is refused with a toast and no activity starts; the user
        // is put back right after so the rest of the test runs logged in.
        TYAppService.tyuserinfo = null;
        press("sdk main view");
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TYAppService.tyuserinfo = user;

        // Credited before the centre opens, so that 我的 shows the balance as 100.00.
        sdkServer.credit("tytest", 100, 0);
        TYActivity centre = centre();
        ListView menu = centre.findViewById(Ry.id.tysdkn_main_left_lisview);
        // The left menu holds five entries; tests use 0 我的, 1 当前游戏, 3 消息 and 4 其他.
        assertEquals(5, menu.getAdapter().getCount());
        MineFragment mine = shown(centre, MineFragment.class);
        assertEquals("tytest", this.<TextView>view(mine, Ry.id.tysdkn_mine_nick_name_tv).getText().toString());
        assertEquals("宇币: 100.00", this.<TextView>view(mine, Ry.id.tysdkn_mine_yubi_tv).getText().toString());

        // the avatar: 相册 -> the picked image is uploaded and becomes the user's avatar
        view(mine, Ry.id.tysdkn_mine_avatar_iv).performClick();
        pickImage(centre);
        // The avatar becomes the server's image URL once the upload has finished.
        assertTrue(TYAppService.tyuserinfo.getAvatar(), TYAppService.tyuserinfo.getAvatar().startsWith("http://127.0.0.1:18081/img/"));
    }

    @Test
    public void mineShowsAConfigOfFewerThanEightItems() throws Exception {
        List<Map<String, Object>> items = new ArrayList<>();
        for (String[] item : new String[][]{{"绑定手机", "BindPhoneFragment"}, {"实名认证", "RealNameFragment"}, {"修改密码", "ChangePasswordFragment"}})
            items.add(Map.of("title", item[0], "url", item[1], "img", "", "integral", 0));
        sdkServer.setConfig("new_main_item", items);
        // The new config is only read at init, so "sdk init" is pressed again before the centre
        // opens.
        press("sdk init");
        GridView grid = view(shown(centre(), MineFragment.class), Ry.id.tysdkn_mine_gv);
        assertEquals(3, grid.getAdapter().getCount());
        // Grid items keep the config order, so position 2 is 修改密码.
        assertEquals("修改密码", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(Ry.id.tysdkn_text_feature_name_id)).getText().toString());
    }

    @Test
    public void backFromASecondLevelScreenReturnsToMineThenCloses() throws Exception {
        TYActivity centre = centre();
        mineItem(centre, BindPhoneFragment.class, 0);
        // The first Back returns from 绑定手机 to 我的; the second Back closes the centre, which still
        // shows 我的 while it finishes.
        for (int i = 0; i < 2; i++) { // Back: 绑定手机 -> 我的, then the user centre closes
            assertFalse(centre.isFinishing());
            // Back is sent as a down and an up event, as a real key press would be.
            for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP})
                centre.dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
            network();
            shown(centre, MineFragment.class);
        }
        assertTrue(centre.isFinishing());
    }

    @Test
    public void giftCentreClaimsACodeCopiesItAndListsMyGifts() throws Exception {
        GiftCenterFra gifts = mineItem(centre(), GiftCenterFra.class, 3);
        ListView list = view(gifts, Ry.id.tysdkn_lv_current_game);
        // Three gifts come from the server, but the one that has not started yet is left out of
        // the list.
        assertEquals(2, list.getAdapter().getCount()); // the one not started yet is left out
        row(list, 0).findViewById(Ry.id.tysdkn_bt_gift_center).performClick(); // 充值礼包 (listed first) before any recharge
        network();
        // The recharge gift is refused until the user has recharged.
        assertEquals("充值后才能领取该礼包", ShadowToast.getTextOfLatestToast());
        row(list, 1).findViewById(Ry.id.tysdkn_bt_gift_center).performClick();
        network();
        Dialog code = ShadowDialog.getLatestDialog();
        // Claiming the second gift shows its code in a dialog, and the copy button puts the same
        // code on the clipboard.
        assertEquals("XS8K2P", ((TextView) code.findViewById(Ry.id.tysdkn_dialog_code)).getText().toString());
        code.findViewById(Ry.id.tysdkn_dialog_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XS8K2P", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        view(gifts, Ry.id.tysdkn_tv_cunhao_case).performClick(); // 我的礼包
        network();
        ListView mine = view(gifts, Ry.id.tysdkn_lv_cunhao_case);
        // Only the gift just claimed is listed under 我的礼包, and its 使用 button shows the same code
        // again.
        assertEquals(1, mine.getAdapter().getCount());
        row(mine, 0).findViewById(Ry.id.tysdkn_bt_gift_center).performClick(); // 使用: shows the code again
        assertEquals("XS8K2P", ((TextView) ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_dialog_code)).getText().toString());
    }

    @Test
    public void giftsWithoutTheClaimedFieldAreListedAsClaimable() throws Exception {
        // The reply lacks the claimed field, and the gift must still be listed as one to claim.
        sdkServer.setReply("getGiftList", "datalist", List.of(Map.of("gift_id", "g1", "title", "新手礼包", "content", "金币x1000",
                "remain", 3, "is_recharge_gift", 0, "start_time", "2020-01-01 00:00:00", "app_only", 0))); // no hasgetgift
        TYActivity centre = centre();
        assertEquals(1, this.<ListView>view(mineItem(centre, GiftCenterFra.class, 3), Ry.id.tysdkn_lv_current_game).getAdapter().getCount());
        ViewPager pages = view(menuItem(centre, CurrentGameFragment.class, 1), Ry.id.tysdkn_welfare_center_vp);
        // The first pager page holds a child fragment, which is the new gift list.
        Fragment newGifts = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(0).getChildFragmentManager().getFragments().get(0);
        assertEquals(1, this.<ListView>view(newGifts, Ry.id.tysdkn_new_gift_lv).getAdapter().getCount());
    }

    @Test
    public void currentGameTabsShowGiftsActionsAndDiscountsAndAnActionOpensItsPage() throws Exception {
        TYActivity centre = centre();
        CurrentGameFragment welfare = menuItem(centre, CurrentGameFragment.class, 1);
        ViewPager pages = view(welfare, Ry.id.tysdkn_welfare_center_vp);
        assertEquals(0, pages.getCurrentItem());
        view(welfare, Ry.id.tysdkn_welfare_coupon_tv).performClick();
        // The coupon tab is page 2, and the action tab below is page 1, although it sits between
        // them.
        assertEquals(2, pages.getCurrentItem());
        view(welfare, Ry.id.tysdkn_welfare_action_tv).performClick();
        network();
        assertEquals(1, pages.getCurrentItem());
        // The action page is reached through the pager adapter, whose getItem(1) is the
        // ActionFragment.
        ListView actions = ((ActionFragment) ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(1)).getView()
                .findViewById(Ry.id.tysdkn_action_lv);
        assertEquals(2, actions.getAdapter().getCount());
        row(actions, 0).findViewById(Ry.id.tysdkn_item_action_content_ll).performClick();
        network();
        // Opening the first action loads its page with the user's token appended.
        assertEquals("http://127.0.0.1:18081/page/rebate?token=" + TYAppService.token, page(centre));
    }

    @Test
    public void currentGameOpenedAgainFromTheMenuShowsItsOwnPages() throws Exception {
        press("sdk logout");
        // The centre is opened from the logout dialog's gift button this time, rather than from
        // "sdk main view".
        ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_logout_gife).performClick(); // 当前游戏 on its gift tab
        TYActivity centre = started(TYActivity.class);
        menuItem(centre, MineFragment.class, 0);
        ViewPager pages = view(menuItem(centre, CurrentGameFragment.class, 1), Ry.id.tysdkn_welfare_center_vp);
        // Once 当前游戏 has been left and opened again, the first page's view must sit in this pager
        // and not in the one from before.
        assertEquals(pages, ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(0).getView().getParent());
    }

    @Test
    public void newsOpensAMessageAndOtherOpensAccountTradeSortedAndItsRows() throws Exception {
        TYActivity centre = centre();
        ListView news = view(menuItem(centre, NewsFragment.class, 3), Ry.id.tysdkn_lv_news);
        assertEquals(3, news.getAdapter().getCount());
        // Clicking the first message opens its web page, /news/1, with the token.
        news.performItemClick(null, 0, 0);
        network();
        assertEquals("http://127.0.0.1:18081/page/news/1?token=" + TYAppService.token, page(centre));

        // Entry 4's fragment view is itself the list, with 账号交易 first.
        ListView other = (ListView) menuItem(centre, OtherFragment.class, 4).getView();
        other.performItemClick(null, 0, 0); // 账号交易
        network();
        AccountTradeFra trade = shown(centre, AccountTradeFra.class);
        ListView list = view(trade, Ry.id.tysdkn_list_account_trade);
        // The trade list opens sorted newest first, and the 价格 tab re-sorts it dearest first.
        assertEquals("45级法师", titleOf(list, 0)); // newest first
        view(trade, Ry.id.tysdkn_tv_type_high).performClick();
        network();
        assertEquals("70级刺客", titleOf(list, 0)); // dearest first
        // The platform app is not installed, so the row opens a download link instead.
        row(list, 0).findViewById(Ry.id.tysdkn_rl_trade).performClick(); // the platform app is not installed: its download
        assertEquals("http://127.0.0.1:18081/download/app.apk",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void accountTradeListsATradeWithoutAnImage() throws Exception {
        // A trade with no image field must still be listed with its title.
        sdkServer.setReply("getRoleTrade", "roledeallist", List.of(Map.of("order_id", "T1004", "title", "50级牧师",
                "content", "全套时装", "buyer_price", "120.0", "time", "2026-01-01 00:00:00"))); // no image
        TYActivity centre = centre();
        ((ListView) menuItem(centre, OtherFragment.class, 4).getView()).performItemClick(null, 0, 0); // 账号交易
        network();
        assertEquals("50级牧师", titleOf(view(shown(centre, AccountTradeFra.class), Ry.id.tysdkn_list_account_trade), 0));
    }

    @Test
    public void bindPhoneWithItsSmsCode() throws Exception {
        BindPhoneFragment bind = mineItem(centre(), BindPhoneFragment.class, 0);
        this.<EditText>view(bind, Ry.id.tysdkn_et_phone_number).setText("13912345678");
        TextView getCode = view(bind, Ry.id.tysdkn_btn_get_code);
        getCode.performClick();
        network();
        assertEquals("发送中,请耐心等待！", ShadowToast.getTextOfLatestToast());
        // While the code is pending, the button shows a countdown ending in 秒.
        assertTrue(getCode.getText().toString().endsWith("秒"));
        // The code is read from the server for the number that was typed, as the user would read
        // it from an SMS.
        this.<EditText>view(bind, Ry.id.tysdkn_et_code).setText(sdkServer.smsCode("13912345678"));
        view(bind, Ry.id.tysdkn_btn_bind_phone).performClick();
        network();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Logging in again shows that the phone was stored on the server and not only on the
        // screen.
        assertNull(login("tytest", "123456"));
        assertEquals("13912345678", TYAppService.tyuserinfo.getPhone());
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheRepeat() throws Exception {
        ChangePasswordFragment change = mineItem(centre(), ChangePasswordFragment.class, 2);
        // Each entry reads old, new and repeat: first a repeat that does not match, then a wrong
        // old password, then a valid change.
        String[] tries = {"123456 abc123 abc124", "654321 abc123 abc123", "123456 abc123 abc123"};
        String[] says = {"密码两次输入不一致，请重新输入！", "原密码错误", "修改成功！"};
        for (int i = 0; i < tries.length; i++) {
            String[] typed = tries[i].split(" ");
            this.<EditText>view(change, Ry.id.tysdkn_et_old_password).setText(typed[0]);
            this.<EditText>view(change, Ry.id.tysdkn_et_new_password).setText(typed[1]);
            this.<EditText>view(change, Ry.id.tysdkn_et_confirm_password).setText(typed[2]);
            view(change, Ry.id.tysdkn_btn_change_password).performClick();
            network();
            // The mismatch is caught even though the old password is right, while the wrong old
            // password is refused by the server.
            assertEquals(says[i], ShadowToast.getTextOfLatestToast());
        }
        // After the change, the old password fails and the new one logs in.
        assertEquals("账号或密码错误", login("tytest", "123456"));
        assertNull(login("tytest", "abc123"));
    }

    @Test
    public void screensComeBackWhenTheSystemRecreatesThem() throws Exception {
        // The centre opens on 消息 because there is a new message, so the first round needs no
        // switch.
        press("sdk main view"); // the user centre, opened where the new message is
        for (Class<? extends Fragment> type : List.of(NewsFragment.class, MyDiscountFragment.class, ChangePasswordFragment.class)) {
            // The other fragments are reached by starting the centre with the fragment's simple
            // name.
            if (type != NewsFragment.class) TYActivity.newInstanceSwitchFrg(game, type.getSimpleName(), "");
            // Each activity is rebuilt from the intent that started it, and the named fragment
            // must show again.
            shown(recreated(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()), type);
        }
    }

    @Test
    public void subAccountSwitchLogsOutForTheGameToLogInAgainAsIt() throws Exception {
        TYActivity centre = centre();
        ListView subs = view(mineItem(centre, AddIDFragment.class, 6), Ry.id.tysdkn_add_id_rl);
        // Two sub-accounts are listed, and the first is marked as the current one.
        assertEquals(2, subs.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(subs, 0).findViewById(Ry.id.tysdkn_item_id_current_tv).getVisibility());
        String second = TYAppService.tyuserinfo.getLoginbean().getSubaccount().get(1).getMem_id();
        subs.performItemClick(null, 1, 1);
        // Confirming the switch logs out and closes the centre, so the game must log in again.
        ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_dialog_confirm).performClick();
        network();
        assertTrue(centre.isFinishing());
        assertFalse(TYFactory.getTYApi().isLogin());
        assertNull(login("tytest", "123456"));
        // The next login comes back as the chosen sub-account, whose mem_id equals the new uid.
        assertEquals(second, TYAppService.tyuserinfo.getUid() + "");
    }

    @Test
    public void subAccountAddedThroughTheDialogIsListedByName() throws Exception {
        AddIDFragment ids = mineItem(centre(), AddIDFragment.class, 6);
        // A name of only a space is refused with a toast; then 仓库号 is added.
        for (String name : new String[]{" ", "仓库号"}) {
            view(ids, Ry.id.tysdkn_add_id_add_tv).performClick();
            Dialog add = ShadowDialog.getLatestDialog();
            ((EditText) add.findViewById(Ry.id.tysdkn_dialog_add_id_new_name)).setText(name);
            add.findViewById(Ry.id.tysdkn_dialog_id_sure).performClick();
            network();
            if (name.equals(" ")) assertEquals("请输入小号名称", ShadowToast.getTextOfLatestToast()); // refused
        }
        ListView subs = view(ids, Ry.id.tysdkn_add_id_rl);
        assertEquals(3, subs.getAdapter().getCount());
        // The new sub-account is third, shown with its number and name, and logging in again shows
        // the server kept the nickname.
        assertEquals("小号3: 仓库号", ((TextView) row(subs, 2).findViewById(Ry.id.tysdkn_item_id_name_tv)).getText().toString());
        assertNull(login("tytest", "123456"));
        assertEquals("仓库号", TYAppService.tyuserinfo.getLoginbean().getSubaccount().get(2).getNickname());
    }

    @Test
    public void realNameChecksTheIdNumber() throws Exception {
        TYActivity centre = centre();
        RealNameFragment real = mineItem(centre, RealNameFragment.class, 1);
        this.<EditText>view(real, Ry.id.tysdkn_real_name_name_et).setText("张三");
        this.<EditText>view(real, Ry.id.tysdkn_real_name_id_et).setText("110105194912310021");
        view(real, Ry.id.tysdkn_real_name_commit).performClick();
        network();
        // The first ID number is refused; the same number ending in X instead of 1 is accepted.
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
        this.<EditText>view(real, Ry.id.tysdkn_real_name_id_et).setText("11010519491231002X");
        view(real, Ry.id.tysdkn_real_name_commit).performClick();
        network();
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        // The user's real flag becomes 1, and the centre returns to 我的.
        assertEquals(1, TYAppService.tyuserinfo.getReal());
        shown(centre, MineFragment.class); // back to 我的
    }

    /** Taps the left menu's item i. */
    private <F extends Fragment> F menuItem(TYActivity centre, Class<F> type, int i) throws InterruptedException {
        ((ListView) centre.findViewById(Ry.id.tysdkn_main_left_lisview)).performItemClick(null, i, i);
        // Waits for the requests the new fragment sends before it is looked up.
        network();
        return shown(centre, type);
    }

    /** Taps the item i of 我的's grid. */
    private <F extends Fragment> F mineItem(TYActivity centre, Class<F> type, int i) throws InterruptedException {
        // The grid positions follow the config: 0 绑定手机, 1 实名认证, 2 修改密码, 3 礼包, 6 小号管理.
        this.<GridView>view(shown(centre, MineFragment.class), Ry.id.tysdkn_mine_gv).performItemClick(null, i, i);
        network();
        return shown(centre, type);
    }

    private static View row(ListView list, int i) {
        // Builds the row afresh from the adapter, so it works even before the list is laid out.
        return list.getAdapter().getView(i, null, list);
    }

    private static String titleOf(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(Ry.id.tysdkn_tv_trade_title)).getText().toString();
    }

    /** The address of the web page the user centre shows. */
    private static String page(TYActivity centre) {
        // Only valid while the centre shows a WebViewFragment; the page is the address last loaded
        // in its web view.
        return shadowOf(shown(centre, WebViewFragment.class).mWebView).getLastLoadedUrl();
    }

    /** Answers the photo choice dialog with 相册 and the album with an image. */
    private static void pickImage(Activity activity) throws InterruptedException {
        // The neutral button of the photo choice dialog is 相册.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        network();
        album(activity);
        // Waits until the avatar is an http URL, which means the upload has finished.
        waitFor(() -> TYAppService.tyuserinfo.getAvatar().startsWith("http"));
    }
}
