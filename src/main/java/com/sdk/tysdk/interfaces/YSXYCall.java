/*
 * Result of loading the agreement configuration: the config bean, or a code and message.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.NewInitSdkBean;

public interface YSXYCall {
    void onConfig(NewInitSdkBean newInitSdkBean);

    void onError(int code, String msg);
}
