/*
 * Static helpers shared across the SDK. show posts toasts to the main thread from any thread, and
 * the pay result methods clear TYSDKManager's listener before calling it, then close SDK screens.
 * Launching other apps goes through startIntent, which adds NEW_TASK for non-activity contexts and
 * turns a missing target into a toast. It also calls page JavaScript on the WebView thread, runs
 * Alipay on a worker thread, and keeps a per-day flag in SharedPreferences that hides the game
 * notice.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.ui.TYAppService;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK常用方法: 提示, 支付结果回调, 切换账号, 打开其它应用, 调网页js
 */
public class AppUtils {
    /** 平台App包名 */
    private static final String TYAPP_PACKAGE = "com.sdk.tyapp";
    /**
     * Package checked by isWeixinAvailible.
     */
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    /** 平台App收到的参数名 */
    private static final String TYAPP_DATA = "data";
    /**
     * Preferences file and key holding the yyyy-MM-dd day on which the notice was dismissed.
     */
    private static final String NOTICE_SP = "tysdk_game_notice";
    private static final String NOTICE_NO_SHOW_DAY = "no_show_day";

    public static void show(final Context context, final String msg) {
        // A null context is ignored silently.
        if (context == null) {
            return;
        }
        // Toasts must be created on a looper thread, so calls from other threads are posted to the
        // main one. Concatenating with "" turns a null msg into the text null.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static boolean isLand(Context context) {
        // Only LANDSCAPE counts; portrait and undefined orientations return false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static BigDecimal double2BigDecimal(double d) {
        // valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 rather than the long
        // binary expansion new BigDecimal(0.1) gives.
        return BigDecimal.valueOf(d);
    }

    public static int targetSdkVersion_get(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * 共享存储上有 tyysdk/outputlog 时输出调试日志
     */
    public static boolean isOutPutLog() {
        // Checked again on every call, so creating or deleting the marker file takes effect
        // without a restart.
        return new File(Environment.getExternalStorageDirectory(), "tyysdk/outputlog").exists();
    }

    public static boolean fileIsOnAssets(Context context, String fileName) {
        try {
            // Opening and immediately closing the asset only tests that it exists; any IOException
            // means absent.
            context.getAssets().open(fileName).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void openWebView(Context context, String url) {
        // A null or empty URL is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 退出时清空SDK的全部会话数据
     */
    public static void recycle() {
        TYAppService.clearServiceData();
    }

    /**
     * 本地退出当前账号, 关闭用户中心, 再通知游戏切换账号
     */
    public static void switchAccount(Activity activity) {
        // Logout runs first, then FinishSDkEvent closes SDK screens, then both game callbacks fire
        // if both are registered.
        UserStatasUtils.logout(activity);
        TYEvent.getDefault().post(new FinishSDkEvent());
        if (TYSDKManager.sSwitchUserCallBack != null) {
            TYSDKManager.sSwitchUserCallBack.onSwitchUser();
        }
        if (TYSDKManager.accountCallBack != null) {
            TYSDKManager.accountCallBack.onSwitchAccount();
        }
    }

    /**
     * 一次支付只回调一次: 回调游戏后清掉监听, 并关闭支付界面
     */
    public static void onPayReqSuc(Context context, String msg, double money) {
        // The listener is taken and cleared before it is called, so a repeated or reentrant result
        // finds null and the game hears of each payment only once.
        OnPaymentListener listener = TYSDKManager.sOnPaymentListener;
        TYSDKManager.sOnPaymentListener = null;
        if (listener != null) {
            listener.paymentSuccess(msg, money);
        }
        // Posted even with no listener, so the pay screen still closes.
        TYEvent.getDefault().post(new FinishSDkEvent());
    }

    public static void onPayReqFail(Context context, String msg, double money) {
        // Same read-then-clear order as onPayReqSuc, so success and failure together still produce
        // only one callback.
        OnPaymentListener listener = TYSDKManager.sOnPaymentListener;
        TYSDKManager.sOnPaymentListener = null;
        if (listener != null) {
            listener.paymentError(msg, money);
        }
        TYEvent.getDefault().post(new FinishSDkEvent());
    }

    /**
     * 在网页的UI线程调用 js 方法 func(arg)
     */
    public static void loadFunc(WebView webView, String func, String arg) {
        // JSONObject.quote turns the argument into a double-quoted JS string literal with quotes
        // and backslashes escaped: func cb with arg ok gives javascript:cb("ok").
        loadJs(webView, "javascript:" + func + "(" + JSONObject.quote(arg) + ")");
    }

    public static void loadFunc(WebView webView, String func, String arg1, String arg2) {
        loadJs(webView, "javascript:" + func + "(" + JSONObject.quote(arg1) + "," + JSONObject.quote(arg2) + ")");
    }

    private static void loadJs(final WebView webView, final String js) {
        if (webView == null) {
            return;
        }
        // Posting to the WebView runs loadUrl on that view's UI thread, however loadFunc was
        // called.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }

    public static boolean isWeixinAvailible(Context context) {
        return isInstalled(context, WEIXIN_PACKAGE);
    }

    /**
     * 平台App是否安装
     */
    public static boolean TYAPP(Context context) {
        return isInstalled(context, TYAPP_PACKAGE);
    }

    /**
     * 平台App的版本号, 没有安装为0
     */
    @SuppressWarnings("deprecation")
    public static int getTyAppVerCode(Context context) {
        try {
            // Any failure, including the package not being installed, yields 0.
            return context.getPackageManager().getPackageInfo(TYAPP_PACKAGE, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            // Any exception from the lookup, not only package not found, is treated as not
            // installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 带参数 (StartAppJson) 打开平台App, 先确认; 没有安装就去下载
     */
    public static void newOpenApp(Context context, String startAppJson) {
        // Unlike openApp, which starts the platform App directly, this asks first in a dialog.
        Intent intent = tyAppIntent(context, startAppJson);
        if (intent != null) {
            Dialogs.showGoAPPDialog(context, intent);
        }
    }

    /**
     * 带参数直接打开平台App; 没有安装就去下载
     */
    public static void openApp(Context context, String data) {
        Intent intent = tyAppIntent(context, data);
        if (intent != null) {
            startIntent(context, intent);
        }
    }

    private static Intent tyAppIntent(Context context, String data) {
        // A missing app or a missing launch intent both take the download path.
        Intent intent = TYAPP(context) ? context.getPackageManager().getLaunchIntentForPackage(TYAPP_PACKAGE) : null;
        if (intent == null) {
            // Opens the download URL from init config if there is one, otherwise just shows a
            // toast; returning null tells callers to stop.
            if (TYAppService.sNewInitSdkBean != null && !TextUtils.isEmpty(TYAppService.sNewInitSdkBean.tyyappdownloadurl)) {
                openWebView(context, TYAppService.sNewInitSdkBean.tyyappdownloadurl);
            } else {
                show(context, "请先安装平台App");
            }
            return null;
        }
        // The payload always travels under the extra key data.
        intent.putExtra(TYAPP_DATA, data);
        return intent;
    }

    /**
     * 打开其它应用并带上一个参数
     */
    public static void openApp(Context context, String packageName, String key, String value) {
        // An empty package name also gives the not-installed toast.
        Intent intent = TextUtils.isEmpty(packageName) ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            show(context, "应用未安装");
            return;
        }
        // Without a key the app opens with no extra; the value may be null.
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, value);
        }
        startIntent(context, intent);
    }

    public static void openAppWithScheme(Context context, String action, String uri) {
        // With no action given, ACTION_VIEW is used; with no URI, no data is set.
        Intent intent = new Intent(TextUtils.isEmpty(action) ? Intent.ACTION_VIEW : action);
        if (!TextUtils.isEmpty(uri)) {
            intent.setData(Uri.parse(uri));
        }
        startIntent(context, intent);
    }

    /**
     * QQ客服: type 1 为企业QQ, 其它为个人QQ
     */
    public static void startQQCustomService(String qq, int type, Context context) {
        // Type 1 selects chat_type crm; any other type uses wpa.
        String chatType = type == 1 ? "crm" : "wpa";
        startIntent(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=" + chatType + "&uin=" + qq + "&version=1")));
    }

    public static void joinQQGroup(Context context, String key) {
        startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"
                        + key)));
    }

    public static void toTel(Context context, String number) {
        startIntent(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    private static void startIntent(Context context, Intent intent) {
        // Starting an activity from a non-activity context needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            show(context, "没有可以打开的应用");
        }
    }

    /**
     * 支付宝支付: 在子线程调起支付宝, 结果以 what=1000 交给 handler; 调起之前的失败回调 callBack
     */
    public static void toAlipay(final Context context, final String orderInfo, final Handler handler, NetCallBack callBack) {
        // PayTask needs an Activity; otherwise failure goes to callBack as ErrorMsg -1, and the
        // handler is never called.
        if (!(context instanceof Activity)) {
            if (callBack != null) {
                callBack.onInitFail(new ErrorMsg(-1, "支付失败"));
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user finishes, hence the separate thread; the raw
                // result string is the message's obj.
                String result = new PayTask((Activity) context).pay(orderInfo, true);
                handler.sendMessage(handler.obtainMessage(1000, result));
            }
        }).start();
    }

    /**
     * 把界面截图存到相册
     */
    public static void saveImageToGallery(Context context, View view) throws IOException {
        // Captures the view at its current size; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "tysdk_" + System.currentTimeMillis(), null);
        // A null URI means the media store rejected the insert; it surfaces as IOException and no
        // toast is shown.
        if (uri == null) {
            throw new IOException("insert image failed");
        }
        show(context, "已保存到相册");
    }

    public static void showCopy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("tysdk", text));
        show(context, "复制成功");
    }

    /**
     * 游戏公告: 今天不再显示
     */
    public static void noShowGameNotice(Activity activity) {
        // Storing today's date hides the notice until the date string changes on a later day.
        noticeSp(activity).edit().putString(NOTICE_NO_SHOW_DAY, today()).apply();
    }

    public static void showGameNotice(Activity activity) {
        // Removing the key makes the notice show again, even later today.
        noticeSp(activity).edit().remove(NOTICE_NO_SHOW_DAY).apply();
    }

    /**
     * 今天是否要显示游戏公告
     */
    public static boolean isShowGameNotice(Context context) {
        // A missing key reads as "", which never equals a date, so the notice shows.
        return !today().equals(noticeSp(context).getString(NOTICE_NO_SHOW_DAY, ""));
    }

    private static SharedPreferences noticeSp(Context context) {
        return context.getSharedPreferences(NOTICE_SP, Context.MODE_PRIVATE);
    }

    private static String today() {
        // Locale.CHINA fixes the number format; the device's default time zone decides when the
        // day changes.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static void setTextViewBackground(TextView textView) {
        GradientDrawable drawable = new GradientDrawable();
        // Fixed fill color with corners of 5 dp; this replaces any existing background.
        drawable.setColor(Color.parseColor("#30B8FF"));
        drawable.setCornerRadius(DimensionUtil.dip2px(textView.getContext(), 5));
        textView.setBackground(drawable);
    }
}
