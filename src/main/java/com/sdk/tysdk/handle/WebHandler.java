/*
 * Sets up a ProgressWebView with JavaScript and DOM storage, registers a TYWebViewJS bridge under
 * the name "tysdk", shows each page title in the given TextView, and loads the URL with the token
 * appended. Bridge callbacks are posted to the view: jump loads a new URL, back goes back in
 * history or closes, and onCallBack closes when the bean has no webViewFuncEvent. Closing goes
 * through OnWBClose.
 */
package com.sdk.tysdk.handle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.ui.ProgressWebView;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.web.ReWebChomeClient;

/**
 * 在ProgressWebView中打开带用户token的网页, 挂上TYWebViewJS, 网页标题显示到title
 */
public class WebHandler {
    /**
     * 网页中调用js桥的对象名
     */
    private static final String JS_NAME = "tysdk";
    private final ProgressWebView mWebView;
    private final OnWBClose mOnWBClose;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public WebHandler(Activity activity, ProgressWebView webView, String url, final TextView title, String token, OnWBClose onWBClose) {
        this.mWebView = webView;
        this.mOnWBClose = onWBClose;
        webView.setContext(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setOnTitleGet(new ReWebChomeClient.OnTitleGet() {
            @Override
            public void get(String t) {
                title.setText(t);
            }
        });
        webView.addJavascriptInterface(new TYWebViewJS(webView, activity, new OnJSCallBack() {
            @Override
            public void onCallBack(JSCallBackBean bean) {
                // A bean with no webViewFuncEvent counts as a request to close the page; other
                // beans are ignored here.
                if (bean.webViewFuncEvent == null) {
                    close();
                }
            }

            @Override
            public void jump(String type, final String jumpUrl) {
                // post runs the WebView call on the view's UI thread, whatever thread the bridge
                // calls from.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(jumpUrl);
                    }
                });
            }

            @Override
            public void onWebBack() {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            mOnWBClose.onClose();
                        }
                    }
                });
            }
        }), JS_NAME);
        // The token is added only when both url and token are non-empty; for example "page?a=1"
        // with token "t" becomes "page?a=1&token=t", with the value URL-encoded.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(token)) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("token", token).build().toString();
        }
        webView.loadUrl(url);
    }

    private void close() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mOnWBClose.onClose();
            }
        });
    }

    public interface OnWBClose {
        void onClose();
    }
}
