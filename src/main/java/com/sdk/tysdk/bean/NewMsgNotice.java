/*
 * Keeps three message flags, gift, system and coupon, on one shared instance that is created
 * lazily. setNewMsgData fills all three from a JSON string. Any key that is missing becomes false,
 * and a parse failure clears all three flags. Each setter returns the value it stored.
 */
package com.sdk.tysdk.bean;

import org.json.JSONObject;

public class NewMsgNotice {
    private static NewMsgNotice notice;
    private JSONObject jsonObject;
    private boolean isGiftMsg;
    private boolean isSystemMsg;
    private boolean isCouponMsg;

    /**
     * Created on the first call and reused afterwards, so every caller sees the same flags.
     */
    public static NewMsgNotice getInstance() {
        if (notice == null) {
            notice = new NewMsgNotice();
        }
        return notice;
    }

    public boolean isGiftMsg() {
        return isGiftMsg;
    }

    public boolean isSystemMsg() {
        return isSystemMsg;
    }

    public boolean isCouponMsg() {
        return isCouponMsg;
    }

    public boolean setGiftMsg(boolean message) {
        isGiftMsg = message;
        return message;
    }

    public boolean setSystemMsg(boolean message) {
        isSystemMsg = message;
        return message;
    }

    public boolean setCouponMsg(boolean message) {
        isCouponMsg = message;
        return message;
    }

    public void setNewMsgData(String object) {
        try {
            jsonObject = new JSONObject(object);
            // For {"gift":true}, gift becomes true, and coupon and system fall back to false
            // because their keys are absent.
            isGiftMsg = jsonObject.optBoolean("gift", false);
            isCouponMsg = jsonObject.optBoolean("coupon", false);
            isSystemMsg = jsonObject.optBoolean("system", false);

        } catch (Exception e) {
            e.getMessage();
            // Malformed JSON makes the constructor throw, so all flags are reset rather than
            // keeping earlier values.
            isGiftMsg = isCouponMsg = isSystemMsg = false;
        }
    }
}
