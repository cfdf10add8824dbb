/*
 * Chrome client for a WebView that hides a loading layout once a page finishes, passes each page
 * title to an OnTitleGet listener, and hands file-chooser requests to an OpenFileChooserCallBack.
 * onShowFileChooser forwards the multi-Uri callback. The three openFileChooser overloads all end
 * in the two-argument form, which passes a single-Uri callback on.
 */
package com.sdk.tysdk.utils.web;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class ReWebChomeClient extends WebChromeClient {
    private View layout;
    private OpenFileChooserCallBack mOpenFileChooserCallBack;
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsgs, String acceptType);
        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback);
    }

    public ReWebChomeClient(OpenFileChooserCallBack openFileChooserCallBack,ProgressBar pb,View layout,OnTitleGet onTitleGet) {
        this.mOpenFileChooserCallBack = openFileChooserCallBack;
        this.layout = layout;
        mOnTitleGet = onTitleGet;
    }

    @Override
    //加载完成时隐藏加载布局
    public void onProgressChanged(WebView view, int newProgress) {
        // Hides the layout only when progress is exactly 100, and nothing here shows it again.
        if (newProgress == 100) {//当进度为100的时候隐藏
           layout.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    //把网页的标题交给回调
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if(mOnTitleGet!=null){
            mOnTitleGet.get(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mOpenFileChooserCallBack.showFileChooserCallBack(filePathCallback);
        // Returning true tells WebView that the app runs the chooser, so the receiver must later
        // invoke filePathCallback.
        return true;
    }
    /**
     * Uses an empty accept type. The three-argument form drops its capture argument.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        this.openFileChooser(valueCallback, "");
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        mOpenFileChooserCallBack.openFileChooserCallBack(valueCallback, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
        this.openFileChooser(uploadMsgs, acceptType);
    }


    OnTitleGet mOnTitleGet;

    public  interface OnTitleGet{
        public void get(String title);
    }


}
