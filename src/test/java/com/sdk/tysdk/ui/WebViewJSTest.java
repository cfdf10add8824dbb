/*
 * Robolectric tests of the user centre's web page and of the calls the page makes through its
 * JavaScript bridge. Before each test, openPage starts a bridge thread, opens TYActivity on a gift
 * page with a title, and keeps the WebViewFragment it shows. onBridge gets the "tysdk" interface
 * from the shadow WebView, runs a call on the bridge thread, waits for it to return, and then
 * calls network(); js() wraps the common changeActivity(action, params, "cb") form. The bridge
 * answers the page by loading a javascript:cb(...) URL, and answer() reads back only the latest
 * one.
 */
package com.sdk.tysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.tysdk.SdkHost;
import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.fragment.ChangePasswordFragment;
import com.sdk.tysdk.fragment.ImgeBrowseFragment;
import com.sdk.tysdk.fragment.NewsFragment;
import com.sdk.tysdk.fragment.PayTyFragment;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.utils.Ry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** Web pages in the user centre (WebViewFragment) and the page's calls through the JS bridge (TYWebViewJS). */
public class WebViewJSTest extends SdkHost {

    private HandlerThread bridge;
    private TYActivity centre;
    /**
     * The fragment shown for the opened page, whose mWebView holds the registered "tysdk"
     * interface.
     */
    private WebViewFragment page;

    @Before
    public void openPage() throws Exception {
        bridge = new HandlerThread("JavaBridge"); // the thread a WebView calls its JS interfaces on
        bridge.start();
        // The URL and title are handed to the activity, which started() then picks up and shown()
        // reads the displayed fragment from.
        TYActivity.newInstance(game, "http://127.0.0.1:18081/page/gift", "礼包中心");
        centre = started(TYActivity.class);
        page = shown(centre, WebViewFragment.class);
    }

    @After
    public void stopBridge() {
        bridge.quit();
    }

    /** The page calls tysdk.changeActivity(action, params, "cb"). */
    private void js(String action, String params) {
        onBridge(tysdk -> tysdk.changeActivity(action, params, "cb"));
    }

    /** The page calls the bridge object "tysdk" (on the WebView's bridge thread), then its answers run. */
    private void onBridge(Consumer<TYWebViewJS> call) {
        // This is the object the fragment registered under the name the page uses, so calls reach
        // the same instance that a real page would.
        final TYWebViewJS tysdk = (TYWebViewJS) shadowOf(page.mWebView).getJavascriptInterface("tysdk");
        final CountDownLatch done = new CountDownLatch(1);
        // The latch is counted down only after the call returns, so await ends once the bridge
        // method has finished on the bridge thread.
        new Handler(bridge.getLooper()).post(() -> {
            call.accept(tysdk);
            done.countDown();
        });
        try {
            // If the call does not finish within five seconds, the test fails here instead of
            // hanging.
            assertTrue(done.await(5, TimeUnit.SECONDS));
            network();
        } catch (InterruptedException e) {
            // Interruption is rethrown as an AssertionError, so callers need not declare
            // InterruptedException.
            throw new AssertionError(e);
        }
    }

    /** What the page was last answered. */
    private String answer() {
        // Replies reach the page as loaded javascript: URLs, so the last loaded URL is the last
        // answer.
        return shadowOf(page.mWebView).getLastLoadedUrl();
    }

    @Test
    public void theWebViewShowsItsSpinnerUntilLoadedAndHandsThePageAPickedFile() throws Exception {
        ProgressWebView web = page.mWebView;
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The WebView's first child is its progress indicator, which stays visible until progress
        // reaches 100.
        assertEquals(View.VISIBLE, web.getChildAt(0).getVisibility());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, web.getChildAt(0).getVisibility());
        // A one-slot array holds the chooser's result, because the lambda cannot assign a local
        // variable.
        final Uri[][] picked = new Uri[1][];
        chrome.onShowFileChooser(web, uris -> picked[0] = uris, null); // <input type="file">
        Uri image = Uri.parse("content://media/external/images/media/9");
        // An OK result with the image's URI is returned for request code 142, and the chrome
        // client passes it on to the file callback.
        shadowOf(centre).receiveResult(forResult(centre, 142), Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked[0][0]);
    }

    @Test
    public void thePageWithItsBottomButtonAndTheAnswersGoingBackToIt() throws Exception {
        assertEquals("礼包中心", this.<TextView>view(page, Ry.id.tysdkn_webview_title).getText().toString());
        // The first load adds the session token to the page address as a query parameter.
        assertEquals("http://127.0.0.1:18081/page/gift?token=" + TYAppService.token, answer());
        js("showbotton", "{\"param1\":1,\"param2\":\"\",\"param3\":\"去充值\"}");
        TextView bottom = view(page, Ry.id.tysdkn_webview_bottom_btn);
        // param3 of showbotton becomes the bottom button's label.
        assertEquals("去充值", bottom.getText().toString());
        bottom.performClick();
        network();
        // A click on the bottom button answers the page with an empty string.
        assertEquals("javascript:cb(\"\")", answer());
        js("hastyyapp", "{}");
        assertEquals("javascript:cb(\"0\")", answer()); // the platform app is not installed
        js("checkdailog", "{\"param1\":\"确定领取?\",\"param2\":\"领取\",\"param3\":\"算了\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        network();
        // The positive button answers with its own label, taken from param2.
        assertEquals("javascript:cb(\"领取\")", answer());
        js("inputtext", "{\"param1\":3,\"param2\":\"请输入昵称\",\"param3\":\"\",\"param4\":\"确定\"}");
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(Ry.id.tysdkn_dialog_input_et)).setText("hero");
        input.findViewById(Ry.id.tysdkn_dialog_inputtext_pos).performClick();
        network();
        // inputtext answers with two arguments: the typed text and an empty second string.
        assertEquals("javascript:cb(\"hero\",\"\")", answer());
        js("inputpaypassword", "{\"param1\":\"30\"}");
        Dialog pass = ShadowDialog.getLatestDialog();
        ((EditText) pass.findViewById(Ry.id.tysdkn_passwordEdt)).setText("246810");
        pass.findViewById(Ry.id.tysdkn_dialog_pay_goto).performClick();
        network();
        // inputpaypassword answers with the typed password.
        assertEquals("javascript:cb(\"246810\")", answer());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        js("uploadfile", "{\"param1\":2}"); // up to 2 photos: pick one, 确认 uploads it
        AlertDialog photos = ShadowAlertDialog.getLatestAlertDialog();
        photos.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button starts picking from the album, and album(centre) supplies a picture
        // before the upload is confirmed.
        album(centre);
        photos.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The upload finishes off the test thread, so the test polls until the answer carries an
        // escaped JSON array of URLs.
        waitFor(() -> answer().startsWith("javascript:cb(\"[\\\"http"));
        // The answer embeds a JSON array inside cb's quotes, with its quotes escaped; removing the
        // backslashes shows the single uploaded address.
        assertEquals("javascript:cb(\"[\"http://127.0.0.1:18081/img/1.jpg\"]\")", answer().replace("\\", ""));
        js("closewebview", "{}");
        assertTrue(centre.isFinishing());
    }

    @Test
    public void changeAccountImgUploadsTheNewAvatar() throws Exception {
        // changeAccountImg takes no parameters, so it is passed as a method reference and runs on
        // the bridge thread like any other call.
        onBridge(TYWebViewJS::changeAccountImg);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // 相册
        network();
        album(centre);
        // The new avatar shows up in the user info only after the upload completes, hence the
        // wait.
        waitFor(() -> TYAppService.tyuserinfo.getAvatar().startsWith("http://127.0.0.1:18081/img/"));
    }

    @Test
    public void pageEventsOpenTheirScreensAndDialogs() throws Exception {
        js("giftdailog", "{\"param1\":\"领取成功\",\"param2\":\"礼包码\",\"param3\":\"复制\",\"param4\":\"AB12\"}");
        // param4 of giftdailog is the code that the dialog displays.
        assertEquals("AB12", text(ShadowDialog.getLatestDialog(), Ry.id.tysdkn_dialog_code));
        js("dailog", "{\"param1\":\"提示\",\"param2\":\"已领取\",\"param3\":\"知道了\",\"param4\":1}");
        assertEquals("已领取", text(ShadowDialog.getLatestDialog(), Ry.id.tysdkn_only_dialog_tv2));
        js("messagedilog", "{\"param1\":\"公告\",\"param2\":\"维护通知\",\"param3\":\"关闭\"}");
        assertEquals("维护通知", text(ShadowDialog.getLatestDialog(), Ry.id.tysdkn_dialog_message_content));
        js("versionupdate", "{\"param1\":\"http://127.0.0.1:18081/download/game.apk\"}");
        ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_show_dialog_update_btn).performClick();
        // The update button starts an activity whose data is exactly the address from param1.
        assertEquals("http://127.0.0.1:18081/download/game.apk", next().getDataString());
        js("toast", "{\"param1\":\"支付密码修改成功\"}");
        assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
        // Besides the toast, this call leaves hassetpaypassword at 1.
        assertEquals(1, TYAppService.hassetpaypassword);
        js("closered", "{\"param1\":1}");
        assertTrue(TYAppService.hasnewnotice);

        js("viewhref", "{\"param1\":\"http://127.0.0.1:18081/page/news/1\"}"); // the address alone
        // viewhref opens a new WebViewFragment, and its load also carries the token.
        assertEquals("http://127.0.0.1:18081/page/news/1?token=" + TYAppService.token,
                shadowOf(shown(centre, WebViewFragment.class).mWebView).getLastLoadedUrl());
        js("viewhref", "{\"param1\":\"http://127.0.0.1:18081/page/news/2\",\"param2\":\"公告\"}"); // and its title
        assertEquals("公告", this.<TextView>view(shown(centre, WebViewFragment.class), Ry.id.tysdkn_webview_title).getText().toString());
        // param2 is a JSON array passed as a string, so its quotes are escaped twice.
        js("showpicture", "{\"param1\":1,\"param2\":\"[\\\"http://127.0.0.1:18081/img/1.jpg\\\",\\\"http://127.0.0.1:18081/img/2.jpg\\\"]\"}");
        // param1 is a zero-based position: index 1 in a two-picture list shows as 2/2.
        assertEquals("2/2", this.<TextView>view(shown(centre, ImgeBrowseFragment.class), Ry.id.tysdkn_image_browse_index_tv)
                .getText().toString());
        js("paytyb", "{}");
        shown(centre, PayTyFragment.class);
        // jumpui names the target fragment by its class name in param1.
        js("jumpui", "{\"param1\":\"ChangePasswordFragment\",\"param2\":\"\"}");
        shown(centre, ChangePasswordFragment.class);
        js("gotoindex", "{}"); // the main screen opens where the new system message is
        shown(centre, NewsFragment.class);

        js("swichuser", "{}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        network();
        assertFalse(TYFactory.getTYApi().isLogin());
        assertTrue(centre.isFinishing());
        // stopExit stops the process exit that gamefinished makes and returns it as text, and the
        // home intent checked next is started by that same call.
        assertEquals("System.exit(0)", stopExit(() -> js("gamefinished", "{}")));
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void pageCallsToOtherAppsStartThem() throws Exception {
        String download = "http://127.0.0.1:18081/download/app.apk"; // the platform app is not installed
        // Each row holds an action, its params, and the expected start of the data of the activity
        // it launches; the last four fall back to the download address.
        String[][] calls = {
                {"startqq", "{\"param1\":\"800012345\",\"param2\":\"1\"}", "mqqwpa://im/chat?chat_type=crm&uin=800012345&version=1"},
                {"startqqgroup", "{\"param1\":\"k1\"}", "mqqopensdkapi://bizAgent/qm/qr?url="},
                {"calltelphone", "{\"param1\":\"4001234567\"}", "tel:4001234567"},
                {"newviewhref", "{\"param1\":\"http://127.0.0.1:18081/page/news\"}", "http://127.0.0.1:18081/page/news"},
                {"webtoappordownload", "{\"param1\":\"tyapp://welfare\"}", download},
                {"starttyyapp", "{\"param1\":1,\"param2\":\"welfare\"}", download},
                {"NewOpenApp", "{\"param1\":\"{}\"}", download},
                {"openappbyscheme", "{}", download}};
        for (String[] call : calls) {
            js(call[0], call[1]);
            // The action name is the failure message, and startsWith is used because some targets
            // add more after the checked prefix, such as the group key after url=.
            assertTrue(call[0], next().getDataString().startsWith(call[2]));
        }
        js("opennewapp", "{\"param1\":\"com.other.game\",\"param2\":\"k\",\"param3\":\"v\"}");
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
        new TYWebViewJS(page.mWebView, centre).changeActivity("onWebBack", "{}", "cb"); // a bridge with no callback
        // Called on that separately built bridge, onWebBack leaves the user centre open.
        assertFalse(centre.isFinishing());
        js("onWebBack", "{}"); // nothing to go back to in the page: the user centre closes
        assertTrue(centre.isFinishing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes the next launched activity's intent off the application's queue, so one
     * launch is checked exactly once.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
