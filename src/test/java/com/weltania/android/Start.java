package com.weltania.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.tysdk.db.impl.UserLoginInfodao;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.fragment.GamePayFragment;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.SdkHost;
import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.bean.MainItemBean;
import com.sdk.tysdk.bean.QuickIconListBean;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.ui.FloatWindowView;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.Ry;
import com.weltania.android.platform.GameHost;
import com.weltania.android.utils.BRDevtool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The start (README): the application from the manifest, the splash, the game stand-in; presses each of the
 * game's controls in turn and prints what each step gave, then the devtool rows. Controls added to the game
 * stand-in are pressed too; add other steps at the end of start().
 */
public class Start extends GameHost {

    /**
     * The step name is padded to 16 characters and left-aligned, so the outcomes line up in one
     * column.
     */
    private void print(String step, Object what) {
        System.out.println(String.format("%-16s -> %s", step, what));
    }

    @Override
    protected boolean agreedBefore() {
        // Returning false makes GameHost store the agreement as not given and click through the
        // dialog during setup, so the run shows the first-launch path.
        return false;
    }

    @Test
    public void start() throws Exception {
        // Setup already waited out the countdown and agreed; the stored flag is printed to show
        // whether agreeing took effect.
        print("agreement", TYAppService.getAgreement_popup().getTitle() + " (agreed after its countdown: "
                + PreferencesUtils.getAGREESPlash(splash) + ")");
        print("splash", splash.getClass().getName() + (splash.isFinishing() ? " (finished)" : ""));
        print("game main", game.getClass().getName());
        // Advancing the clock 2 s lets the devtool write its delayed start-up rows before they are
        // counted.
        later(2000);
        print("devtool start-up", devtools.rows.size() + " rows");
        // A verified user makes the login press print the onIdentify line as well.
        addUser(true);
        for (Button control : controls()) {
            String label = control.getText().toString();
            // exit is left for the end because confirming its dialog ends the process. The sdk
            // controls need the dialog-driven steps in sdkSteps instead of a bare press.
            if (label.equals("exit") || label.startsWith("sdk "))
                continue;
            print(label, press(control));
            // devtoolTest expects the automatic test to have been triggered by this point, so it
            // runs right after this press.
            if (label.equals("role toParty"))
                devtoolTest();
        }
        sdkSteps();
        print("exit", press("exit"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        print("exit dialog", shadowOf(dialog).getTitle() + " (pressing 取消: 确定 ends the process)");
        // Only the negative button is pressed; the print notes that the positive one would end the
        // process.
        press(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        print("after 取消", "dialog showing " + dialog.isShowing() + ", game finishing " + game.isFinishing());
        System.out.println("devtool rows:");
        for (String row : devtools.rows)
            System.out.println("  " + row);
    }

    /** The platform SDK's jobs through the game stand-in's "sdk ..." controls: add each job's steps here. */
    private void sdkSteps() throws Exception {
        print("sdk init", press("sdk init"));
        print("sdk status", press("sdk status"));
        // the login dialog: tytest / 123456, 登录, the "logining" dialog's wait, the real-name form skipped
        press("sdk login");
        // The latest dialog after sdk login is the login form, and its fields are filled directly.
        Dialog login = ShadowDialog.getLatestDialog();
        print("sdk login", "login dialog showing " + login.isShowing());
        ((TextView) login.findViewById(Ry.id.tysdkn_login_username)).setText("tytest");
        ((TextView) login.findViewById(Ry.id.tysdkn_login_pass)).setText("123456");
        // loggingIn clicks commit, walks through the waiting and real-name dialogs, and returns
        // the callback lines heard.
        print("sdk login", "登录 " + loggingIn(login.findViewById(Ry.id.tysdkn_login_commit)));
        // The account is kept in the SDK's local store, so the second sdk login press signs in
        // without the form.
        print("sdk login", "saved account " + UserLoginInfodao.getInstance(game).getUserInfoLast().username);
        print("sdk login", "again: the saved account logs in by itself " + loggingIn(controls().stream()
                .filter(b -> b.getText().toString().equals("sdk login")).findFirst().get()));
        print("sdk realname", press("sdk realname"));
        press("sdk setInfo");
        until(() -> "10".equals(sdkServer.role("tytest").get("rolelevel")));
        print("sdk setInfo", "server " + TYAppService.server_id + ", the SDK server has " + sdkServer.role("tytest"));
        press("sdk setInfo json");
        until(() -> "11".equals(sdkServer.role("tytest").get("rolelevel")));
        print("sdk setInfo json", "the SDK server has " + sdkServer.role("tytest"));
        print("sdk status", press("sdk status"));
        // paySteps and userCentreSteps rely on the login made above.
        paySteps();
        userCentreSteps();
    }

    /** The user centre with each menu screen, the float button and its quick menu, the logout dialog. */
    private void userCentreSteps() throws Exception {
        // Logs in through SdkHost when no login is held. A null return from SdkHost.login is
        // treated as success here.
        if (!TYFactory.getTYApi().isLogin())
            print("sdk login", "through NetHandler: " + (SdkHost.login("tytest", "123456") == null ? "logged in" : "failed"));
        // Queued start intents are cleared so the next started activity is the one this press
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        press("sdk main view");
        TYActivity centre = SdkHost.started(TYActivity.class);
        // Each screen change is followed by SdkHost.network() before the fragment shown is read.
        SdkHost.network();
        String opened = screen(centre); // where a new message is, else 我的
        ListView menu = centre.findViewById(Ry.id.tysdkn_main_left_lisview);
        List<String> screens = new ArrayList<>();
        // Each menu item is clicked by position. The fragment then visible in the content frame is
        // recorded next to the item's label.
        for (int i = 0; i < menu.getCount(); i++) {
            menu.performItemClick(null, i, i);
            SdkHost.network();
            screens.add(((MainItemBean) menu.getItemAtPosition(i)).getContent() + ": " + screen(centre));
        }
        print("sdk main view", "TYActivity opened on " + opened + ", menu " + screens);

        print("sdk float on", press("sdk float on"));
        SdkHost.network();
        // SdkHost.showWindow and tap show the float button and tap it, which opens the quick menu
        // as a popup window. Its grid items' titles are then listed.
        FloatWindowView button = FloatWindowView.getInstance(game);
        print("float button", "shown " + button.isAttachedToWindow() + ", bubble "
                + ((TextView) button.findViewById(Ry.id.tysdkn_float_tv_text)).getText());
        SdkHost.showWindow(button);
        SdkHost.tap(button);
        View quick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView grid = quick.findViewById(Ry.id.tysdkn_float_layout_gv);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++)
            items.add(((QuickIconListBean.ListBean) grid.getItemAtPosition(i)).getTitle());
        print("float tap", "quick menu " + ((TextView) quick.findViewById(Ry.id.tysdkn_yubi_tv)).getText() + " " + items);
        Dialogs.cleanDialog();
        print("sdk float off", press("sdk float off") + " button shown " + button.isAttachedToWindow());

        // The logout dialog is opened twice, once per link. The gift view's user-centre screen is
        // read through screen(), and the news view's page through the web fragment's last loaded
        // URL. Its exit button is never pressed.
        press("sdk logout");
        ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_logout_gife).performClick();
        String gifts = screen(SdkHost.started(TYActivity.class));
        press("sdk logout");
        ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_logout_commni).performClick();
        WebViewFragment page = SdkHost.shown(SdkHost.started(TYActivity.class), WebViewFragment.class);
        print("sdk logout", "dialog: 礼包 -> " + gifts + ", 资讯 -> " + shadowOf(page.mWebView).getLastLoadedUrl()
                + " (退出 calls the game's LoginOut, then exit ends the process)");
    }

    /** The screen the user centre shows. */
    private static String screen(TYActivity centre) {
        // Returns the simple name of the visible fragment in the content frame, or null when
        // nothing is visible there.
        for (Fragment f : centre.getSupportFragmentManager().getFragments())
            if (f.isVisible() && f.getId() == Ry.id.tysdkn_frame_contain)
                return f.getClass().getSimpleName();
        return null;
    }

    /** The game's "sdk pay" (30 yuan) on the SDK's pay screen: 宇币 (no balance), then 支付宝 (unpaid), then back. */
    private void paySteps() throws Exception {
        // With no token held, logs in first and stops the run if that login fails.
        if ((TYAppService.token == null || TYAppService.token.isEmpty()) // not logged in by the steps before
                && SdkHost.login("tytest", "123456") != null)
            throw new AssertionError("tytest not logged in");
        GamePayFragment pay = payScreen();
        print("sdk pay", "pay screen, " + ((ViewGroup) pay.getView().findViewById(Ry.id.tysdkn_rg_pay_list_layout)).getChildCount()
                + " pay types, " + ((TextView) pay.getView().findViewById(Ry.id.tysdkn_game_pay_no_land_topay)).getText());
        // Paying with the initially selected type, which the print labels 宇币, shows only a toast,
        // since the server balance printed beside it is empty.
        pay.getView().findViewById(Ry.id.tysdkn_game_pay_no_land_topay).performClick();
        print("sdk pay", "宇币 (balance " + sdkServer.tyb("tytest") + "): " + ShadowToast.getTextOfLatestToast());

        ((ViewGroup) pay.getView().findViewById(Ry.id.tysdkn_rg_pay_list_layout)).getChildAt(1).performClick();
        // After the second pay type is picked, pay leads either to the real-name tip or straight
        // to the check-result dialog. until() waits for whichever comes first.
        pay.getView().findViewById(Ry.id.tysdkn_game_pay_no_land_topay).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && (ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_tv_go_app) != null
                || ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_real_name_prefect_tv) != null));
        // On the real-name tip, the form is filled and submitted, and pay is pressed again, which
        // must then reach the check dialog.
        if (ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_real_name_prefect_tv) != null) {
            print("sdk pay", "支付宝: the real-name tip (30001), its 完善 opens the real-name form");
            ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_real_name_prefect_tv).performClick();
            Dialog form = dialogWith(Ry.id.tysdkn_real_name_commit);
            ((TextView) form.findViewById(Ry.id.tysdkn_real_name_name_et)).setText("张三");
            ((TextView) form.findViewById(Ry.id.tysdkn_real_name_id_et)).setText("110101199001011237");
            form.findViewById(Ry.id.tysdkn_real_name_commit).performClick();
            until(() -> !form.isShowing());
            print("sdk pay", "real-name form: " + ShadowToast.getTextOfLatestToast() + "; 立即支付 again");
            pay.getView().findViewById(Ry.id.tysdkn_game_pay_no_land_topay).performClick();
        }
        Dialog check = dialogWith(Ry.id.tysdkn_tv_go_app);
        print("sdk pay", "支付宝 " + ((TextView) pay.getView().findViewById(Ry.id.tysdkn_game_pay_no_land_topay)).getText()
                + ": order " + sdkServer.lastOrderNo() + ", its page opened ("
                + shadowOf(pay.getActivity()).getNextStartedActivity().getDataString() + "), the check-result dialog");
        // The count of lines already heard marks where the order query's callbacks start. until()
        // waits for at least one new line.
        int queried = heard().size();
        check.findViewById(Ry.id.tysdkn_tv_go_app).performClick();
        until(() -> heard().size() > queried);
        print("sdk pay", "order query: " + heard().subList(queried, heard().size()));

        // A fresh pay screen is opened and the back key pressed on it; the callbacks the game
        // hears for the abandoned payment are printed.
        pay = payScreen();
        int back = heard().size();
        pay.getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        until(() -> heard().size() > back);
        print("sdk pay", "back on the pay screen: " + heard().subList(back, heard().size()));

        // Turning paywebview on and re-running sdk init makes sdk pay open a web page instead. The
        // page's body is fetched straight from its URL.
        sdkServer.setConfig("paywebview", 1);
        press("sdk init");
        press("sdk pay");
        WebViewFragment web = SdkHost.shown(SdkHost.started(TYActivity.class), WebViewFragment.class);
        String url = shadowOf(web.mWebView).getLastLoadedUrl();
        print("sdk pay", "web pay page (paywebview on): " + url + " shows "
                + new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next());
        int paged = heard().size();
        ((TYWebViewJS) shadowOf(web.mWebView).getJavascriptInterface("tysdk")).changeActivity("alipay_pay", "{\"param1\":\""
                + Base64.encodeToString("total=30&amp;subject=gem".getBytes(), Base64.NO_WRAP) + "\",\"param2\":\"30\",\"param3\":\"\"}", "cb");
        until(() -> heard().size() > paged);
        print("sdk pay", "the page's alipay_pay (Alipay stand-in, unpaid): the page is told "
                + shadowOf(web.mWebView).getLastLoadedUrl() + ", the game heard " + heard().subList(paged, heard().size()));
        // The config is switched back and init re-run, so later steps get the native pay screen.
        sdkServer.setConfig("paywebview", 0);
        press("sdk init");
    }

    /** The pay screen the game's "sdk pay" opens (Robolectric only records the start: built here), its page loaded. */
    private GamePayFragment payScreen() throws Exception {
        press("sdk pay");
        Intent intent;
        // Robolectric only records activity starts. Intents are skipped until one for TYActivity
        // with type extra 1, so such a start must be queued.
        do intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent.getIntExtra("type", -1) != 1 || !intent.getComponent().getClassName().equals(TYActivity.class.getName()));
        // The screen is built from that intent. The one-element array lets the lambda hand back
        // the GamePayFragment, and the polling ends once that fragment has a view and a filled
        // pay-type list.
        TYActivity screen = Robolectric.buildActivity(TYActivity.class, intent).setup().get();
        final GamePayFragment[] pay = new GamePayFragment[1];
        until(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments())
                if (f instanceof GamePayFragment && f.getView() != null)
                    pay[0] = (GamePayFragment) f;
            return pay[0] != null
                    && ((ViewGroup) pay[0].getView().findViewById(Ry.id.tysdkn_rg_pay_list_layout)).getChildCount() > 0;
        });
        return pay[0];
    }

    private Dialog dialogWith(int id) throws Exception {
        // Waits until the latest dialog is showing and holds the view id, then returns that
        // dialog.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks view, waits out the "logining" dialog and skips the real-name form; what the game heard. */
    private List<String> loggingIn(View view) throws Exception {
        // The heard() size before the click marks where this login's callbacks begin.
        int before = heard().size();
        view.performClick();
        // The logining dialog's account is read first. 1500 ms of looper time then lets its wait
        // end before the real-name form is awaited.
        until(() -> ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_dialog_logining_account) != null);
        String account = ((TextView) ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_dialog_logining_account)).getText().toString();
        later(1500);
        until(() -> ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_real_name_skip) != null);
        // Skipping the real-name form and closing the game notice complete the login.
        ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_real_name_skip).performClick();
        ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_loging_gamenotice_close).performClick(); // the game notice
        // heard() returns a new list, so adding the account note at the head of its sublist
        // touches nothing shared.
        List<String> heard = heard().subList(before, heard().size());
        heard.add(0, "(logining " + account + ", real name skipped)");
        return heard;
    }

    /** The devtool's automatic test after the third onUpRole row: its activity result and permission request. */
    private void devtoolTest() throws Exception {
        // Three seconds after the toast the devtool starts DebugActivity for result with code 130.
        // Unlike DevtoolTest's helper, this loop expects such a start to be queued.
        later(3000);
        ShadowActivity.IntentForResult started;
        do started = shadowOf(game).getNextStartedActivityForResult(); while (started.requestCode != 130);
        Activity debug = Robolectric.buildActivity(BRDevtool.DebugActivity.class, started.intent).setup().get();
        print("devtool test", "started " + started.intent.getComponent().getShortClassName() + " for " + started.requestCode
                + ", result " + shadowOf(debug).getResultCode());
        // The result is handed back by hand. A second later the permission request appears, which
        // is printed.
        shadowOf(game).receiveResult(started.intent, shadowOf(debug).getResultCode(), shadowOf(debug).getResultIntent());
        later(1000);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        print("devtool test", "permission request " + request.requestCode + " " + String.join(",", request.requestedPermissions));
        // Granting WRITE_EXTERNAL_STORAGE calls the game's permission callback the way the system
        // would, ending the test's cycle.
        game.onRequestPermissionsResult(request.requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }
}
