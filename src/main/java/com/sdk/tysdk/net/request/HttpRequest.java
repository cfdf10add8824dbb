/*
 * Base for requests that parse a server's JSON reply into an OnetBean and route it to one of the
 * abstract outcome hooks a subclass supplies. The response handler inspects which of error and
 * result is set. A result's string data is AES-decrypted and passed to getSuccess. Error codes are
 * sorted into dedicated hooks, and afterParseJson runs at the end of every parsed reply. Transport
 * failures go straight to getError. The request URL is the shared static domain followed by the
 * instance path.
 */
package com.sdk.tysdk.net.request;

import com.sdk.tysdk.bean.OnetBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.OnetResult;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.TYLog;
import com.sdk.tysdk.utils.wxaes.AES;
import com.sdk.tysdk.utils.wxaes.AesException;

import java.util.HashMap;

public abstract class HttpRequest {

	/**
	 * Static, so it is shared by all requests: each constructor overwrites it, and getUrl on any
	 * instance returns the most recently set domain.
	 */
	protected static String HTTP_DOMAIN = "";
	protected String path = "";
	protected long requestTime = 0;
	public byte[] data = null;
	public static final String HTTP_REQ_ENTITY_MERGE = "=";
	public static final String HTTP_REQ_ENTITY_JOIN = "&";
	public HashMap<String, String> cookieInfo = new HashMap<String, String>();

	protected abstract void dataNull();

	/** 需要重新验证登录 */
	protected abstract void needLoginOverdue(OnetError data);

	protected abstract void needBindPhone(OnetError data);

	/** 接口过期 */
	protected abstract void interfaceOverdue(OnetError data);

	/** 分析数据错误回调 */
	protected abstract void parseError();

	protected abstract void getError(OnetError data);

	protected abstract void getSuccess(String data);

	protected abstract void afterParseJson(OnetBean data);

	/**
	 * The path field is still empty while this runs, so the logged URL is just the url argument.
	 */
	protected HttpRequest(String url) {
		HTTP_DOMAIN = url;
		TYLog.e("=================================================\n" +
				"发出网络请求->\nurl:" + getUrl());
	}

	public HTTPRequestHandler mHttpResponseHandler = new HTTPRequestHandler() {

		@Override
		public void onSuccess(int statusCode, String content) {
			OnetBean data = JsonUtil.parseJsonToBean(content,
					OnetBean.class);
			if (data == null){
				dataNull();
				TYLog.e("getdataNull->\n");
			}else if (data.getError() == null && data.getResult() != null) {
				OnetResult result = data.getResult();
				try {
					// A decryption failure is reported through parseError, not getError.
					String decrypted = AES.decrypt(result.getStringData());
					getSuccess(decrypted);
					TYLog.e("getUrlSuccess->\n" + decrypted);
				} catch (AesException e) {
					parseError();
					e.printStackTrace();
					TYLog.e("AesException->" + e.getMessage());
				}
				
			} else if (data.getResult() == null && data.getError() != null) {
				OnetError error = data.getError();
				TYLog.e("getUrlfail->\n" + content);
				// Codes 88888, 99999 and 99998 each go to their own hook; any other code falls
				// through to getError.
				switch (error.getCode()) {
				case 88888:
					interfaceOverdue(error); // 接口过期了
					break;
				case 99999:
					needLoginOverdue(error); // 需要重新登陆
					break;
				case 99998:
					needBindPhone(error); // 需要绑定手机号
					break;
				default:
					getError(data.getError());
					break;
				}
			} else if (data.getError() == null && data.getResult() == null){
				dataNull();
			}

			// Reached after every branch above, including the null case, so subclasses must accept
			// a null data here.
			afterParseJson(data);
			TYLog.e("网络请求结束->\n" + "=================================================");
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			// Transport failures are wrapped as an OnetError with the given code and message and
			// skip afterParseJson.
			getError(new OnetError(errorCode, errorMsg));
		}
	};

	private String getDomain() {
		return HTTP_DOMAIN;
	}

	/**
	 * Plain concatenation with no separator: a domain ending in a slash and a path starting with
	 * one yield a double slash.
	 */
	protected String getUrl() {
		return getDomain() + path;
	}
}
