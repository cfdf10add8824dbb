/*
 * Wraps a URL and a text body into a request whose body is kept as UTF-8 bytes, and relays each
 * outcome callback of the base class to a single listener. Each relay is skipped when the listener
 * is null. Two hooks are renamed on the way: dataNull becomes getNull and afterParseJson becomes
 * afterParse.
 */
package com.sdk.tysdk.net;

import com.sdk.tysdk.bean.OnetBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.onNetListener;
import com.sdk.tysdk.net.request.HttpRequest;
import com.sdk.tysdk.net.utils.NetTextUtils;

public class PostRequest extends HttpRequest {
	/**
	 * May be null; every forwarding method checks it, so a null listener turns all callbacks into
	 * no-ops.
	 */
	private onNetListener listener;
	public PostRequest(String url, String data, onNetListener listener) {
		super(url);
		// The body is stored in the inherited public data field rather than here.
		this.data = NetTextUtils.getBytesUTF8(data);
		this.listener = listener;

	}
	@Override
	protected void dataNull() {
		if (listener != null){
			listener.getNull();
		}
	}

	@Override
	protected void needLoginOverdue(OnetError data) {
		if (listener != null){
			listener.needLoginOverdue(data);
		}
	}

	@Override
	protected void interfaceOverdue(OnetError data) {
		if (listener != null){
			listener.interfaceOverdue(data);
		}
	}

	@Override
	protected void getError(OnetError data) {
		if (listener != null){
			listener.getError(data);
		}
	}

	@Override
	protected void getSuccess(String data) {
		if (listener != null){
			listener.getSuccess(data);
		}	
		
	}

	@Override
	protected void parseError() {
		if (listener != null){
			listener.parseError();
		}
	}

	@Override
	protected void afterParseJson(OnetBean data) {
		if (listener != null) {
			listener.afterParse(data);
		}
		
	}

	@Override
	protected void needBindPhone(OnetError data) {
		if (listener != null){
			listener.needBindPhone(data);
		}
	}
}
