package com.sdk.tysdk.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.event.WebViewFuncEvent;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.interfaces.OnWebOpenFileCB;
import com.sdk.tysdk.ui.ProgressWebView;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.web.ReWebChomeClient;

/**
 * 网页界面: 标题栏 + ProgressWebView, 页面通过 window.tysdk 调用 TYWebViewJS
 */
public class WebViewFragment extends NewBaseF implements OnJSCallBack {

    public static final String TAG = WebViewFragment.class.getSimpleName();
    public ProgressWebView mWebView;
    private TYWebViewJS mWebViewJS;
    private TextView tysdkn_webview_title;
    private TextView tysdkn_webview_bottom_btn;

    public WebViewFragment() {
        super(null);
    }

    public WebViewFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static WebViewFragment newInstance(String url, String title, OnFragJumpListener onFragJumpListener) {
        return newInstance(url, title, null, onFragJumpListener);
    }

    public static WebViewFragment newInstance(String url, String title, TYPayParam payParam, OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putSerializable("param", payParam);
        WebViewFragment fragment = new WebViewFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_webview, null, false);
        final String title = getArguments().getString("title");
        TYPayParam payParam = (TYPayParam) getArguments().getSerializable("param");

        tysdkn_webview_title = (TextView) view.findViewById(Ry.id.tysdkn_webview_title);
        tysdkn_webview_title.setText(title);
        tysdkn_webview_bottom_btn = (TextView) view.findViewById(Ry.id.tysdkn_webview_bottom_btn);
        view.findViewById(Ry.id.tysdkn_webview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!webBack()) {
                    onBack();
                }
            }
        });

        mWebView = (ProgressWebView) view.findViewById(Ry.id.tysdkn_webview_wv);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setContext(getActivity());
        mWebViewJS = new TYWebViewJS(mWebView, getActivity(), payParam, this);
        mWebView.addJavascriptInterface(mWebViewJS, "tysdk");
        mWebView.setWebViewOpenFile(new OnWebOpenFileCB() {
            @Override
            public void onOpen(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback, int requestCode, String acceptType) {
                ((TYActivity) getActivity()).webGetFile(uploadMsg, filePathCallback, requestCode, acceptType);
            }
        });
        mWebView.setOnTitleGet(new ReWebChomeClient.OnTitleGet() {
            @Override
            public void get(String webTitle) {
                if (TextUtils.isEmpty(title)) {
                    tysdkn_webview_title.setText(webTitle);
                }
            }
        });
        mWebView.loadUrl(buildUrl(getArguments().getString("url"), payParam));
        return view;
    }

    /**
     * 页面地址带上当前用户, 支付页再带上游戏的支付参数
     */
    private String buildUrl(String url, TYPayParam payParam) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        appendParam(builder, "token", TYAppService.token);
        if (payParam != null) {
            appendParam(builder, "appid", TYAppService.appid);
            appendParam(builder, "roleid", payParam.roleid);
            appendParam(builder, "serverid", payParam.serverid);
            appendParam(builder, "money", payParam.money == null ? null : payParam.money.toString());
            appendParam(builder, "productname", payParam.productname);
            appendParam(builder, "productdesc", payParam.productdesc);
            appendParam(builder, "attach", payParam.attach);
            appendParam(builder, "remark", payParam.remark);
        }
        return builder.build().toString();
    }

    private void appendParam(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }
    }

    /**
     * 网页能后退时后退
     *
     * @return true 表示网页已后退
     */
    public boolean webBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 网页的底部按钮: 有链接时打开链接, 否则回调网页的函数
     */
    private void showBottomButton(final WebViewFuncEvent event) {
        if (!event.show) {
            tysdkn_webview_bottom_btn.setVisibility(View.GONE);
            return;
        }
        tysdkn_webview_bottom_btn.setText(event.text);
        tysdkn_webview_bottom_btn.setVisibility(View.VISIBLE);
        tysdkn_webview_bottom_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(event.url)) {
                    onJump(WebViewFragment.newInstance(event.url, event.text, onFragJumpListener), TAG, event.url);
                } else {
                    AppUtils.loadFunc(mWebView, event.func, "");
                }
            }
        });
    }

    // 以下三个方法由网页在 JavaBridge 线程调用, 界面操作转到主线程

    @Override
    public void onCallBack(final JSCallBackBean jsCallBackBean) {
        // closewebview 不带按钮设置, 由它发出的 FinishSDkEvent 关闭界面
        if (jsCallBackBean.webViewFuncEvent == null) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                showBottomButton(jsCallBackBean.webViewFuncEvent);
            }
        });
    }

    @Override
    public void jump(final String type, final String url) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                onJump(null, type, url);
            }
        });
    }

    @Override
    public void onWebBack() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (!webBack()) {
                    onBack();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        mWebViewJS.tag = true;
        mWebView.destroy();
        super.onDestroyView();
    }

    @Override
    void onScreenOrientationChange(boolean isHorizontal) {

    }
}
