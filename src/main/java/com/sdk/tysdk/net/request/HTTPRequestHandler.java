/*
 * Result callback for an HttpSender request: status and body, or error code and message.
 */
package com.sdk.tysdk.net.request;

public interface HTTPRequestHandler {
    void onSuccess(int statusCode, String content);

    void onFailure(int errorCode, String errorMsg);
}
