/*
 * Requests new-message flags from the server and updates the floating window's tip to match. run()
 * calls getNewMsgNotice, whose success callback parses four booleans from the JSON reply, stores
 * the raw reply in the NewMsgNotice singleton, records per-kind timestamps through TYRUtils and
 * shows at most one tip. State is shared through static fields of TYAppService: token is read, and
 * isShowGiftRed and hasnewnotice are written.
 */
package com.sdk.tysdk.run;

import android.app.Activity;

import com.fentato.sdk.TYRUtils;
import com.sdk.tysdk.bean.NewMsgNotice;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.FloatWindowView;
import com.sdk.tysdk.ui.TYAppService;

import org.json.JSONObject;

//请求消息的红点小标志
public class NewMsgNoticeRun implements Runnable {

    private Activity mActivity;


    public NewMsgNoticeRun(Activity mActivity) {
        this.mActivity = mActivity;
    }

    private void getNewMsgNotice() {
        NetHandler.getNewMsgNotice(new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String responseStr) {
                // A null or empty reply returns before any shared state is touched.
                if (responseStr == null || NewMsgNoticeRun.isEmpty(responseStr)) {
                    return;
                }
                try {
                    // This is set before parsing, so the flag stays true even when the reply is
                    // not valid JSON and the empty catch swallows the error.
                    TYAppService.isShowGiftRed = true;
                    JSONObject reJson = new JSONObject(responseStr);
                    // optBoolean yields false for a missing key, so an empty JSON object leaves
                    // every flag false and the tip hidden.
                    Boolean _coupon = reJson.optBoolean("coupon", false);
                    Boolean _gift = reJson.optBoolean("gift", false);
                    Boolean _system = reJson.optBoolean("system", false);
                    Boolean _redpacket = reJson.optBoolean("redpacket", false);
                    String userToken = TYAppService.token;
                    NetHandler.getNewsList(userToken, 3, 1, null);

                    NewMsgNotice.getInstance().setNewMsgData(responseStr);
                    // One timestamp is shared across the three keys, and a false flag writes 0
                    // instead. For example, system true and gift false stores now under
                    // newMsgMsgTime and 0 under newMsgGiftTime.
                    long now = System.currentTimeMillis();
                    TYRUtils.setIsBlockNewMsgTime(mActivity, "newMsgMsgTime", _system ? now : 0);
                    TYRUtils.setIsBlockNewMsgTime(mActivity, "newMsgGiftTime", _gift ? now : 0);
                    TYRUtils.setIsBlockNewMsgTime(mActivity, "newMsgDiscountTime", _coupon ? now : 0);


                    // The priority is red packet, coupon, gift, then system, so with coupon and
                    // gift both true only the coupon text shows. The final branch hides the tip
                    // but leaves hasnewnotice unchanged.
                    if (_redpacket) {
                        FloatWindowView.getInstance(mActivity).showNewMsgTip("有红包可领");
                        TYAppService.hasnewnotice = true;
                    } else if (_coupon) {
                        FloatWindowView.getInstance(mActivity).showNewMsgTip("有券可领");
                        TYAppService.hasnewnotice = true;
                    } else if (_gift) {
                        FloatWindowView.getInstance(mActivity).showNewMsgTip("有礼包可领");
                        TYAppService.hasnewnotice = true;
                    } else if (_system) {
                        FloatWindowView.getInstance(mActivity).showNewMsgTip("有新消息");
                        TYAppService.hasnewnotice = true;
                    } else {
                        FloatWindowView.getInstance(mActivity).hideNewMsgTip();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFail(OnetError error) {

            }
        });
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    @Override
    public void run() {
        getNewMsgNotice();
    }
}
