/*
 * Runs the SDK's init, login, register, password-reset and saved-account flows through the game's
 * buttons and the SDK dialogs. Each test sets sdkServer's answers with setConfig and reads back
 * its SMS codes with smsCode. Every test starts logged out, with the init flag cleared by
 * loggedOut, and most call init first. Steps move from dialog to dialog with next, which polls
 * until a different dialog with a given view is in front. click and logining return only what the
 * game heard during that step, so each assertion sees a single step's effect.
 */
package com.sdk.tysdk;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.db.UserInfo;
import com.sdk.tysdk.db.impl.UserLoginInfodao;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.UserStatasUtils;
import com.sdk.tysdk.utils.WriteToFileUtils;
import com.weltania.android.platform.GameHost;
import com.weltania.host.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import tysdkserver.SdkServer;

/** initSDK and the login dialog, from the game stand-in's "sdk init" / "sdk login" against the SDK server stand-in. */
public class InitLoginTest extends GameHost {

    @Before
    public void loggedOut() {
        UserStatasUtils.logout(game); // statics kept from an earlier test in this sandbox
        TYSDKManager.firstrequestPermissions = false;
        // Cleared so that init() waits for this test's own init to succeed instead of passing at
        // once.
        TYAppService.sIsInitSuccess = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's shared storage
    }

    @Test
    public void initGetsTheConfig() throws Exception {
        init();
        // Only initSuccess is heard, and init leaves the game name filled in.
        assertEquals(asList("sdk initSuccess"), heard());
        assertTrue(TYFactory.getTYApi().isInit());
        assertEquals("测试游戏", TYAppService.game_name);
    }

    @Test
    public void initRefusesMissingKeysAndKeysTheServerDoesNotKnow() throws Exception {
        // The first three runs each blank one public TYParam field through reflection. The fourth
        // run, with the empty key, keeps every field but sets the client key to 0000. Each run
        // starts from a fresh GameActivity.sdkParam().
        for (String key : asList("TY_APPID", "TY_CLIENTID", "TY_CLIENTKEY", "")) {
            TYParam param = GameActivity.sdkParam();
            if (key.isEmpty())
                param.TY_CLIENTKEY = "0000";
            else
                TYParam.class.getField(key).set(param, "");
            TYFactory.getTYApi().initSDK(game, param, () -> game.show("sdk initSuccess"));
            // A blank field is named in the toast as key + " is null"; the unknown client key gets
            // the application-parameter error toast.
            String toast = key.isEmpty() ? "应用参数错误" : key + " is null";
            until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        settle();
        // None of the four runs may reach the success callback, even after settle.
        assertEquals(emptyList(), heard());
    }

    @Test
    public void updateOpensTheDownloadAndSkipGoesOnUnlessForced() throws Exception {
        // update=1 makes init show the update dialog, with updateContent as the first list item.
        sdkServer.setConfig("update", 1);
        sdkServer.setConfig("updateContent", "1.1: 新活动");
        press("sdk init");
        Dialog update = next(null, Ry.id.tysdkn_update_listview);
        assertEquals("1.1: 新活动", this.<ListView>view(update, Ry.id.tysdkn_update_listview).getAdapter().getItem(0));
        click(update, Ry.id.tysdkn_show_dialog_update_btn);
        Intent download = shadowOf(game).getNextStartedActivity();
        // Updating opens the download link with ACTION_VIEW and leaves init unfinished.
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:18081/download/game.apk", download.getAction() + " " + download.getDataString());
        assertFalse(TYAppService.sIsInitSuccess);

        press("sdk init");
        // Passing the old dialog demands a new dialog instance, not the one still on record.
        update = next(update, Ry.id.tysdkn_update_listview);
        // The skip button finishes init, so the game hears initSuccess.
        assertEquals(asList("sdk initSuccess"), click(update, Ry.id.tysdkn_show_dialog_update_btn_pass));

        sdkServer.setConfig("forceUpdate", 1);
        press("sdk init");
        update = next(update, Ry.id.tysdkn_update_listview);
        // forceUpdate=1 hides the skip row.
        assertEquals(View.GONE, view(update, Ry.id.tysdkn_show_dialog_update_pass).getVisibility());
        press("sdk login"); // a forced update keeps the SDK uninitialised: no login, the update again
        assertTrue(ShadowToast.showedToast("未初始化"));
        next(update, Ry.id.tysdkn_update_listview);
    }

    @Test
    public void loginThroughTheDialogSavesTheAccountAndLogsItInNextTime() throws Exception {
        init();
        Dialog login = loginDialog();
        TextView pass = view(login, Ry.id.tysdkn_login_pass);
        click(login, Ry.id.tysdkn_password_show_rl);
        // The eye button switches the password field between visible and hidden input types, and a
        // second click restores hiding.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pass.getInputType());
        click(login, Ry.id.tysdkn_password_show_rl);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pass.getInputType());
        submit(login, "tytest", "123456");
        // The game hears the uid, 10002, together with the account name.
        assertEquals(asList("sdk loginSuccess[10002, tytest]"), logining("tytest"));
        assertTrue(TYFactory.getTYApi().isLogin());
        // The account is stored both in the database, as its last entry, and first in the
        // saved-accounts file.
        assertEquals("tytest", UserLoginInfodao.getInstance(game).getUserInfoLast().username);
        assertEquals("tytest", WriteToFileUtils.getUserInfo().get(0).username);
        // A game notice dialog is in front after the login.
        assertTrue(shows(Ry.id.tysdkn_loging_gamenotice_title));

        // the next time: the last account logs in by itself, unless 切换账号 stops it
        UserStatasUtils.logout(game);
        // With the account saved, login skips the dialog and goes straight to the logining wait.
        press("sdk login");
        assertEquals(asList("sdk loginSuccess[10002, tytest]"), logining("tytest"));
        UserStatasUtils.logout(game);
        press("sdk login");
        // Pressing switch during the logining wait stops the automatic login.
        click(next(null, Ry.id.tysdkn_dialog_logining_root), Ry.id.tysdkn_dialog_logining_switch);
        // Runs the wait out to show that nothing logs in by itself.
        later(1500);
        settle();
        assertTrue(shows(Ry.id.tysdkn_login_root) && !TYFactory.getTYApi().isLogin());
        // loginDialog fails if pressing login is heard at all, so this proves auto login stays
        // off.
        loginDialog(); // no auto login now
    }

    @Test
    public void aRequiredRealNameMustBeFilledIn() throws Exception {
        // idcardcanskip=0 makes the real-name form mandatory, so its skip button is gone.
        sdkServer.setConfig("idcardcanskip", 0);
        init();
        // The first pass closes the form and the second fills it in. Only the second pass logs in,
        // which is why heard holds just initSuccess and loginSuccess at indexes 0 and 1.
        for (boolean fillIn : new boolean[]{false, true}) {
            Dialog login = loginDialog();
            submit(login, "tytest", "123456");
            Dialog realName = next(login, Ry.id.tysdkn_dialog_real_name_root);
            assertEquals(View.GONE, view(realName, Ry.id.tysdkn_real_name_skip).getVisibility());
            if (fillIn) {
                type(realName, Ry.id.tysdkn_real_name_name_et, "张三");
                type(realName, Ry.id.tysdkn_real_name_id_et, "11010519491231002X");
                click(realName, Ry.id.tysdkn_real_name_commit);
                until(() -> !realName.isShowing());
                assertEquals(asList("sdk initSuccess", "sdk loginSuccess[10002, tytest]", "sdk realName[张三, 11010519491231002X]"),
                        asList(heard().get(0), heard().get(1), press("sdk realname").get(0)));
            } else {
                click(realName, Ry.id.tysdkn_real_name_close); // back to the login dialog, not logged in
                assertTrue(shows(Ry.id.tysdkn_login_root) && !TYFactory.getTYApi().isLogin());
            }
        }
    }

    @Test
    public void notInitialisedIsRefused() throws Exception {
        Field init = TYSDKManager.class.getDeclaredField("init"); // a fresh process
        init.setAccessible(true);
        // A static field, so the target object is null.
        init.set(null, false);
        // Nothing is heard, a network-check toast appears, and no dialog is ever shown.
        assertEquals(emptyList(), press("sdk login"));
        assertEquals("SDK未初始化成功请检查网络!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void savedAccountsComeFromTheDatabaseOrTheFileAndArePickedAndDeleted() throws Exception {
        init();
        WriteToFileUtils.writeToLoc("tytest2", "123456"); // from another game on this device: filled in, not logged in
        Dialog login = loginDialog();
        assertEquals("tytest2 123456", text(login, Ry.id.tysdkn_login_username) + " " + text(login, Ry.id.tysdkn_login_pass));

        UserLoginInfodao.getInstance(game).saveUserLoginInfo("tytest", "123456");
        UserLoginInfodao.getInstance(game).saveUserLoginInfo("tytest2", "123456");
        view(login, Ry.id.tysdkn_login_username_s).performClick();
        Dialog history = ShadowDialog.getLatestDialog();
        ListView list = view(history, Ry.id.tysdkn_dialog_account_listview);
        // The dropdown lists the newest saved account first.
        assertEquals(asList("tytest2", "tytest"), names(list));
        // Deleting tytest2 removes it from the list, the database and the file, and clears the
        // username field it had filled in.
        row(list, 0).findViewById(Ry.id.tysdkn_item_account_delete_iv).performClick();
        assertEquals(asList("tytest"), names(list));
        assertEquals("", text(login, Ry.id.tysdkn_login_username)); // the deleted one was filled in
        assertFalse(UserLoginInfodao.getInstance(game).findUserLoginInfoByName("tytest2"));
        // The file then holds no accounts at all, since tytest was only ever saved in the
        // database.
        assertTrue(WriteToFileUtils.getUserInfo().isEmpty());
        // Picking a row closes the dropdown and fills in both fields.
        row(list, 0).performClick();
        assertFalse(history.isShowing());
        assertEquals("tytest 123456", text(login, Ry.id.tysdkn_login_username) + " " + text(login, Ry.id.tysdkn_login_pass));
    }

    @Test
    public void savedAccountsStayInTheAppsOwnFilesWithAnyCharacters() throws Exception {
        init();
        // An '=' in a password and non-ASCII names must survive the round trip through the file.
        WriteToFileUtils.writeToLoc("tytest", "a=b=c");
        WriteToFileUtils.writeToLoc("玩家一", "密码123");
        List<String> saved = new ArrayList<>();
        for (UserInfo info : WriteToFileUtils.getUserInfo())
            saved.add(info.username + "/" + info.password);
        // The later write is read back first.
        assertEquals(asList("玩家一/密码123", "tytest/a=b=c"), saved);
        // The file lives under the app's own files directory, not in the shared external storage
        // that loggedOut mounted.
        assertTrue(new File(game.getFilesDir(), "tyysdk/userinfo.txt").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "tyysdk/userinfo.txt").exists());
    }

    @Test
    public void afterRegisteringTheTypedAccountLogsInNotTheSavedOrTheNewOne() throws Exception {
        init();
        Dialog login = loginDialog();
        // A saved account exists, yet the dialog after registering must show the new account
        // instead of it.
        UserLoginInfodao.getInstance(game).saveUserLoginInfo("tytest", "123456");
        Dialog register = register(login, "13900001111", "abc123");
        type(register, Ry.id.tysdkn_reg_code_et, sdkServer.smsCode("13900001111"));
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null); // the login after registering stops at 网络错误
        click(register, Ry.id.tysdkn_reg_commit);
        Dialog again = next(register, Ry.id.tysdkn_login_root);
        settle();
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        // The login dialog comes back filled with the registered phone and password.
        assertEquals("13900001111 abc123", text(again, Ry.id.tysdkn_login_username) + " " + text(again, Ry.id.tysdkn_login_pass));
        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, the account typed now is the one that logs in, with uid 10005.
        submit(again, "tytest2", "123456");
        assertEquals(asList("sdk loginSuccess[10005, tytest2]"), logining("tytest2"));
    }

    @Test
    public void anAccountListFailureStillReachesTheUserAndTheGame() throws Exception {
        init();
        // Makes login errors reach the game as loginError lines.
        press("sdk login errors on");
        Dialog login = loginDialog();
        // With the server stopped, the login request fails.
        sdkServer.stop();
        int before = heard().size();
        submit(login, "tytest", "123456");
        until(() -> heard().size() > before);
        // Restarted before the assertions, so a failed assertion still leaves a server for later
        // tests.
        sdkServer = SdkServer.start();
        // The heard line doubles as the assertion message. It must start with code -1 and the
        // connection-failure text, which the toast also shows.
        assertTrue(heard().get(before), heard().get(before).startsWith("sdk loginError[-1, 网络连接失败"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络连接失败"));
    }

    @Test
    public void aPhoneWithSeveralUsernamesAsksWhichOne() throws Exception {
        init();
        Dialog login = loginDialog();
        // A phone number linked to several usernames opens a chooser preset to the first one,
        // tytest.
        submit(login, "13800138000", "123456");
        Dialog choice = next(login, Ry.id.tysdkn_login_account_username_tv);
        assertEquals("tytest", text(choice, Ry.id.tysdkn_login_account_username_tv));
        view(choice, Ry.id.tysdkn_input_account_root_ll).performClick();
        ListView names = view(ShadowDialog.getLatestDialog(), Ry.id.tysdkn_dialog_trumpet_listview);
        assertEquals(asList("tytest", "tytest2"), names(names));
        // Choosing the second row, tytest2, and then confirming logs that username in.
        row(names, 1).performClick();
        click(choice, Ry.id.tysdkn_login_account_commit_tv);
        assertEquals(asList("sdk loginSuccess[10005, tytest2]"), logining("tytest2"));
    }

    @Test
    public void aWrongPasswordGoesBackToTheDialogAndReachesTheGameWhenAsked() throws Exception {
        init();
        // Both passes use a wrong password; only the second pass, with errors switched on, may be
        // heard by the game.
        for (boolean errorsOn : new boolean[]{false, true}) {
            if (errorsOn)
                press("sdk login errors on");
            int before = heard().size();
            Dialog login = loginDialog();
            submit(login, "tytest", "654321");
            // Passing the old dialog requires a fresh login dialog after the failure.
            next(login, Ry.id.tysdkn_login_root);
            assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
            assertEquals(errorsOn ? asList("sdk loginError[10002, 账号或密码错误]") : emptyList(), heard().subList(before, heard().size()));
            assertFalse(TYFactory.getTYApi().isLogin());
        }
    }

    @Test
    public void phoneRegisterWithItsSmsCodeThenLogsIn() throws Exception {
        init();
        Dialog login = loginDialog();
        Dialog register = register(login, "13900001111", "abc123");
        // A wrong code is refused with a toast, and the dialog stays open for a retry.
        type(register, Ry.id.tysdkn_reg_code_et, "x");
        click(register, Ry.id.tysdkn_reg_commit);
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(register, Ry.id.tysdkn_reg_code_et, sdkServer.smsCode("13900001111"));
        click(register, Ry.id.tysdkn_reg_commit);
        // The phone number itself becomes the account name, with uid 10007.
        assertEquals(asList("sdk loginSuccess[10007, 13900001111]"), logining("13900001111"));
    }

    @Test
    public void oneKeyRegisterSavesTheNewAccountAndLogsIn() throws Exception {
        init();
        // Opens the one-key register dialog.
        view(loginDialog(), Ry.id.tysdkn_login_back_right).performClick();
        Dialog register = ShadowDialog.getLatestDialog();
        type(register, Ry.id.tysdkn_et_pwd, "abc123");
        click(register, Ry.id.tysdkn_pwd_register_commit);
        // Committing before tysdkn_pay_tyb_item_1 is clicked is refused with the agreement toast.
        assertEquals("请同意注册协议和隐私政策", ShadowToast.getTextOfLatestToast());
        view(register, Ry.id.tysdkn_pay_tyb_item_1).performClick();
        click(register, Ry.id.tysdkn_pwd_register_commit);
        // The saved-accounts file reads as null until the first account is written.
        until(() -> WriteToFileUtils.getUserInfo() != null);
        // The server assigns the name tyyx10006, and both the file and the database keep the new
        // account with its password.
        assertEquals("tyyx10006", WriteToFileUtils.getUserInfo().get(0).username);
        assertEquals("abc123", UserLoginInfodao.getInstance(game).getUserInfoLast().password);
        assertEquals(asList("sdk loginSuccess[10007, tyyx10006]"), logining("tyyx10006"));
    }

    @Test
    public void forgottenPasswordIsSetAgainBySmsCode() throws Exception {
        init();
        Dialog login = loginDialog();
        view(login, Ry.id.tysdkn_login_wj).performClick();
        Dialog forget = ShadowDialog.getLatestDialog();
        type(forget, Ry.id.tysdkn_dialog_forget_input1, "tytest");
        type(forget, Ry.id.tysdkn_dialog_phone_et, "13900000000");
        // Sending the code with a phone not linked to the account is refused by a toast.
        click(forget, Ry.id.tysdkn_dialog_forget_b1);
        until(() -> "账号与手机号不匹配".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, Ry.id.tysdkn_dialog_phone_et, "13800138000");
        click(forget, Ry.id.tysdkn_dialog_forget_b1);
        // The matching phone makes the server hold an SMS code, which is typed back.
        until(() -> sdkServer.smsCode("13800138000") != null);
        type(forget, Ry.id.tysdkn_dialog_forget_input4, sdkServer.smsCode("13800138000"));
        type(forget, Ry.id.tysdkn_dialog_forget_input2, "newpw1");
        type(forget, Ry.id.tysdkn_dialog_forget_input3, "newpw1");
        click(forget, Ry.id.tysdkn_dialog_forget_b2);
        until(() -> !forget.isShowing());
        // The success toast ends with a space, and it is matched exactly.
        assertEquals("找回密码成功 ", ShadowToast.getTextOfLatestToast());
        // The login dialog under the closed reset dialog now accepts the new password.
        submit(login, "tytest", "newpw1");
        assertEquals(asList("sdk loginSuccess[10002, tytest]"), logining("tytest"));
    }

    @Test
    public void withoutStorageAccessTheTipAsksForIt() throws Exception {
        init();
        UserLoginInfodao.getInstance(game).saveUserLoginInfo("tytest", "123456");
        // Denies all-files access through the app-op for this app's uid and package.
        shadowOf(game.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                game.getApplicationInfo().uid, game.getPackageName(), AppOpsManager.MODE_ERRORED);
        press("sdk login");
        // A short clock step lets the permission tip appear.
        later(5);
        click(next(null, Ry.id.tysdkn_permission_Ok_tv), Ry.id.tysdkn_permission_Ok_tv);
        // OK asks for the permission with request code 4546 and opens the all-files-access
        // settings.
        assertEquals(4546, shadowOf(game).getLastRequestedPermission().requestCode);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(game).getNextStartedActivity().getAction());
        Dialog login = ShadowDialog.getShownDialogs().get(0); // under the tip
        assertEquals("", text(login, Ry.id.tysdkn_login_username)); // saved accounts need the storage
        view(login, Ry.id.tysdkn_login_username_s).performClick();
        // Opening the saved-account dropdown without storage access shows a toast and asks again
        // with request code 456.
        assertEquals("请打开SD卡读写权限", ShadowToast.getTextOfLatestToast());
        assertEquals(456, shadowOf(game).getLastRequestedPermission().requestCode);
    }

    // ------------------------------------------------------------------ helpers

    /** "sdk init" and its answer. */
    private void init() throws InterruptedException {
        press("sdk init");
        // Polls the static flag that loggedOut cleared.
        until(() -> TYAppService.sIsInitSuccess);
    }

    /** "sdk login": the login dialog (no auto login: the last account isn't saved or auto login is off). */
    private Dialog loginDialog() throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        // Nothing may be heard from pressing login alone.
        assertEquals(emptyList(), press("sdk login"));
        // Passing the previous latest dialog makes the call wait for a new login dialog.
        return next(before, Ry.id.tysdkn_login_root);
    }

    private void submit(Dialog login, String account, String pwd) throws InterruptedException {
        type(login, Ry.id.tysdkn_login_username, account);
        type(login, Ry.id.tysdkn_login_pass, pwd);
        // Only commits what was typed; the caller waits for whatever follows.
        click(login, Ry.id.tysdkn_login_commit);
    }

    /** The "logining" dialog for account: its wait, the login, the real-name form skipped; what the game heard. */
    private List<String> logining(String account) throws InterruptedException {
        int before = heard().size();
        // The logining dialog must show this account.
        assertEquals(account, text(next(null, Ry.id.tysdkn_dialog_logining_root), Ry.id.tysdkn_dialog_logining_account));
        // Moves past the logining wait so the login goes through.
        later(1500);
        // The real-name form follows the login when skipping is allowed, and it is skipped here.
        click(next(null, Ry.id.tysdkn_real_name_skip), Ry.id.tysdkn_real_name_skip);
        return heard().subList(before, heard().size());
    }

    /** Waits for a dialog other than before that has this view. */
    /** The login dialog's 注册: the register dialog with the phone's SMS code sent and the password typed. */
    private Dialog register(Dialog login, String phone, String password) throws InterruptedException {
        view(login, Ry.id.tysdkn_login_zc).performClick();
        Dialog register = next(login, Ry.id.tysdkn_reg_dilog_root);
        type(register, Ry.id.tysdkn_reg_phone_et, phone);
        click(register, Ry.id.tysdkn_reg_send_code);
        // Waits until the server holds the SMS code; the caller types it, or a wrong one.
        until(() -> sdkServer.smsCode(phone) != null);
        type(register, Ry.id.tysdkn_reg_pwd_et, password);
        return register;
    }

    private Dialog next(Dialog before, int viewId) throws InterruptedException {
        // Compares by identity, so a new dialog is needed even with the same layout. With before
        // null, any showing dialog that has the view will do.
        until(() -> ShadowDialog.getLatestDialog() != before && shows(viewId));
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the latest dialog shows and has this view. */
    private static boolean shows(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, so a matching dialog underneath does not count.
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(Dialog dialog, int id) {
        // Unchecked cast: a wrong V fails with ClassCastException at the call site.
        return (V) dialog.findViewById(id);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks a view of the dialog; returns what the game heard. */
    private List<String> click(Dialog dialog, int id) throws InterruptedException {
        int before = heard().size();
        dialog.findViewById(id).performClick();
        // heard is read only after settle, so lines that the click causes later are counted.
        settle();
        return heard().subList(before, heard().size());
    }

    private static View row(ListView list, int position) {
        // Builds a row through the adapter rather than taking one laid out in the list, so clicks
        // reach whatever listeners getView attached.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((UserInfo) list.getAdapter().getItem(i)).username);
        return names;
    }
}
