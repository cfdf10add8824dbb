/*
 * Connects JavaScript in a WebView to native SDK actions, and exposes changeAccountImg and
 * changeActivity to the page. changeActivity switches on an action name and usually parses param
 * as a JSON object whose values sit under the keys param1 to param4. Each action then does one or
 * more of these things: posts an event on the TYEvent bus, opens a native dialog, reads or writes
 * static state on TYAppService, or calls the page function named by func through
 * AppUtils.loadFunc. Dialog, upload and payment results reach that function later, from listener
 * callbacks. The optional OnJSCallBack listener receives callback, jump and back requests.
 */
package com.sdk.tysdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.bean.StartAppJson;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.event.AutoLoginEvent;
import com.sdk.tysdk.event.CallPhoneEvent;
import com.sdk.tysdk.event.DialogEvent;
import com.sdk.tysdk.event.ExitEvent;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.event.GiftEvent;
import com.sdk.tysdk.event.NewMessageDialogEvent;
import com.sdk.tysdk.event.NewOpenApp;
import com.sdk.tysdk.event.NewWebEvent;
import com.sdk.tysdk.event.OpenAppEvent;
import com.sdk.tysdk.event.OpenImagsEvent;
import com.sdk.tysdk.event.OpenNewApp;
import com.sdk.tysdk.event.OpenWebView;
import com.sdk.tysdk.event.PayPasswordEvent;
import com.sdk.tysdk.event.QQEvents;
import com.sdk.tysdk.event.QQGroupEvent;
import com.sdk.tysdk.event.ReturnMainEvent;
import com.sdk.tysdk.event.SwitchUserEvent;
import com.sdk.tysdk.event.ToTybEvent;
import com.sdk.tysdk.event.VerEvent;
import com.sdk.tysdk.event.WebViewFuncEvent;
import com.sdk.tysdk.handle.PhotoHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.interfaces.OnUploadCallBack;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.PayResult;
import com.sdk.tysdk.utils.des.Base64;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TYWebViewJS {
    private static final String TAG = TYWebViewJS.class.getSimpleName();
    private WebView webView;
    private Activity ctx;
    /**
     * Can be null when the two-argument constructor is used, so every use of it is null-checked
     * first.
     */
    private OnJSCallBack onJSCallBack;
    /**
     * While true, changeActivity returns at once and ignores every action from the page.
     */
    public boolean tag;
    private TYPayParam tyPayParam;

    private TYWebViewJS() {

    }


    /**
     * No OnJSCallBack is set here, so closewebview, showbotton, jumpui and onWebBack reach no
     * listener.
     */
    public TYWebViewJS(WebView webView, Activity ctx) {
        this.webView = webView;
        this.ctx = ctx;
    }


    public TYWebViewJS(WebView webView, Activity ctx, TYPayParam tyPayParam, OnJSCallBack onJSCallBack) {
        this.webView = webView;
        this.ctx = ctx;
        this.onJSCallBack = onJSCallBack;
        this.tyPayParam = tyPayParam;
    }

    public TYWebViewJS(WebView webView, Activity ctx, OnJSCallBack onJSCallBack) {
        this.webView = webView;
        this.ctx = ctx;
        this.onJSCallBack = onJSCallBack;
    }


    /**
     * 选择并上传头像
     */
    @JavascriptInterface
    public void changeAccountImg() {
        // The cast needs ctx to be a TYActivity; any other Activity throws ClassCastException
        // here.
        TYActivity tyActivity = (TYActivity) ctx;
        PhotoHandler photoHandler = new PhotoHandler(tyActivity, new OnUploadCallBack() {
            @Override
            public void onSucc(String url) {
                // Only the avatar URL on the static user info is updated, and only after an upload
                // succeeds.
                TYAppService.tyuserinfo.setAvatar(url);
            }
        });
        tyActivity.mPhotoHandler = photoHandler; // 选图结果由activity交给它
        String msg = "选择头像";
        // The chooser opens only after the handler is stored on the activity, so any chosen image
        // goes to this handler.
        photoHandler.showChooseItem(msg);
    }


    /**
     * WebView runs this on its own bridge thread, not the UI thread. If param is malformed or
     * lacks a required key, a JSONException is thrown; the catch at the end logs it and the action
     * does nothing. An action name that matches no case is ignored without any log.
     */
    @JavascriptInterface
    public void changeActivity(final String action, String param, final String func) {
        // A set tag blocks every action before any logging or parsing.
        if (tag) {
            return;
        }
        Log.d(TAG, "actionchangeActivity = [" + action + "], params = [" + param + "], func = [" + func + "]");
        if (TextUtils.isEmpty(action)) {
            Log.e(TAG, "action is null ");
            return;
        }
        try {
            switch (action) {
                case "isautologin":
                    JSONObject isautologin = new JSONObject(param);
                    int param1 = isautologin.getInt("param1");
                    // Only the value 1 turns auto-login on. For example, {"param1":1} posts
                    // AutoLoginEvent(true), and {"param1":0} or 2 posts false.
                    TYEvent.getDefault().post(new AutoLoginEvent(param1 == 1));

                    break;

                case "giftdailog":
                    JSONObject jsonObject = new JSONObject(param);
                    String param11 = jsonObject.getString("param1");
                    String param2 = jsonObject.getString("param2");
                    String param3 = jsonObject.getString("param3");
                    String param4 = jsonObject.getString("param4");
                    TYEvent.getDefault().post(new GiftEvent(param11, param2, param3, param4));

                    break;
                case "dailog":
                    JSONObject dialog = new JSONObject(param);
                    String alter_title = dialog.getString("param1");
                    String message = dialog.getString("param2");
                    String knowText = dialog.getString("param3");
                    int showCancel = dialog.getInt("param4");

                    // A param4 of 1 asks for a cancel button; any other number hides it.
                    TYEvent.getDefault().post(new DialogEvent(showCancel == 1, alter_title, message, knowText));

                    break;

                case "toast":
                    JSONObject toast = new JSONObject(param);

                    String toastText = toast.getString("param1");
                    // A toast whose text contains the success phrase also marks the pay password
                    // as set, both globally and through PayPasswordEvent. The toast is shown in
                    // both cases.
                    if (toastText.contains("修改成功")) {
                        TYAppService.hassetpaypassword = 1;
                        TYEvent.getDefault().post(new PayPasswordEvent(true));
                    }
                    AppUtils.show(ctx, toastText);

                    break;
                case "versionupdate":
                    JSONObject versionupdate = new JSONObject(param);
                    String version = versionupdate.getString("param1");
                    TYEvent.getDefault().post(new VerEvent(version));
                    break;

                case "viewhref":
                    JSONObject viewhref = new JSONObject(param);
                    String url = viewhref.getString("param1");
                    String title = "";
                    // The title is optional and defaults to an empty string. The check looks at
                    // the raw param text, not the parsed keys.
                    if (param.contains("param2")) {
                        title = viewhref.getString("param2");
                    }
                    TYEvent.getDefault().post(new NewWebEvent(url, title));
                    break;
                case "paytyb":
                    // paytyb and rechargeCurrency post the same ToTybEvent.
                    TYEvent.getDefault().post(new ToTybEvent());
                    break;

                case "gamefinished":
                    TYEvent.getDefault().post(new ExitEvent());
                    break;

                case "startqq":
                    JSONObject startqq = new JSONObject(param);
                    String qq = startqq.getString("param1");
                    String qqType = startqq.getString("param2");
                    Log.w("TYYSDK", "param1 qq : " + qq);
                    TYEvent.getDefault().post(new QQEvents(qq, Integer.parseInt(qqType)));
                    break;

                case "startqqgroup":
                    JSONObject json = new JSONObject(param);
                    String qqGroup = json.getString("param1");
                    Log.w("TYYSDK", "param1 key : " + qqGroup);
                    TYEvent.getDefault().post(new QQGroupEvent(qqGroup));
                    break;

                case "swichuser":
                    TYEvent.getDefault().post(new SwitchUserEvent());
                    break;

                case "gotoindex":
                    TYEvent.getDefault().post(new ReturnMainEvent());
                    break;

                case "closewebview":
                    // Listeners are told to finish the SDK screen first, and then the JS listener
                    // gets an empty result bean.
                    TYEvent.getDefault().post(new FinishSDkEvent());
                    callBack(new JSCallBackBean());
                    break;
                case "inputtext":
                    JSONObject inputtext = new JSONObject(param);
                    int inputType = inputtext.getInt("param1");
                    String hint = inputtext.getString("param2");
                    String inputTitle = inputtext.getString("param3");
                    String confirmText = inputtext.getString("param4");
                    String leftText = inputtext.getString("param3");
                    // The dialog's confirmed text goes back to the page function func, not to an
                    // event.
                    inputText(webView, func, inputType, inputTitle, hint, confirmText, leftText);
                    break;

                case "newviewhref":

                    JSONObject otherhref = new JSONObject(param);
                    String url1 = otherhref.getString("param1");
                    TYEvent.getDefault().post(new OpenWebView(url1));


                    break;
                case "checkdailog":
                    JSONObject checkdailog = new JSONObject(param);
                    final String checkMsg = checkdailog.getString("param1");
                    String positive = checkdailog.getString("param2");
                    String negative = checkdailog.getString("param3");
                    // The page function receives the tag string of the button the user clicked.
                    alertSwitch(webView, func, checkMsg, positive, negative);
                    break;

                case "calltelphone":
                    JSONObject callphone = new JSONObject(param);
                    String number = callphone.getString("param1");
                    TYEvent.getDefault().post(new CallPhoneEvent(number));

                    break;

                case "hastyyapp":
                    // The page gets "1" if the app is installed and "0" if not. When the WebView
                    // has no context, the page gets no reply at all.
                    if (webView.getContext() != null) {
                        boolean ishas = AppUtils.TYAPP(webView.getContext());
                        if (ishas) {
                            AppUtils.loadFunc(webView, func, "1");
                        } else {
                            AppUtils.loadFunc(webView, func, "0");
                        }

                    }

                    break;

                case "webtoappordownload":
                    JSONObject otherhrefdownload = new JSONObject(param);
                    String download = otherhrefdownload.getString("param1");
                    // If the app is installed, the page's own URL opens. If not, the download URL
                    // from the init config opens. When that config or URL is missing, nothing
                    // opens.
                    if (AppUtils.TYAPP(webView.getContext())) {
                        TYEvent.getDefault().post(new OpenWebView(download));

                    } else {
                        if (TYAppService.sNewInitSdkBean != null) {
                            if (!TextUtils.isEmpty(TYAppService.sNewInitSdkBean.tyyappdownloadurl)) {
                                TYEvent.getDefault().post(new OpenWebView(TYAppService.sNewInitSdkBean.tyyappdownloadurl));

                            }
                        }
                    }
                    break;
                case "starttyyapp":
                    JSONObject start = new JSONObject(param);
                    int param1start = start.getInt("param1");
                    String param2start = start.getString("param2");
                    TYEvent.getDefault().post(new OpenAppEvent(param1start, param2start));
                    break;

                case "opennewapp":
                    JSONObject newapp = new JSONObject(param);
                    String packageName = newapp.getString("param1");
                    String key = newapp.getString("param2");
                    String value = newapp.getString("param3");
                    TYEvent.getDefault().post(new OpenNewApp(packageName, key, value));

                    break;
                case "NewOpenApp":

                    JSONObject object = new JSONObject(param);
                    String param1open = object.getString("param1");

                    TYEvent.getDefault().post(new NewOpenApp(param1open));
                    break;
                case "showpicture":
                    JSONObject showpicture = new JSONObject(param);
                    int position = showpicture.getInt("param1");
                    String images = showpicture.getString("param2");
                    TYEvent.getDefault().post(new OpenImagsEvent(images, position));

                    break;

                case "messagedilog":
                    JSONObject messagedilog = new JSONObject(param);
                    String messageTitle = messagedilog.getString("param1");
                    String messageContent = messagedilog.getString("param2");
                    String closeText = messagedilog.getString("param3");
                    TYEvent.getDefault().post(new NewMessageDialogEvent(messageTitle, messageContent, closeText));
                    break;

                case "inputpaypassword":
                    JSONObject payjson = new JSONObject(param);
                    final String money = payjson.getString("param1");
                    // param1 is the amount shown in the password dialog. Closing the dialog does
                    // nothing, "forget" posts ForgetPassEvent, and the entered password goes to
                    // the page function.
                    Dialogs.showTYPayPassDialog(ctx, money, false, new PayPassCallBack() {
                        @Override
                        public void close() {

                        }

                        @Override
                        public void forget() {
                            TYEvent.getDefault().post(new ForgetPassEvent());
                        }

                        @Override
                        public void pay(String pwd) {
                            AppUtils.loadFunc(webView, func, pwd);
                        }

                    });

                    break;

                case "showbotton":
                    JSONObject botton = new JSONObject(param);
                    int param1b = botton.getInt("param1");

                    // A param1 of 1 shows a bottom button built from param2 (URL), param3 (text)
                    // and func; any other value hides it. Both branches give the same event object
                    // first to the JS listener and then to the bus.
                    if (param1b == 1) {
                        String bottomUrl = botton.getString("param2");
                        String bottomText = botton.getString("param3");

                        WebViewFuncEvent bottomFuncEvent = new WebViewFuncEvent(true, bottomUrl, bottomText, func);
                        callBack(new JSCallBackBean(bottomFuncEvent));
                        TYEvent.getDefault().post(bottomFuncEvent);

                    } else {
                        WebViewFuncEvent bottomFuncEvent = new WebViewFuncEvent(false);
                        callBack(new JSCallBackBean(bottomFuncEvent));
                        TYEvent.getDefault().post(bottomFuncEvent);

                    }

                    break;
                case "alipay_pay":
                    JSONObject alipay = new JSONObject(param);
                    String order_info = alipay.getString("param1");
                    String ordr_money = alipay.getString("param2");
                    // param3 is not used, but it must be present, or getString throws and the
                    // payment never starts.
                    alipay.getString("param3");

                    // param1 must be Base64 text and param2 must be a decimal amount; web2AliPay
                    // decodes and parses them.
                    web2AliPay(order_info, ordr_money, func);

                    break;

                case "spay_pay":
                    JSONObject spay_pay = new JSONObject(param);
                    String url_info = spay_pay.getString("param1");
                    String ordr_money_spay = spay_pay.getString("param2");
                    spay_pay.getString("param3");

                    String[] urls = url_info.split("&token_id=");
                    if (urls.length >= 2) {
                        String netUrl = urls[1];
                        if (!TextUtils.isEmpty(netUrl)) {
                            String[] splitegment = netUrl.split("&");
                            if (splitegment.length >= 1) {
                                String token_id = splitegment[0];
                                if (!TextUtils.isEmpty(token_id)) {
                                    try {
                                        Double.parseDouble(ordr_money_spay);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }


                                }
                            }

                        }
                    }


                    break;
                case "uploadfile":
                    JSONObject uploadfile = new JSONObject(param);

                    // param1 is passed as the photo count for the selection dialog.
                    int num = uploadfile.getInt("param1");
                    // Photo upload only works inside a TYActivity; in any other Activity this
                    // action does nothing.
                    if (ctx instanceof TYActivity) {

                        TYActivity activity = (TYActivity) ctx;
                        activity.showSeletePhotoDialog(activity, num, new OnLoad() {
                            @Override
                            public void onLoaded(List<String> keys, boolean isSucc) {
                                JSONArray arry = new JSONArray();
                                for (String s : keys) {
                                    arry.put(s);
                                }

                                // The returned keys are joined into a JSON array string. For
                                // example, keys a and b give ["a","b"], which is passed to func.
                                String data = arry.toString();

                                AppUtils.loadFunc(webView, func, data);
                            }
                        });
                    }
                    break;

                case "closered":
                    JSONObject closered = new JSONObject(param);
                    int paramC1 = closered.getInt("param1");
                    // Only 1 marks that a new notice exists; any other number clears the flag.
                    TYAppService.hasnewnotice = paramC1 == 1;
                    break;
                case "openappbyscheme":

                    // param is not read here. The payload comes from static state: with a bound
                    // phone the activity is unbindPhone plus the phone number, otherwise yubi if
                    // isYub is set, else welfare.
                    StartAppJson json_open = new StartAppJson();
                    if (TYAppService.isBindPhone) {
                        json_open.setActivity("unbindPhone");
                        json_open.setPhoneNumber(TYAppService.tyuserinfo.getPhone());
                    } else {
                        if (TYAppService.isYub) {
                            json_open.setActivity("yubi");
                        } else {
                            json_open.setActivity("welfare");
                        }

                    }

                    // TYAppService.tyuserinfo must already be set; the uid is turned into text by
                    // adding an empty string.
                    json_open.setUid(TYAppService.tyuserinfo.getUid()+"");
                    String param_json = JsonUtil.parseBeanToJson(json_open);

                    AppUtils.newOpenApp(ctx, param_json);
                    break;
                case "jumpui":
                    JSONObject jumpui = new JSONObject(param);
                    String jumptype = jumpui.getString("param1");
                    String jump_url = jumpui.getString("param2");
                    Log.d(TAG, "action_url" + jump_url);
                    // param1 is the jump type and param2 the target URL, and both are handed to
                    // the listener.
                    onjump(jumptype, jump_url);
                    break;

                case "onWebBack":
                    if (onJSCallBack != null) {
                        onJSCallBack.onWebBack();
                    }
                    break;
                case "rechargeCurrency":
                    TYEvent.getDefault().post(new ToTybEvent());
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSONException", e.toString());
        }

    }


    /**
     * Without a listener the bean is dropped.
     */
    private void callBack(JSCallBackBean jsCallBackBean) {
        if (this.onJSCallBack != null) {

            onJSCallBack.onCallBack(jsCallBackBean);
        }
    }

    /**
     * The type and URL go to the listener unchanged. With no listener the jump is ignored.
     */
    private void onjump(String types_s,
                        String action_url) {
        if (onJSCallBack != null) {
            onJSCallBack.jump(types_s, action_url);

        }

    }

    /**
     * The dialog's click listener reads the clicked view's tag as the answer, so the page gets
     * whatever string the dialog set as that button's tag.
     */
    private void alertSwitch(final WebView webView,
                             final String func,
                             String msg, final String positive, String negative) {
        // With no WebView there is nowhere to send the answer, so no dialog is shown.
        if (webView == null) {
            return;
        }
        Dialogs.showStatus(webView.getContext(), msg, positive,
                negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String msg = (String) v.getTag();

                        AppUtils.loadFunc(webView, func, msg);
                    }
                });
    }

    private void inputText(final WebView webView,
                           final String func,
                           final int input_type, String title, final String hint,
                           String confirm_btn_txt, final String left_text) {
        if (webView == null) {
            return;
        }
        // The WebView's context is kept so the click listener can show its toast.
        final Context context = webView.getContext();
        Dialogs.showInputLayout(context, title,
                hint, input_type, confirm_btn_txt,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String msg = (String) v.getTag();
                        // Empty input shows a "cannot be empty" toast and sends nothing to the
                        // page.
                        if (TextUtils.isEmpty(msg)) {
                            Toast.makeText(context, "不能为空", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Both the entered text and left_text are passed to the page function as
                        // arguments.
                        AppUtils.loadFunc(webView, func, msg, left_text);
                    }
                });

    }

    /**
     * Decodes the order, starts the payment through AppUtils.toAlipay, and reports every outcome
     * twice: to the page function func, and to AppUtils.onPayReqSuc or onPayReqFail with the
     * parsed amount. The handler's message code sets the outcome, and a failure before payment
     * arrives through onInitFail.
     */
    @SuppressLint("HandlerLeak")
    private void web2AliPay(String order_info, String money, final String func) {
        // The amount is parsed before anything else, so every later success or failure report
        // carries the same double value.
        final double money_d = Double.parseDouble(money);

        // A Handler made with no argument uses the Looper of the thread that calls web2AliPay, and
        // that thread handles the payment result messages.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String paramString;
                switch (msg.what) {
                    // Code 1000 carries the raw result string in obj. Every other code is treated
                    // as a cancelled or interrupted payment.
                    case 1000:
                        PayResult payResult = new PayResult((String) msg.obj);

                        payResult.getResult();// 同步返回需要验证的信息

                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为9000则代表支付成功

                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            AppUtils.onPayReqSuc(ctx, "支付成功", money_d);
                            // The SDK success hook runs first, then the page gets the success
                            // text.
                            AppUtils.loadFunc(webView, func, "支付成功");
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                // For status 8000, the page and the failure hook both get the
                                // "result being confirmed" text rather than a success.
                                paramString = "支付结果确认中";
                                AppUtils.loadFunc(webView, func, paramString);
                                AppUtils.onPayReqFail(ctx, paramString, money_d);
                            } else {
                                paramString = "支付失败";
                                AppUtils.loadFunc(webView, func, paramString);
                                AppUtils.onPayReqFail(ctx, paramString, money_d);
                            }
                        }
                        break;
                    default:
                        // This shared text covers every message code other than 1000.
                        paramString = "支付取消或者支付过程供遇到的问题,中断了支付";
                        AppUtils.loadFunc(webView, func, paramString);
                        AppUtils.onPayReqFail(ctx, paramString, money_d);
                        break;
                }

            }
        };

        byte[] decoded = Base64.decode(order_info);
        // The decoded bytes become a String using the platform default charset.
        String order = new String(decoded);
        // HTML-escaped ampersands are turned back into plain separators. For example, a=1&amp;b=2
        // becomes a=1&b=2.
        order_info = order.replace("&amp;", "&");
        // If the decoded order is empty, the method returns without paying and without telling the
        // page.
        if (TextUtils.isEmpty(order_info)) {
            return;
        }
        // mHandler gets the payment result, and the NetCallBack gets failures that happen before
        // payment starts.
        AppUtils.toAlipay(ctx, order_info, mHandler, new NetCallBack() {
            @Override
            public <T> void onInitSuccess(T object) {

            }

            @Override
            public <T> void onInitFail(T statusInfo) {
                if (statusInfo != null) {
                    // A non-null status is assumed to be an ErrorMsg; its msg goes to both the
                    // page and the failure hook.
                    ErrorMsg param = (ErrorMsg) statusInfo;
                    String msg = param.msg;
                    AppUtils.loadFunc(webView, func, msg);
                    AppUtils.onPayReqFail(ctx, msg, money_d);
                } else {
                    // With no status, the page gets an empty string and the failure hook gets
                    // null.
                    AppUtils.loadFunc(webView, func, "");
                    AppUtils.onPayReqFail(ctx, null, money_d);
                }

            }
        });
    }


}
