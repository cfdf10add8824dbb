/*
 * Relays the answer from the agreement dialog: ok stores the agreement flag through
 * PreferencesUtils for the tag's activity, then both ok and no pass the result to
 * TYRSplashActivity.getIYSXY().onCall.
 */
package com.sdk.tysdk;

import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.interfaces.AgreementCallBack;
import com.fentato.sdk.core.TYRSplashActivity;

class YsxyAgreementCallback implements AgreementCallBack {
    final YsxyShowAgreementTask task;

    YsxyAgreementCallback(YsxyShowAgreementTask ysxyShowAgreementTask) {
        this.task = ysxyShowAgreementTask;
    }

    @Override
    public void ok() {
        PreferencesUtils.putAGREESPlash(this.task.callback.tag.mActivity, true);
        TYRSplashActivity.getIYSXY().onCall(true, null);
    }

    @Override
    public void no() {
        TYRSplashActivity.getIYSXY().onCall(false, null);
    }
}
