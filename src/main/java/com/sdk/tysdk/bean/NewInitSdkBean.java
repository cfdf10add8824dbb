/*
 * Holds the SDK start-up settings as a serializable bean. Most fields are public and filled
 * directly; a few private ones sit behind getters and setters. Integer flags are read through
 * boolean helpers that treat only the value 1 as true. getPayUrl builds the payment page link from
 * payurl plus order parameters. getNew_main_item and the AgreementPopup getters return empty
 * values instead of null, so callers can use them without checks.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewInitSdkBean implements Serializable {
    public List<ADListBean> adlist;
    private AgreementPopup agreement_popup;
    public List<IndexconfigBean> backconfig;
    public int float_shake_time;
    public int forceUpdate;
    public GameNewInfo gameinfo;
    public String getpassword;
    public String getpaypassword;
    public int hasidcard;
    // 返回游戏上方的悬浮按钮是否显示
    private String hover_button;
    // 返回游戏上方的悬浮按钮名称
    private String hover_button_text;
    public List<IndexconfigBean> indexconfig;
    public String jifenjieshao;
    public List<MainItemBean> mainitem;
    public List<NewMainItemBean> new_main_item;
    public String noalipay_text;
    public String nowechat_text;
    public int one_key_reg;
    public List<MainItemBean> otheritem;
    public String packageurl;
    public String password_tips;
    //服务端支付网页链接
    public String payurl;

    /**
     * Private, and in this class it is only read through payCanWeb.
     */
    private int paywebview;
    public String tyyappdownloadurl;

    public int update;

    public String updateContent;


    //    支付的游戏
    public String paygame;
    //    天域币的中文描述
    public String paytianyubi;
    //    经验等级的介绍
    public String vipjieshao;
    //    实名信息
    public String realname;
    public int idcardcanskip;

    public String reginfo;

    public List<GameAdbean> popup;

    public int real_type;
    public List<RealTypeBean> real_types;

    public String tips_currency;
    public String tips_phone_unbind;
    public String tips_currency_use;
    public String tips_integral;

    /**
     * 获取返回游戏上方的悬浮按钮是否显示
     */
    public String getHover_button() {
        return hover_button;
    }

    /**
     * 获取返回游戏上方的悬浮按钮名称
     */
    public String getHover_button_text() {
        return hover_button_text;
    }

    public List<NewMainItemBean> getNew_main_item() {
        // A null list yields a new empty ArrayList on every call, so items added to that result
        // are not kept on the bean.
        if (new_main_item == null) return new ArrayList<>();
        return new_main_item;
    }


    //获得服务端支付链接
    public String getPayUrl(String orderno, String payamount, String wx) {
        // Parts are joined as-is with no encoding, giving
        // payurl?order_no=...&payamount=...&officialweixinconfig=...; a null payurl or argument
        // appears as the text null.
        return payurl + "?order_no=" + orderno + "&payamount=" + payamount + "&officialweixinconfig=" + wx;
    }

    public boolean needSM() {
        // True only when hasidcard is exactly 1; the default 0 or any other number gives false.
        return hasidcard == 1;
    }

    public boolean needUpdata() {
        // Only update is checked here; forceUpdate is a separate field that this method does not
        // read.
        return update == 1;
    }

    public boolean payCanWeb() {
        return paywebview == 1;
    }

    public void setHover_button(String hover_button) {
        this.hover_button = hover_button;
    }

    public void setHover_button_text(String hover_button_text) {
        this.hover_button_text = hover_button_text;
    }

    public void setPassword_tips(String password_tips) {
        this.password_tips = password_tips;
    }

    public String getPassword_tips() {
        return password_tips;
    }

    public AgreementPopup getAgreement_popup() {
        return agreement_popup;
    }

    public void setAgreement_popup(AgreementPopup agreement_popup) {
        this.agreement_popup = agreement_popup;
    }

    /**
     * The same shape is used for the entries of both indexconfig and backconfig.
     */
    public static class IndexconfigBean implements Serializable {
        public String httpurl;

        public String imgurl;

        public String title;
    }

    public static class AgreementPopup implements Serializable {
        private String content;
        private String title;

        public String getContent() {
            // A null content is turned into an empty string, so callers can show it without a null
            // check; getTitle does the same.
            return content == null ? "" : content;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public GameNewInfo getGameinfo() {
        return gameinfo;
    }
}
