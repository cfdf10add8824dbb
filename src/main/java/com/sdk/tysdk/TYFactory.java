/*
 * Builds the SDK's screen fragments from a tag string and hands out the SDK API object.
 * getFragment compares the tag with each fragment class's TAG constant in order, logs the match
 * and creates that fragment with the jump listener. For some tags it first decodes the action
 * parameter from JSON into a parameter bean. A tag that matches nothing, a missing required
 * parameter or any exception gives a null result, so callers must check for null.
 */
package com.sdk.tysdk;

import android.text.TextUtils;

import com.sdk.tysdk.bean.ImageBrowseParam;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.TYWebParam;
import com.sdk.tysdk.fragment.AccountTradeFra;
import com.sdk.tysdk.fragment.AddIDFragment;
import com.sdk.tysdk.fragment.BindPhoneFragment;
import com.sdk.tysdk.fragment.CardFragment;
import com.sdk.tysdk.fragment.ChangePasswordFragment;
import com.sdk.tysdk.fragment.ChooseDiscountFragment;
import com.sdk.tysdk.fragment.CurrentGameFragment;
import com.sdk.tysdk.fragment.GamePayFragment;
import com.sdk.tysdk.fragment.GiftCenterFra;
import com.sdk.tysdk.fragment.ImgeBrowseFragment;
import com.sdk.tysdk.fragment.MineFragment;
import com.sdk.tysdk.fragment.MyDiscountFragment;
import com.sdk.tysdk.fragment.NewBaseF;
import com.sdk.tysdk.fragment.NewsFragment;
import com.sdk.tysdk.fragment.OtherFragment;
import com.sdk.tysdk.fragment.PayTyFragment;
import com.sdk.tysdk.fragment.RealNameFragment;
import com.sdk.tysdk.fragment.RechargeDiscountFra;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.interfaces.ITYApi;
import com.sdk.tysdk.interfaces.MineFragActionListener;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.JsonUtil;
import com.fentato.sdk.TYRL;

public class TYFactory {
	/**
	 * A null tag makes the first equals call throw, and the catch below turns that into a null
	 * return. Only the first matching branch runs.
	 */
	public static NewBaseF getFragment(MineFragActionListener mineFragActionListener, String tag, String actionParam,
			OnFragJumpListener jumpListener) {
		NewBaseF f = null;
		try {
			if (tag.equals(AccountTradeFra.TAG)) {
				TYRL.e("4.0创建" + AccountTradeFra.TAG);
				f = AccountTradeFra.newInstance(jumpListener);
			} else if (tag.equals(AddIDFragment.TAG)) {
				TYRL.e("4.0创建" + AddIDFragment.TAG);
				f = AddIDFragment.newInstance(jumpListener);
			} else if (tag.equals(BindPhoneFragment.TAG)) {
				TYRL.e("4.0创建" + BindPhoneFragment.TAG);
				f = BindPhoneFragment.newInstance(jumpListener);
			} else if (tag.equals(CardFragment.TAG)) {
				TYRL.e("4.0创建" + CardFragment.TAG);
				f = CardFragment.newInstance(jumpListener);
			} else if (tag.equals(ChangePasswordFragment.TAG)) {
				TYRL.e("4.0创建" + ChangePasswordFragment.TAG);
				f = ChangePasswordFragment.newInstance(jumpListener);
			} else if (tag.equals(ChooseDiscountFragment.TAG)) {
				TYRL.e("4.0创建" + ChooseDiscountFragment.TAG);
				// ChooseDiscountFragment needs the raw action parameter. When it is null, f stays
				// null and the method returns null.
				if (actionParam != null) {
					f = ChooseDiscountFragment.newInstance(actionParam, jumpListener);
				}
			} else if (tag.equals(CurrentGameFragment.TAG)) {
				TYRL.e("4.0创建" + CurrentGameFragment.TAG);
				f = CurrentGameFragment.newInstance(jumpListener,actionParam);
			} else if (tag.equals(GamePayFragment.TAG)) {
				TYRL.e("4.0创建" + GamePayFragment.TAG);
				// A null or empty parameter returns early, so JSON parsing is never attempted on
				// it.
				if(TextUtils.isEmpty(actionParam)){
					return null;
				}
				f = GamePayFragment.newInstance(JsonUtil.parseJsonToBean(actionParam ,TYPayParam.class), jumpListener);
			} else if (tag.equals(GiftCenterFra.TAG)) {
				TYRL.e("4.0创建" + GiftCenterFra.TAG);
				f = GiftCenterFra.newInstance(jumpListener);
			} else if (tag.equals(ImgeBrowseFragment.TAG)) {
				TYRL.e("4.0创建" + ImgeBrowseFragment.TAG);
				// If parsing yields null, reading imags throws, and the catch turns that into a
				// null result.
				ImageBrowseParam imageBrowseParam = JsonUtil.parseJsonToBean(actionParam, ImageBrowseParam.class);
				f = ImgeBrowseFragment.newInstance(imageBrowseParam.imags, imageBrowseParam.position, jumpListener);
			} else if (tag.equals(MineFragment.TAG)) {
				TYRL.e("4.0创建" + MineFragment.TAG);
				// MineFragment is the only fragment that also receives the mine action listener.
				f = MineFragment.newInstance(mineFragActionListener, jumpListener);
			} else if (tag.equals(MyDiscountFragment.TAG)) {
				TYRL.e("4.0创建" + MyDiscountFragment.TAG);
				f = MyDiscountFragment.newInstance(jumpListener);
			} else if (tag.equals(NewsFragment.TAG)) {
				TYRL.e("4.0创建" + NewsFragment.TAG);
				f = NewsFragment.newInstance(jumpListener);
			} else if (tag.equals(OtherFragment.TAG)) {
				TYRL.e("4.0创建" + OtherFragment.TAG);
				f = OtherFragment.newInstance(jumpListener);
			} else if (tag.equals(PayTyFragment.TAG)) {
				TYRL.e("4.0创建" + PayTyFragment.TAG);
				f = PayTyFragment.newInstance(jumpListener);
			} else if (tag.equals(RealNameFragment.TAG)) {
				TYRL.e("4.0创建" + RealNameFragment.TAG);
				f = RealNameFragment.newInstance(jumpListener);
			} else if (tag.equals(RechargeDiscountFra.TAG)) {
				TYRL.e("4.0创建" + RechargeDiscountFra.TAG);
				// Unlike the other branches, this one calls the constructor directly instead of a
				// newInstance factory.
				f = new RechargeDiscountFra(jumpListener);
			} else if (tag.equals(WebViewFragment.TAG)) {
				TYRL.e("4.0创建" + WebViewFragment.TAG + "，" + actionParam);
				// The same parameter is first read as a pay request. If that is null or empty, it
				// is reread as a plain web page with a url and title.
				TYPayParam payParam = JsonUtil.parseJsonToBean(actionParam ,TYPayParam.class);
				if(payParam==null || payParam.isEmpty()){
					TYWebParam bean = JsonUtil.parseJsonToBean(actionParam ,TYWebParam.class);
					f = WebViewFragment.newInstance(bean.url, bean.title, jumpListener) ; 
				} else if(TYAppService.sNewInitSdkBean!=null
						&& !TextUtils.isEmpty(TYAppService.sNewInitSdkBean.paygame)
						&& TYAppService.sNewInitSdkBean.payCanWeb()){ 
					f = WebViewFragment.newInstance(TYAppService.sNewInitSdkBean.paygame ,"支付" , payParam ,jumpListener) ; 
				} 
			}
		} catch (Exception e) {
			// Any failure is logged together with the action parameter and then swallowed. Every
			// branch assigns f only after creation succeeds, so f is still null here.
			TYRL.e("创建frag出错，actionparam" + actionParam);
		}
		return f;
	}

	public static ITYApi getTYApi() {
		// Returns whatever TYSDKManager.getInstance gives, typed as the ITYApi interface.
		return TYSDKManager.getInstance();
	}

}
