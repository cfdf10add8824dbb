/*
 * Receives both WebView file-chooser callback forms, single Uri and Uri array, plus a type and
 * accept string.
 */
package com.sdk.tysdk.interfaces;

import android.net.Uri;
import android.webkit.ValueCallback;

public interface OnWebOpenFileCB {
    void onOpen(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> uploadMsg5Plus, int type, String acceptType);
}
