/*
 * Extends WebView with a centered 40dp animated loading indicator and a bridge for file choosing.
 * The constructor builds the indicator layer and hands it, along with a title listener, to a
 * ReWebChomeClient set as the chrome client. When a page asks for files, the client calls back
 * into this view, which stores the upload callback and passes both stored callbacks to the
 * OnWebOpenFileCB registered by the host. Page titles are forwarded in the same way to an optional
 * OnTitleGet.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.sdk.tysdk.interfaces.OnWebOpenFileCB;
import com.sdk.tysdk.ui.anim.GifView;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.web.ReWebChomeClient;

/**
 * 带加载动画并支持选择文件的webview
 */
public final class ProgressWebView extends WebView implements ReWebChomeClient.OpenFileChooserCallBack {
	private Context context;
	/**
	 * 选择文件浏览图片
	 */
	private static final int REQUEST_CODE_PICK_IMAGE = 0;
	/**
	 * 选择文件拍照
	 */
	private static final int REQUEST_CODE_IMAGE_CAPTURE = 2;
	/**
	 * 应用于文件资源WEBView上传文件的回调接口
	 */
	public ValueCallback<Uri> mUploadMsg = null;
	/**
	 * 应用于文件资源WEBView上传文件的回调接口
	 */
	public ValueCallback<Uri[]> mUploadMsg5Plus = null;
	public Intent mSourceIntent;
	OnWebOpenFileCB mOnWebOpenFileCB;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// 40dp converted to pixels, used as both the width and the height of the GIF.
		int size = DimensionUtil.dip2px(context, 40);


		RelativeLayout rl_root = new RelativeLayout(context);
		rl_root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		GifView gv_load = new GifView(context);
		gv_load.setMovieResource(Ry.raw.tysdkn_processbar);
		RelativeLayout.LayoutParams gvlp = new RelativeLayout.LayoutParams(size, size);
		gv_load.setLayoutParams(gvlp);
		gvlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		rl_root.addView(gv_load, gvlp);

		addView(rl_root);
		// The anonymous listener reads mOnTitleGet on every call, so setOnTitleGet can be called
		// after construction. Titles that arrive before a listener is set are dropped.
		this.setWebChromeClient(new ReWebChomeClient(this, null, rl_root,
				new ReWebChomeClient.OnTitleGet() {
					@Override
					public void get(String title) {
						if (mOnTitleGet != null) {
							mOnTitleGet.get(title);
						}
					}
				}));

		this.getSettings().setSupportZoom(true);
		this.getSettings().setBuiltInZoomControls(true);
	}

	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	ReWebChomeClient.OnTitleGet mOnTitleGet;


	public void setContext(Activity activity) {
		this.activity = activity;
	}

	private Activity activity;


	public void setOnTitleGet(ReWebChomeClient.OnTitleGet mOnTitleGet) {
		this.mOnTitleGet = mOnTitleGet;
	}


	public void setWebViewOpenFile(OnWebOpenFileCB mOnWebOpenFileCB) {
		this.mOnWebOpenFileCB = mOnWebOpenFileCB;
	}

	/**
	 * Only mUploadMsg is updated here. mUploadMsg5Plus still holds whatever an earlier
	 * showFileChooserCallBack stored, or null.
	 */
	@Override
	public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
		mUploadMsg = uploadMsg;
		if (mOnWebOpenFileCB != null) {
			mOnWebOpenFileCB.onOpen(mUploadMsg, mUploadMsg5Plus, 0, acceptType);
		}
	}

	/**
	 * Array-based path. Like the single-Uri path it passes request code 0, but it sends an empty
	 * accept type.
	 */
	@Override
	public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback) {
		mUploadMsg5Plus = filePathCallback;
		if (mOnWebOpenFileCB != null) {
			mOnWebOpenFileCB.onOpen(mUploadMsg, mUploadMsg5Plus, 0, "");
		}
	}
}
