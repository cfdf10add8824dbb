/*
 * Runs on the UI thread after YSXYTagClosure posts it, and shows the agreement popup held by
 * TYAppService with its title and content; the user's answer goes to YsxyAgreementCallback.
 */
package com.sdk.tysdk;

import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Dialogs;
import com.fentato.sdk.core.TYRSplashActivity;

class YsxyShowAgreementTask implements Runnable {
    final YSXYTagClosure callback;

    YsxyShowAgreementTask(YSXYTagClosure ysxyTagClosure) {
        this.callback = ysxyTagClosure;
    }

    @Override
    public void run() {
        NewInitSdkBean.AgreementPopup agreement_popup = TYAppService.getAgreement_popup();
        // no agreement configured: report it as accepted
        if (agreement_popup == null) {
            TYRSplashActivity.getIYSXY().onCall(true, null);
            return;
        }
        String title = agreement_popup.getTitle();
        String content = agreement_popup.getContent();
        // The dialog uses the activity of the same YSXYTag that asked for the config.
        Dialogs.showAgreementConsentDialog(this.callback.tag.mActivity, title, content, new YsxyAgreementCallback(this));
    }
}
