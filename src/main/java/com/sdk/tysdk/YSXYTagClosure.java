/*
 * Receives the config result for the YSXYTag in tag: a non-null bean with an activity present
 * schedules YsxyShowAgreementTask on that activity's UI thread, and an error shows its message.
 */
package com.sdk.tysdk;

import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.interfaces.YSXYCall;
import com.sdk.tysdk.utils.AppUtils;

class YSXYTagClosure implements YSXYCall {
    final YSXYTag tag;

    YSXYTagClosure(YSXYTag ysxyTag) {
        this.tag = ysxyTag;
    }

    @Override
    public void onConfig(NewInitSdkBean newInitSdkBean) {
        if (newInitSdkBean == null || this.tag.mActivity == null) {
            return;
        }
        this.tag.mActivity.runOnUiThread(new YsxyShowAgreementTask(this));
    }

    @Override
    public void onError(int code, String msg) {
        AppUtils.show(this.tag.mActivity, msg);
    }
}
