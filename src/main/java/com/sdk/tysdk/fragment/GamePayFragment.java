/*
 * Payment page for an in-game purchase. It reads a TYPayParam from its arguments and loads the
 * rate, coupon and pay-way data from the server. From that it works out the amount to pay and
 * submits it either as a balance (宇币) payment or through an external pay channel. initView starts
 * the getPaytype_coupon request, and its success stores coupon_setting, the coupon list, the
 * balance and the pay ways, then calls setData. setData recomputes price, the pay-button text and
 * gift points. Coupon choices arrive as MyCouponEvent or NoSelectEvent and go through showCoupon
 * or clearCoup into discountValue and then setData. Pay-row taps go through initPay, which sets
 * isPTB and payWay, and toPay finally routes to payYXB or newPay.
 */
package com.sdk.tysdk.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYEvent.ThreadMode;
import com.sdk.tysdk.adapter.PayListAdapter;
import com.sdk.tysdk.bean.CheckPayResult;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.NewPayResult;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.PayType;
import com.sdk.tysdk.bean.TYGameRateData;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.event.ClickBlankEvent;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.event.MyCouponEvent;
import com.sdk.tysdk.event.NoSelectEvent;
import com.sdk.tysdk.event.YBNumberEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.NoSecretPayCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.interfaces.RealNameListener;
import com.sdk.tysdk.interfaces.RealNameTipListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.PayResult;
import com.sdk.tysdk.utils.Ry;
import com.fentato.sdk.TYRUtils;
import com.fentato.sdk.constan.TYRCode;
import com.fentato.sdk.core.TRCore;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 手游内购
 */

public class GamePayFragment extends NewBaseF implements PayListAdapter.IPayType{

    /**
     * Used both as the log tag and as the caller identifier handed to
     * ChooseDiscountFragment.newInstance.
     */
    public static final String TAG = GamePayFragment.class.getSimpleName();
    /**
     * Marker substring for the balance pay way: any pay-way key containing it makes initPay set
     * isPTB to true and hides that row's discount label.
     */
    public static final String GAMEPAY="gamepay";
    private PayListAdapter adapter;
    /**
     * Coupon list stored by the last doChargeAuto call; checkCouponTYB_Pay filters it, and the
     * change-coupon tap passes it unfiltered when not paying by balance.
     */
    private List<MyCouponListBean.DataBean> listDataBean;
    /**
     * Coupon id sent with the order; toPay sets it from dataBean only when the checkbox is
     * checked, and forces it to 0 for balance payments unless coupon_setting is 1.
     */
    int coupon_id;
    private GridView tysdkn_pay_gridview; // 支付方式
    private TextView tysdkn_tv_use_coupon;
    private CheckBox tysdkn_cb_choose_coupon;
    private ImageView tysdkn_recharge_icon_discount;
    private TextView tysdkn_recharge_tv_cotent;
    private TextView tysdkn_recharge_tv_discount;

    /**
     * Message codes for handler; FLAG_PAY_TYB and FLAG_PAY_CHANGETPTB belong to the same set and
     * are declared just after the handler.
     */
    private final static int FLAG_PAY_CONDITION = 419;
    private final static int FLAG_PAY_CHANGE = 2;
    private final static int FLAG_PAY_USE = 1;


    /**
     * Coupon-row updates are posted here as message codes by setData, clearCoup and doChargeAuto
     * rather than applied directly, so the last message handled decides what the row shows.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e(TAG, "handleMessag111e: " + msg.what + " "+tyb_max+"   "+max );
            // FLAG_PAY_CHANGE  2  更换优惠卷
            // FLAG_PAY_CONDITION 419 不满足使用条件
            // FLAG_PAY_USE 1  有张优惠卷可用
            switch (msg.what) {
                case FLAG_PAY_USE:
                    Log.e("TAG", max + "______1");
                    // Shows the usable count from max; the icon and the change-coupon tap are
                    // enabled only when max > 0, e.g. max 3 gives "有 3 张优惠券可用" with the active
                    // icon.
                    tysdkn_recharge_tv_cotent.setText(Html.fromHtml("有" + "<font color='#F4340E'> " + max + " </font>" + "张优惠券可用"));
                    tysdkn_recharge_icon_discount.setBackgroundResource(max > 0 ? Ry.drawable.tysdkn_recharge_icon_discount : Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                    tysdkn_tv_game_pay_change_discount.setClickable(max > 0);
                    break;
                // Greys the icon and disables the change-coupon tap but leaves the count text as
                // it was.
                case FLAG_PAY_CHANGE://更换优惠卷
                    Log.e("TAG", max + "______2");
                    tysdkn_recharge_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                    tysdkn_tv_game_pay_change_discount.setClickable(false);
                    break;
                case FLAG_PAY_CONDITION://不满足使用条件
                    Log.e("TAG", max + "______419");
                    // The count text is forced to 0 and the row is disabled, used when the server
                    // sent no coupon list at all.
                    tysdkn_recharge_tv_cotent.setText(Html.fromHtml("有" + "<font color='#F4340E'> " + 0 + " </font>" + "张优惠券可用"));
                    tysdkn_recharge_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                    tysdkn_tv_game_pay_change_discount.setClickable(false);
                    break;
                case FLAG_PAY_TYB:
                    Log.e("TAG", max + "______1");
                    // Balance-payment variant: shows tyb_max instead of max and always enables the
                    // row, even when tyb_max is 0.
                    tysdkn_recharge_tv_cotent.setText(Html.fromHtml("有" + "<font color='#F4340E'> " + tyb_max + " </font>" + "张优惠券可用"));
                    tysdkn_recharge_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
                    tysdkn_tv_game_pay_change_discount.setClickable(true);
                    break;
                // Stops the refresh-icon spin; queryBalance posts this 2000 ms after a successful
                // balance read, so the icon keeps turning about two more seconds after the new
                // value shows.
                case FLAG_PAY_CHANGETPTB:
                    objectAnimator.cancel();

            }

        }

    };
    private static final int FLAG_PAY_TYB = 233;
    private static final int FLAG_PAY_CHANGETPTB = 1000;

    /**
     * Counts the coupons usable for the current amount into max and then updates the coupon row.
     * setData runs first so that price holds a computed amount before it is parsed below.
     */
    private void doChargeAuto(List<MyCouponListBean.DataBean> data) {

        setData();
        listDataBean=data;

        // A coupon is counted when its condition is at most TYRCode.money and its type is 6 or 4,
        // or 1 while TYRCode.scene is 1. For example, with money 30, a type-6 coupon with
        // condition "20" counts and one with condition "50" does not.
        if (data != null&&data.size()>0) {
            List<MyCouponListBean.DataBean> couponDataBeanList = new ArrayList<MyCouponListBean.DataBean>();
            Log.d(TAG, price+"==price" );
            Float newPrice = Float.parseFloat(price);
            Log.d(TAG, newPrice+"==newPrice" );
            for (MyCouponListBean.DataBean couponDataBean : data) {
                //优惠的门槛金额不超过充值金额，并且类型符合时才计入可用数量。
                if (Float.parseFloat(couponDataBean.getCondition()) <= TYRCode.money && (couponDataBean.getType() == 6 || ((couponDataBean.getType() == 1) && TYRCode.scene == 1) || ((couponDataBean.getType() == 4))))
                {
                    Log.d("ChooseDiscountFragment", "couponDataBean.getId : " + couponDataBean.getId());
                    couponDataBeanList.add(couponDataBean);
                    max++;
                }
            }
            Log.d(TAG, newPrice+"==max : " + max );
            // When coupons exist but none matched, the row is greyed; a null or empty list instead
            // shows the explicit zero count.
            if (max == 0) {
                handler.sendEmptyMessage(FLAG_PAY_CHANGE);
            }
        } else {
            // 没有优惠卷列表 改变UI
            handler.sendEmptyMessage(FLAG_PAY_CONDITION);
        }

        // A coupon already held in dataBean is re-applied through showCoupon; otherwise the count
        // message is posted.
        if (dataBean != null) {
            showCoupon(dataBean);
        }else{
            handler.sendEmptyMessage(FLAG_PAY_USE);
        }
    }




    /**
     * Fetches the user's coupon list and hands it to doChargeAuto. The token falls back to
     * TRCore.tianyuyou_token when TYAppService.token is empty, and a failure is only logged.
     */
    private void doChargeChoose() {
        String authorization = !TextUtils.isEmpty(TYAppService.token) ? TYAppService.token : TRCore.tianyuyou_token;
        NetHandler.getMyCouponList(authorization, TYAppService.appid, 1, new NewNetCallBack<MyCouponListBean>() {
            @Override
            public void onFail(OnetError onetError) {
                Log.e("TAG", onetError.toString());
            }

            @Override
            public void onSuccess(MyCouponListBean myCouponListBean) {
                doChargeAuto(myCouponListBean.getData());
            }
        });



    }

    /**
     * Binds every view, wires the listeners and starts the rate/coupon request. The page stays
     * hidden behind the progress bar until that request answers.
     */
    private void initView(View v) {


        tysdkn_pay_gridview = v.findViewById(Ry.id.tysdkn_pay_gridview);

        // 玉币抵扣优惠卷
        tysdkn_cb_choose_coupon = v.findViewById(Ry.id.tysdkn_cb_choose_coupon);
        tysdkn_tv_use_coupon = v.findViewById(Ry.id.tysdkn_tv_use_coupon);
        tysdkn_recharge_icon_discount = v.findViewById(Ry.id.tysdkn_recharge_icon_discount);
        tysdkn_recharge_tv_cotent = v.findViewById(Ry.id.tysdkn_recharge_tv_cotent);
        tysdkn_recharge_tv_discount = v.findViewById(Ry.id.tysdkn_recharge_tv_discount);
        tysdkn_tv_cz_history = v.findViewById(Ry.id.tysdkn_tv_cz_history);
        tysdkn_ll_game_pay_jf = v.findViewById(Ry.id.tysdkn_ll_game_pay_jf);
        tysdkn_rg_pay_list_layout = v.findViewById(Ry.id.tysdkn_rg_pay_list_layout);
        //设置要充值的游戏名称
        TextView tysdkn_game_name_tv = v.findViewById(Ry.id.tysdkn_game_name_tv);
        tysdkn_game_name_tv.setText(TYRUtils.getGameName(getActivity()));

        //充值记录
        tysdkn_tv_cz_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://sdk3.pay-center.example/gameorder/run.html";
                // The charge history opens in WebViewFragment through onJump, titled "充值记录".
                onJump(WebViewFragment.newInstance(url, "充值记录", onFragJumpListener), WebViewFragment.TAG, "");
            }
        });

        //使用优惠券按钮 是否选中
        tysdkn_cb_choose_coupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Keeps checkFlag in step with the checkbox: it is true only while a coupon is
            // selected, checked and meets its condition. Every path that does not return early
            // ends in setData so the price follows the box.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a coupon the box cannot stay checked. setChecked(false) calls this
                // listener once more with isChecked false, which lands here again and stops
                // because the state no longer changes.
                if (dataBean == null) {
                    tysdkn_tv_use_coupon.setText("暂未选择优惠券");
                    tysdkn_cb_choose_coupon.setChecked(false);
                    return;
                }
                if (isChecked) {
                    // isCondition compares the order amount with the coupon's threshold. When it
                    // fails, the box is unchecked again and the red "不满足使用条件" text is shown.
                    if (isCondition()) {
                        checkFlag = true;
                        tysdkn_tv_use_coupon.setText("使用" + dataBean.getTitle());

                    } else {
                        tysdkn_cb_choose_coupon.setChecked(false);
                        checkFlag = false;
                        tysdkn_tv_use_coupon.setText(Html.fromHtml("<font color=#F4340E>不满足使用条件" + "</font>"));
                    }
                    // Type-4 coupons add points instead of cutting the price: money × bonus_points
                    // × value, truncated to an int, e.g. 10 × 2 × 1.5 gives 30.
                    if (dataBean.getType() == 4) {

                        int points = (int) (mParam.money * tyGameRateData.getBonus_points() * dataBean.getValue());
                        tysdkn_game_pay_jf.setText("可获得积分:" + points + "个");
                    }
                } else {
                    checkFlag = false;
                }
                setData();
            }
        });
        tysdkn_rl_pay_page = v.findViewById(Ry.id.tysdkn_rl_pay_page);
        tysdkn_pb = v.findViewById(Ry.id.tysdkn_progressbar);
        mNo_land_topay = v.findViewById(Ry.id.tysdkn_game_pay_no_land_topay);
        tysdkn_game_pay_jf_dialog =  v.findViewById(Ry.id.tysdkn_game_pay_jf_dialog);
        // The points dialog opens only when the init data and its jifenjieshao text are both
        // present; otherwise the tap does nothing.
        tysdkn_game_pay_jf_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null== TYAppService.sNewInitSdkBean)return;
                String jifenjieshao = TYAppService.sNewInitSdkBean.jifenjieshao;
                Log.w("TYYSDK", "jifenjieshao : " + jifenjieshao);
                if(TextUtils.isEmpty(jifenjieshao))return;
                Dialogs.showMessageDialog(getActivity(),  "积分说明",jifenjieshao,"我知道了");

            }
        });
        tysdkn_game_pay_vip_dialog = v.findViewById(Ry.id.tysdkn_game_pay_vip_dialog);
        // Same guard for the VIP dialog: no init data or an empty vipjieshao means the tap is
        // ignored.
        tysdkn_game_pay_vip_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null== TYAppService.sNewInitSdkBean)return;
                String vipjieshao = TYAppService.sNewInitSdkBean.vipjieshao;
                if(TextUtils.isEmpty(vipjieshao))return;
                Dialogs.showMessageDialog(getActivity(),  "VIP说明",vipjieshao,"我知道了");

            }
        });
        mYb_count = v.findViewById(Ry.id.tysdkn_game_pay_yb_count_land); // 玉币余额横屏的按钮
        tysdkn_game_pay_jf = v.findViewById(Ry.id.tysdkn_game_pay_jf);//积分
        tysdkn_tv_game_pay_change_discount = v.findViewById(Ry.id.tysdkn_tv_game_pay_change_discount);//切换优惠券
        tysdkn_tv_game_pay_change_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refreshes the shared TYRCode.money from this order before choosing, because the
                // coupon filters compare thresholds against it.
                TYRCode.money = Float.parseFloat(mParam.money + "");


                // 再做选择优惠券
                if (max > 0) {
                    List<MyCouponListBean.DataBean> couponDataBeanList = new ArrayList<MyCouponListBean.DataBean>();
                    if(isPTB){

                        couponDataBeanList.addAll(checkCouponTYB_Pay());
                    }else{

                        couponDataBeanList.addAll(listDataBean);
                    }
                    onJump(ChooseDiscountFragment.newInstance(TAG, onFragJumpListener, dataBean, couponDataBeanList), ChooseDiscountFragment.TAG, "");
                }
            }
        });


        // Initial balance label from TYAppService.usertyb; the server's remain value overwrites it
        // once the rate data arrives.
        if (TYAppService.usertyb != null) {
            String msg = TYAppService.usertyb.toString() + "个";
            mYb_count.setText(msg);
        }


        // 点击背景退出
        v.findViewById(Ry.id.tysdkn_game_pay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.onPayReqFail(getActivity(), "取消支付", mParam.money);
            }
        });
        // 右上角 取消
        v.findViewById(Ry.id.tysdkn_game_pay_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.onPayReqFail(getActivity(), "取消支付", mParam.money);

                // The exit animation follows the orientation: sideways in landscape, downward in
                // portrait.
                if (AppUtils.isLand(getActivity())) {

                    getActivity().overridePendingTransition(Ry.anim.tysdkn_slide_out_to_left, Ry.anim.tysdkn_slide_out_to_right);
                } else {

                    getActivity().overridePendingTransition(Ry.anim.tysdkn_slide_in_from_bottom_to_top, Ry.anim.tysdkn_slide_out_to_bottom);
                }


            }
        });
        mNo_land_view = v.findViewById(Ry.id.tysdkn_game_pay_bottom);
        mPrice = v.findViewById(Ry.id.tysdkn_game_pay_price); // 初始显示充值金额
        mCurrentZK = v.findViewById(Ry.id.tysdkn_game_pay_zk); // 当前折扣率
         tysdkn_layout_game_pay_zk = v.findViewById(Ry.id.tysdkn_layout_game_pay_zk);//当前折扣
        mNeedPay = v.findViewById(Ry.id.tysdkn_game_pay_pay); // 实际支付金额
        // 竖屏直接支付
        mNo_land_topay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Portrait pay button; toPay reads the checkbox and the current isPTB at tap time.
                toPay();
            }
        });
        AppUtils.setTextViewBackground(mNo_land_topay);
        // The page is hidden and the progress bar shown until getPaytype_coupon answers. On
        // failure only the progress bar is hidden and the error message shown.
        tysdkn_pb.setVisibility(View.VISIBLE);
        tysdkn_rl_pay_page.setVisibility(View.GONE);
        NetHandler.getPaytype_coupon(mParam.money + "", new NewNetCallBack<TYGameRateData>() {
            @Override
            public void onFail(OnetError onetError) {

                tysdkn_pb.setVisibility(View.GONE);
                if (onetError != null) {
                    String msg = onetError.getMsg();
                    GamePayFragment.this.show(msg);
                } else {

                    GamePayFragment.this.show("onFail null");
                }
            }

            @Override
            public void onSuccess(TYGameRateData rateData) {
                // integral_rate must be set before getJF, which multiplies it by the net amount to
                // get giftPoints.
                integral_rate = rateData.getIntegral_rate();
                getJF();
                tysdkn_pb.setVisibility(View.GONE);
                tysdkn_rl_pay_page.setVisibility(View.VISIBLE);
                if (rateData != null) {
                    // Order matters. coupon_setting is read by setData inside doChargeAuto.
                    // checkCouponTYB_Pay needs the list doChargeAuto just stored in order to
                    // compute tyb_max. tyGameRateData must be assigned before showPayMethodList
                    // and setData read its bonus points.
                    coupon_setting = rateData.getCoupon_setting();
                    doChargeAuto(rateData.getCoupon());
                    checkCouponTYB_Pay();
                    yubiCount = rateData.getRemain();
                    mYb_count.setText(yubiCount + "个");
                    tyGameRateData = rateData;
                    showPayMethodList(rateData.getPayway());
                    setData();
                    adapter = new PayListAdapter(getActivity(), rateData.getPayway());
                    // The default payWay is the first entry's key, so the server must send at
                    // least one pay way; get(0) throws on an empty list.
                    payWay = rateData.getPayway().get(0).getKey();
                    platform_discount_type = rateData.getPlatform_discount_type();
                    // Registers this fragment as IPayType so grid selections reach payType.
                    adapter.setOnclickListener(GamePayFragment.this);
                    tysdkn_pay_gridview.setAdapter(adapter);

                }

                if (tyGameRateData == null) {
                    return;
                }

                // The points row is hidden when bonus_points is 0. Otherwise points = money ×
                // bonus_points, truncated, e.g. 6.0 × 10 gives 60.
                if (tyGameRateData.getBonus_points() == 0) {
                    tysdkn_ll_game_pay_jf.setVisibility(View.GONE);
                } else {
                    tysdkn_ll_game_pay_jf.setVisibility(View.VISIBLE);
                    int points = (int) (mParam.money * tyGameRateData.getBonus_points());
                    tysdkn_game_pay_jf.setText("可获得积分:" + points + "个");
                }

            }
        });

    }

    /**
     * True when the order money is at least the selected coupon's condition and false with no
     * coupon. Balance payments use a plain double compare; the others compare the BigDecimal forms
     * and accept compareTo results 1 or 0, so money 30 with condition "30" passes. Both rate
     * branches run the same comparison, and a non-numeric condition throws NumberFormatException.
     */
    private boolean isCondition() {
        if (dataBean == null) return false;
        if(isPTB && mParam.money>=Double.valueOf(dataBean.getCondition()))return true;
        if (!isPTB && TYAppService.rate > 0 && TYAppService.rate < 1) {
            return (AppUtils.double2BigDecimal(Double.valueOf(mParam.money)).compareTo(AppUtils.double2BigDecimal(Double.valueOf(dataBean.getCondition()))) == 1|| AppUtils.double2BigDecimal(Double.valueOf(mParam.money)).compareTo(AppUtils.double2BigDecimal(Double.valueOf(dataBean.getCondition()))) == 0);
        } else {
            Log.d(TAG, "-----"+AppUtils.double2BigDecimal(mParam.money).compareTo(AppUtils.double2BigDecimal(Double.valueOf(dataBean.getCondition()))));
            return (AppUtils.double2BigDecimal(mParam.money).compareTo(AppUtils.double2BigDecimal(Double.valueOf(dataBean.getCondition()))) == 1
                    || AppUtils.double2BigDecimal(mParam.money).compareTo(AppUtils.double2BigDecimal(Double.valueOf(dataBean.getCondition()))) == 0);
        }
    }



    public GamePayFragment(OnFragJumpListener onFragJumpListener) {

        // Keeps the jump listener that onJump uses to open the chooser, web and password pages.
        super(onFragJumpListener);
    }

    // 系统重建页面时用; onAttach 从 activity 取得 onFragJumpListener
    public GamePayFragment() {
        super(null);
    }


    /**
     * Stores the pay parameters under "param" as a Serializable; onCreateView reads them back with
     * the same key.
     */
    public static GamePayFragment newInstance(TYPayParam param, OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        args.putSerializable("param", param);
        GamePayFragment fragment = new GamePayFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean nowPAY = false;
    private View mNo_land_view;
    private TextView mPrice;
    private TextView mCurrentZK;
    private TextView mNeedPay;
    private TextView mNo_land_topay;
    private TYPayParam mParam;
    private TextView tysdkn_game_pay_jf;//积分
    private TextView tysdkn_tv_cz_history;//充值记录
    private RelativeLayout tysdkn_tv_game_pay_change_discount;//更换
    private  RelativeLayout tysdkn_layout_game_pay_zk;//当前折扣
    private LinearLayout tysdkn_rg_pay_list_layout;//支付方式列表
    private RelativeLayout tysdkn_rl_pay_page;//充值界面
    private ProgressBar tysdkn_pb;// 加载控件
    private ImageView tysdkn_game_pay_jf_dialog;//积分介绍
    private ImageView tysdkn_game_pay_vip_dialog;//VIP介绍

    private LinearLayout tysdkn_ll_game_pay_jf;
    /**
     * Discount type from the rate data, forwarded unchanged to both newpay and TYBPay.
     */
    private int platform_discount_type;

    /**
     * Handed to NetHandler.newpay. What 1000 carries a result string that PayResult parses, and
     * any other what is reported as an interrupted payment.
     */
    private Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1000: // 支付结果返回
                    PayResult payResult = new PayResult((String) msg.obj);

                    final String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    final String resultStatus = payResult.getResultStatus();

                    // Status "9000" reports success, "8000" reports a failure worded as
                    // confirmation pending, and anything else reports failure and shows a toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppUtils.onPayReqSuc(getActivity(), "支付成功", mParam.money);
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            AppUtils.onPayReqFail(getActivity(), "支付结果确认中", mParam.money);
                        } else {
                            AppUtils.onPayReqFail(getActivity(), "支付失败", mParam.money);
                            show("支付失败");
                        }
                    }
                    break;
                default:
                    AppUtils.onPayReqFail(getActivity(), "支付取消或者支付过程供遇到的问题,中断了支付",
                            mParam.money);
                    break;
            }
        }
    };
    /**
     * Always two decimals with a dot, but no leading zero below 1: 0.5 formats as ".50". That is
     * why callers prepend "0" before Double.valueOf, so ".50" becomes 0.5 and "12.30" becomes
     * "012.30" = 12.3. A negative value would give "0-1.50", which Double.valueOf rejects, so the
     * setData paths clamp with Math.max or check mn < discountValue first.
     */
    private DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Spins the refresh icon while queryBalance runs; cancelled by that call's failure or by
     * FLAG_PAY_CHANGETPTB.
     */
    private ObjectAnimator objectAnimator;//旋转

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // A missing "param" entry leaves mParam null, and the next statement then throws;
        // newInstance always supplies it.
        mParam = (TYPayParam) bundle.getSerializable("param");
        if (mParam != null) {
            LG.e("tysdk_pay_param", mParam.toString());
        }
        // TYRCode.money is shared static state that doChargeAuto and getTYBUseCouponCount compare
        // coupon thresholds against, so it must hold this order's amount before coupons load.
        TYRCode.money = Float.parseFloat(mParam.money + "");

        currentView = inflater.inflate(Ry.layout.tysdkn_game_recharge_content, null,
                false);
        tysdkn_game_pay_refresh_iv =  currentView.findViewById(Ry.id.tysdkn_game_pay_refresh_iv);
        RelativeLayout tysdkn_tv_select_pay = currentView.findViewById(Ry.id.tysdkn_tv_select_pay);

        // Turns the icon 1080 degrees every 2000 ms and repeats up to 200 times unless cancelled.
        objectAnimator = ObjectAnimator.ofFloat(tysdkn_game_pay_refresh_iv, "rotation", 1080);
        objectAnimator.setDuration(2*1000);
        objectAnimator.setRepeatCount(200);
        tysdkn_tv_select_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spin starts before the request, so the icon turns for the whole round trip.
                objectAnimator.start();
                queryBalance();
            }
        });
        // initView needs currentView inflated first. A coupon already held in dataBean is then
        // re-applied to the new views.
        initView(currentView);
        if (dataBean != null) {
            showCoupon(dataBean);

        }
        // A clickable root keeps taps on empty areas of the page from reaching views underneath.
        currentView.setClickable(true);
        return currentView;
    }

    @Override
    void onScreenOrientationChange(boolean isLand) {

        // In landscape the bottom pay bar is hidden and shown again in portrait.
        if (isLand) {
            mNo_land_view.setVisibility(View.GONE);
        } else {
            mNo_land_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the balance as JSON with a "remain" field and updates both the label and yubiCount,
     * which payYXB checks against price. A missing or non-numeric field goes to the catch, which
     * stops the spin.
     */
    private void queryBalance() {

        NetHandler.getusergamemoney(new NewNetCallBack<String>() {

            @Override
            public void onFail(OnetError onetError) {
                objectAnimator.cancel();
            }

            @Override
            public void onSuccess(String s) {
                try {
                    String remain = new JSONObject(s).getString("remain");
                    mYb_count.setText(remain + "个");
                    yubiCount = Double.parseDouble(remain);
                    handler.sendEmptyMessageDelayed(FLAG_PAY_CHANGETPTB, 2000);

                } catch (Exception e) {
                    objectAnimator.cancel();
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * True after showCoupon receives a coupon and false after clearCoup. In the non-balance,
     * coupon_setting 0 path it decides whether the rate is skipped.
     */
    private boolean couponChosen; // 折扣券标识
    private ImageView tysdkn_game_pay_refresh_iv;//刷新
    private TYGameRateData tyGameRateData;
    /**
     * Points per unit of net amount; getJF multiplies it by money minus discountValue.
     */
    double integral_rate;

    /**
     * Grid selection from PayListAdapter. It changes payWay and the shown amount through
     * setPayText, but not isPTB.
     */
    @Override
    public void payType(String name, int position, String key) {
        payWay = key;
        setPayText(name);
    }


    String payWay = "";

    /**
     * The parameter is reused as the HTML to show. For the "宇币" name it shows this.price as is;
     * otherwise it shows this.price minus discountValue. this.price must already hold a number,
     * which setData guarantees once it has run.
     */
    private void setPayText(String price) {
        if (price.equals("宇币")) {
            price = "<font color='#E6454A' size='14sp'>" + this.price + "元</font>";
            mNeedPay.setText(Html.fromHtml(price));

        } else {
            Double money= Double.valueOf(df.format(Float.parseFloat(this.price) - discountValue));
            if(money>=1){
                price = "<font color='#E6454A' size='14sp'>" + money + "元</font>";
            }else{
                price = "<font color='#E6454A' size='14sp'>0" + money + "元</font>";
            }
            mNeedPay.setText(Html.fromHtml(price));

        }
    }




    /**
     * Index of the selected pay row; showPayMethodList highlights it and passes it to initPay.
     */
    private int position = 0;
    /**
     * Points computed by getJF and sent with both newpay and TYBPay.
     */
    int giftPoints;

    @Override
    public void onResume() {
        super.onResume();
    }

    View currentView;


    /**
     * Balance checked against price in payYXB, taken from the rate data's remain value or from
     * queryBalance.
     */
    private double yubiCount; // 玉币够不够

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Set to the coupon value by showCoupon (0 for type 4 or an unmet condition) and reset by
     * clearCoup. setData, setPayText and getJF subtract it.
     */
    private double discountValue = 0;//优惠卷计算得到优惠的金额
    private TextView mYb_count; // 玉币数量
    /**
     * Read by setData's balance paths together with isCondition.
     */
    private boolean checkFlag = false;//当前优惠券是否选中


    /**
     * Amount string written by setData. It is shown on the pay button, parsed by payYXB and sent
     * to the server.
     */
    private String price  ;//传服务器的最终金额

    /**
     * True when the selected pay way's key contains GAMEPAY, set by initPay; it chooses payYXB
     * over newPay and the balance pricing branch.
     */
    boolean isPTB = false;
    /**
     * Server coupon mode. setData branches on 0, 1 and any other value, and toPay drops the coupon
     * id for balance payments unless it is 1.
     */
    private int coupon_setting = 0;
    /**
     * Usable-coupon count from doChargeAuto. FLAG_PAY_USE shows it, and the change-coupon tap
     * requires it to be above 0.
     */
    private int max = 0;
    /**
     * Balance-payment count from getTYBUseCouponCount, shown by FLAG_PAY_TYB.
     */
    int tyb_max = 0;

    /**
     * Returns the coupons offered for balance payment. When coupon_setting is 1 or 2, coupons with
     * user_discount 1 are dropped; otherwise all are kept. It returns an empty list before any
     * coupons load and, as a side effect, sets tyb_max.
     */
    List<MyCouponListBean.DataBean> checkCouponTYB_Pay(){
        List<MyCouponListBean.DataBean> payCoupons=new ArrayList<>();
        if(listDataBean==null)return payCoupons;
        for (MyCouponListBean.DataBean couponDataBean : listDataBean) {
            if((coupon_setting==1||coupon_setting==2)&&couponDataBean.getUser_discount()==1)continue;
            payCoupons.add(couponDataBean);
        }
        tyb_max=getTYBUseCouponCount(payCoupons);

       return payCoupons;
    }


    /**
     * Counts coupons with not_get 0, a type outside 1 to 5 and a condition at most TYRCode.money.
     * For example, with money 50, a type-6 coupon with condition "10" counts, while a type-4
     * coupon with condition "5" and a type-6 coupon with condition "100" do not, giving 1.
     */
    int getTYBUseCouponCount(List<MyCouponListBean.DataBean> coupons) {
        if(coupons==null)return 0;
        int count = 0;
        for (MyCouponListBean.DataBean couponDataBean : coupons) {
            if (couponDataBean.getNot_get() != 0) continue;
            if (couponDataBean.getType() == 5) continue;
            if (couponDataBean.getType() == 2 || couponDataBean.getType() == 3) continue;

            if (Float.parseFloat(couponDataBean.getCondition()) <= TYRCode.money) {
                // 类型1和类型4不计入宇币支付可用数量
                if (couponDataBean.getType() == 1) continue;
                if (couponDataBean.getType() == 4) continue;
                count++;
            }
        }
        return count;
    }

    /**
     * 更新界面数据   初始化调用  或者 更新数据的时候调用！
     */
    void setData() {
        // The pay list is rebuilt first, and its initPay call re-reads isPTB from position, so
        // every branch below sees the current pay way.
        if(tyGameRateData!=null){
            showPayMethodList(tyGameRateData.getPayway());
        }
        Log.d(TAG, "setData()" + mParam.money);

        // The original price is rounded half-up to two places, e.g. 6 shows as "￥6.00".
        BigDecimal priceDecimal = new BigDecimal(mParam.money).setScale(2, BigDecimal.ROUND_HALF_UP);
        mPrice.setText("￥" + priceDecimal.toString()); // 原价
        if (!isPTB) {
            // A rate strictly between 0 and 1 is shown in tenths, e.g. 0.85 gives "8.5折", though
            // its container is hidden here.
            if (TYAppService.rate > 0 && TYAppService.rate * 10 < 10) { // 当前折扣
                double rate = new BigDecimal(TYAppService.rate * 10).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                mCurrentZK.setText(String.valueOf(rate) + "折");
                tysdkn_layout_game_pay_zk.setVisibility(View.GONE);
            }
            if(null!=tyGameRateData && tyGameRateData.getBonus_points()>0){
                tysdkn_game_pay_jf.setVisibility(View.VISIBLE);
                tysdkn_game_pay_jf_dialog.setVisibility(View.VISIBLE);

            }

        } else if(isPTB){
            tysdkn_game_pay_jf.setVisibility(View.GONE);
            tysdkn_layout_game_pay_zk.setVisibility(View.GONE);
            tysdkn_game_pay_jf_dialog.setVisibility(View.GONE);
        }

        float mn = Float.valueOf(String.valueOf(mParam.money));
        Log.w("TYYSDK", "mn : " + mn + "          payType : " + isPTB);
        Log.w("TYYSDK", "coupon_setting : " + coupon_setting + "      discountValue ： " + discountValue);

        if (isPTB) {
            // Balance with coupon_setting 0: price is the order amount formatted to two places and
            // clamped at 0, with no coupon subtracted. The checkFlag rescale leaves the value
            // unchanged.
            if (coupon_setting == 0) {
                //0 无优惠
                tysdkn_layout_game_pay_zk.setVisibility(View.GONE);
                Double money = Double.valueOf("0" + df.format(mn));
                Log.w("TYYSDK", "money : " + money);
                String m = String.valueOf(money);
                BigDecimal b = new BigDecimal(m).setScale(2, BigDecimal.ROUND_HALF_UP);
                if (isCondition() && checkFlag) {
                    b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
                    Log.w("TYYSDK", "setScale  if11111 : " + b.toString());
                }
                if (Double.valueOf(b.toString()) <= 0) {
                    b = new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP);
                    Log.w("TYYSDK", "setScale  if222222 : " + b.toString());
                }
                String pay = "<font color='#E6454A' size='14sp'>" + b.toString() + "元</font>";
                mNeedPay.setText(Html.fromHtml(pay));
                price = b.toString();
            } else if (coupon_setting == 1) {
                // Balance with coupon_setting 1: the coupon amount is subtracted and clamped at 0,
                // e.g. 30 − 5 gives "25.00".
                Log.w("TYYSDK", "money 222: " + discountValue);
                //1、有条件折扣，
                Double money = Double.valueOf("0" + df.format(Math.max(mn - discountValue, 0)));
                Log.w("TYYSDK", "money 3333: " + money);
                BigDecimal b = new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP);
                if (Double.valueOf(b.toString()) <= 0) {
                    b = new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP);
                }
                String pay = "<font color='#E6454A' size='14sp'>" + b.toString() + "元</font>";
                mNeedPay.setText(Html.fromHtml(pay));
                price = b.toString();
            } else {
                // 折扣
                tysdkn_layout_game_pay_zk.setVisibility(View.GONE);
                Double money = Double.valueOf("0" + df.format(mn));
                Log.w("TYYSDK", "money : " + money);
                String m = String.valueOf(money);
                BigDecimal b = new BigDecimal(m).setScale(2, BigDecimal.ROUND_HALF_UP);
                if (isCondition() && checkFlag) {
                    b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
                    Log.w("TYYSDK", "setScale  if11111 : " + b.toString());
                }
                if (Double.valueOf(b.toString()) <= 0) {
                    b = new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP);
                    Log.w("TYYSDK", "setScale  if222222 : " + b.toString());
                }
                String pay = "<font color='#E6454A' size='14sp'>" + b.toString() + "元</font>";
                mNeedPay.setText(Html.fromHtml(pay));
                price = b.toString();
            }
        } else {
            if (coupon_setting == 0) {
                // When the coupon exceeds the amount, price is "0" and the method returns early.
                // This skips mNeedPay, the change-row visibility, the handler message and the
                // trailing getJF call.
                if (mn < discountValue) {
                    price = "0";
                    mNo_land_topay.setText("立即支付 ¥" + price+getJF());
                    return;
                }
                Double money = Double.valueOf("0" + df.format(mn - discountValue));
                String m;
                // With a coupon chosen the rate is not applied. Without one, money × rate is used,
                // e.g. 100 × 0.9 gives "90.00" after rounding.
                if (couponChosen) {
                    m = String.valueOf(money);
                } else {
                    m = String.valueOf(money * TYAppService.rate);
                }
                // A rate of 0 or below means no rate: price becomes the raw Double string, and
                // mNeedPay is left as it was.
                if (TYAppService.rate > 0) {
                    BigDecimal b = new BigDecimal(m).setScale(2, BigDecimal.ROUND_HALF_UP);
                    if (Double.valueOf(b.toString()) <= 0) {
                        b = new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP);
                    }
                    String pay = "<font color='#E6454A' size='14sp'>" + b.toString() + "元</font>";
                    mNeedPay.setText(Html.fromHtml(pay));
                    price = b.toString();
                    Log.d(TAG, "setData()-->price" + price);
                } else {
                    price = "" + money;
                }
            } else {
                // 有条件折扣
                // 判断优惠券是否为活动折扣券
                if (dataBean != null && dataBean.getUser_discount() == 1) {
                    // 如果为活动折扣券
                    if (discountValue == 0) {
                        // Activity coupon with no amount: the rate applies to the full money, e.g.
                        // 50 × 0.8 gives "40.00". A result of 0 or less becomes "0".
                        Double money = Double.valueOf("0" + df.format(mn));
                        String m = String.valueOf(money * TYAppService.rate);

                        BigDecimal b = new BigDecimal(m).setScale(2, BigDecimal.ROUND_HALF_UP);
                        if (Double.parseDouble(b.toString()) > 0) {
                            price = b.toString();
                        } else {
                            price = "0";
                        }

                    } else {
                        // Activity coupon with an amount: it is subtracted and clamped, and no
                        // rate is applied, e.g. 50 − 10 gives "40.0".
                        price = "" + Double.valueOf("0" + df.format(Math.max(mn - discountValue, 0)));

                    }

                } else {
                    // 非活动折扣券满减计算
                    Double money = Double.valueOf("0" + df.format(Math.max(Double.valueOf(df.format(mn)) - discountValue, 0)));
                    // Other coupons: the rounded money minus the coupon, clamped, then times the
                    // rate, e.g. (100 − 10) × 0.9 gives "81.00". A rate of 0 or below keeps the
                    // unscaled value.
                    if (TYAppService.rate > 0) {
                        String m = String.valueOf(money * TYAppService.rate);
                        BigDecimal b = new BigDecimal(m).setScale(2, BigDecimal.ROUND_HALF_UP);
                        if (Double.valueOf(b.toString()) > 0) {
                            price = b.toString();
                        } else {
                            price = "0";
                        }
                    } else {
                            price = "" + money;
                    }
                }
            }
        }

        // This runs after showPayMethodList's per-row settings and overrides them. Balance
        // payments show the change-coupon row only when coupon_setting is 1; other pay ways always
        // show it.
        if (isPTB) {
            if (coupon_setting == 1) {
                tysdkn_tv_game_pay_change_discount.setVisibility(View.VISIBLE);
            } else {
                tysdkn_tv_game_pay_change_discount.setVisibility(View.GONE);
            }
        } else {
            tysdkn_tv_game_pay_change_discount.setVisibility(View.VISIBLE);
        }

        // The button text is the computed price plus getJF's gift text, e.g. "立即支付 ¥45.00(送 45
        // 积分)".
        mNo_land_topay.setText("立即支付 ¥" + price+getJF());

        // Balance payments with coupon_setting 1 or 2 show the tyb_max count; every other case
        // shows max.
        if(isPTB) {
            if(coupon_setting==1||coupon_setting==2){
                handler.sendEmptyMessage(FLAG_PAY_TYB);
            }else{
                handler.sendEmptyMessage(FLAG_PAY_USE);
            }
        }else {
            handler.sendEmptyMessage(FLAG_PAY_USE);
        }
        // Recomputes giftPoints so the value sent with the order matches the latest discount.
        getJF();
    }


    /**
     * Submits an order through an external pay way. A pay way whose key contains "weixin" is
     * refused unless AppUtils.isWeixinAvailible passes. The loading dialog is shown before the
     * request.
     */
    private void newPay() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Log.e(TAG, "goalipay act is null");
        }


        if(payWay.contains("weixin")){
            if(!AppUtils.isWeixinAvailible(getActivity())){
                AppUtils.show(getActivity(), "微信没有安装");
                return;
            }
        }
        Dialogs.showLoadingDialog(getActivity());


        Log.d(TAG, "price==" + price + "discountValue==" + discountValue);
        Log.d(TAG, "coupon_id == : " + coupon_id);
        // Sends both the original money and the computed price, plus the coupon id, discount type
        // and giftPoints. aliHandler receives the channel result message.
        NetHandler.newpay(activity, mParam.roleid, mParam.money,
                price, mParam.productname, mParam.productdesc, mParam.remark,
                mParam.serverid, mParam.attach, payWay, coupon_id, platform_discount_type, aliHandler,
                giftPoints, new NewNetCallBack<NewPayResult>() {
                    @Override
                    public void onFail(OnetError onetError) {
                        if (onetError == null) {
                            AppUtils.onPayReqFail(getActivity(), null, mParam.money);
                            return;
                        }
                        int code = onetError.getCode(); // 30001  30000
                        String msg = onetError.getMsg(); // 30001  30000
                        Log.e("TYYSDK", "  11 pay code : " + code + "  " + msg);
                        // Code 30001 opens the real-name prompt and 30000 the recharge-limit tip.
                        // Any other code shows the server message and closes the loading dialog.
                        if (code == 30001) {
                            showRealNameTip();
                        } else if (code == 30000) {
                            Dialogs.showRechargeLimitTip(getActivity());

                        } else {
                            GamePayFragment.this.show(msg);
                            Dialogs.cleanDialog();
                        }
                    }

                    @Override
                    public void onSuccess(NewPayResult newPayResult) {
                        // A success without payconfig posts FinishSDkEvent only when status is 1,
                        // and returns silently otherwise. With payconfig, its param is opened in a
                        // web view and a confirmation dialog follows.
                        if (newPayResult != null) {
                            NewPayResult.Payconfig payconfig = newPayResult.getPayconfig();
                            if (payconfig == null) {
                                if (newPayResult.getStatus() == 1) {
                                    //成功
                                    show("支付成功");
                                    TYEvent.getDefault().post(new FinishSDkEvent());


                                }
                                return;
                            }
                            final String param = payconfig.getParam();
                            if (TextUtils.isEmpty(param)) {
                                GamePayFragment.this.show("param is null");
                                Dialogs.cleanDialog();
                            } else {

                                AppUtils.openWebView(getActivity(), param);
                                checkPayResult(newPayResult.getOrder_no(), mParam.money);
                            }


                        } else {
                            GamePayFragment.this.show("解析出错1");
                            Dialogs.cleanDialog();
                        }
                    }
                }
        );
    }

    /**
     * Balance payment. It first requires the balance to cover price; with 20 left and price
     * "25.00" it shows "宇币不足". With no pay password set, or with password-free enabled, it asks
     * for confirmation; otherwise it asks for the password.
     */
    private void payYXB() {


        if (this.getActivity() == null) {
            return;
        }
        if (yubiCount < Double.parseDouble(price)) {
            show("宇币不足");
            return;
        }
        if (TYAppService.hassetpaypassword == 0) {
            // A zero price skips the confirmation dialog and pays at once with an empty password.
            if(Double.parseDouble(price)==0){
                yuePay("");
                return;
            }
            Dialogs.showTYPayNoSecretDialog(getActivity(), price, new NoSecretPayCallBack() { // 未设置支付密码
                @Override
                public void confirmPay() {
                    Dialogs.showLoadingDialog(getActivity());
                    yuePay("");
                }

                @Override
                public void goPassManager() {
                    // Opens password management so a pay password can be set.
                    onJump(PasswordManageFragment.newInstance(onFragJumpListener), "密码管理", "");
                }
            });
        } else {
            if (TYAppService.pay_pwd_free == 0) { // 未开启免密
                Dialogs.showTYPayPassDialog(getActivity(), price, true,
                        new PayPassCallBack() {

                            @Override
                            public void close() {
                                Dialogs.cleanDialog();
                            }

                            @Override
                            public void forget() {
                                TYEvent.getDefault().post(new ForgetPassEvent());
                            }

                            @Override
                            public void pay(String psw) {
                                Dialogs.cleanDialog();
                                yuePay(psw);
                            }
                        }
                );
            } else {
                if(Double.parseDouble(price)==0){
                    yuePay("");
                    return;
                }
                Dialogs.showTYPayNoSecretDialog(getActivity(), price, new NoSecretPayCallBack() {
                    @Override
                    public void confirmPay() {
                        Dialogs.showLoadingDialog(getActivity());
                        yuePay("");
                    }

                    @Override
                    public void goPassManager() {
                        onJump(PasswordManageFragment.newInstance(onFragJumpListener), "密码管理", "");
                    }
                });
            }
        }
    }

    /**
     * The view two levels above currentView is made invisible so the result-confirmation dialog
     * stands alone. The order is queried only when the user taps the dialog.
     */
    void checkPayResult(final String order, final double charge_money) {
        // 隐藏充值界面后弹出支付结果确认框
        if (currentView != null && currentView.getParent() != null && currentView.getParent().getParent() != null) {
            ((View) currentView.getParent().getParent()).setVisibility(View.INVISIBLE);
        }
        Dialogs.showCheckPayResult(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.showCheckPayProgress(getActivity());
                checkPay_Result(order, charge_money);
            }
        });
    }

    /**
     * Status 1 reports success with the server's message; any other status, or a null result,
     * reports failure with the amount given.
     */
    public void checkPay_Result(String orderNo, final double charge_money) {
        NetHandler.queryorder(orderNo, new NewNetCallBack<CheckPayResult>() {
            @Override
            public void onFail(OnetError onetError) {

                AppUtils.onPayReqFail(getActivity(), "支付失败-3 " + onetError.getMsg(), charge_money);
            }

            @Override
            public void onSuccess(CheckPayResult checkPayResult) {

                if (checkPayResult != null) {

                    if (checkPayResult.getStatus() == 1) {
                        //成功
                        AppUtils.onPayReqSuc(getActivity(), checkPayResult.getMsg(), charge_money);

                    } else {
                        AppUtils.onPayReqFail(getActivity(), checkPayResult.getMsg(), charge_money);

                    }


                } else {
                    AppUtils.onPayReqFail(getActivity(), "支付失败-2", charge_money);
                }

            }


        });

    }

    /**
     * Pays from the balance through TYBPay. On success it calls getPayPasswordFree("1", pass,
     * null) when TYAppService.isNoSecret is set, refreshes the account and reports success.
     * Failures are read as ErrorMsg and use the same 30000/30001 handling as newPay.
     */
    private void yuePay(final String pass) {
        NetHandler.TYBPay(getActivity(), mParam.roleid, mParam.money,
                price, mParam.productname, mParam.productdesc, mParam.remark,
                mParam.serverid, mParam.attach, pass, coupon_id, platform_discount_type, giftPoints, new NetCallBack() {
                    @Override
                    public <T> void onInitSuccess(T t) {
                        Dialogs.cleanDialog();
                        if (TYAppService.isNoSecret) {
                            NetHandler.getPayPasswordFree("1", pass, null);
                        }
                        NetHandler.getpayaccount(null);
                        AppUtils.onPayReqSuc(getActivity(), "支付成功", mParam.money);
                    }

                    @Override
                    public <T> void onInitFail(T t) {

                        Dialogs.cleanDialog();
                        ErrorMsg msg = (ErrorMsg) t;
                        if (msg.code == 30000) {
                            Dialogs.showRechargeLimitTip(getActivity());
                        } else if (msg.code == 30001) {
                            showRealNameTip();
                        } else {
                            // For other errors the account info is refreshed before the message
                            // shows.
                            NetHandler.getpayaccount(null);
                            GamePayFragment.this.show(msg.msg);
                        }
                    }
                });
    }


    /**
     * 优惠卷对象
     */
    private MyCouponListBean.DataBean dataBean;

    /**
     * A coupon chosen elsewhere arrives on the main thread. A null coupon is ignored, so the
     * current selection stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyCouponEvent myCouponEvent) {
        if(myCouponEvent.dataBean==null)return;
            dataBean = myCouponEvent.dataBean;
            showCoupon(myCouponEvent.dataBean);
    }




    /**
     * Drops the coupon effect: unchecking the box runs its listener (checkFlag false, setData).
     * dataBean itself is kept, so the same coupon can be checked again. The count message is then
     * posted, base points restored and setData run once more. tyGameRateData must already be
     * loaded.
     */
    void clearCoup(){

        couponChosen = false;
        discountValue = 0;

        tysdkn_cb_choose_coupon.setChecked(false);
        tysdkn_tv_use_coupon.setText("暂未选择优惠券");
        tysdkn_recharge_tv_discount.setText("");

        handler.sendEmptyMessage(FLAG_PAY_USE);
        if (max == 0) {
            handler.sendEmptyMessage(FLAG_PAY_CHANGE);
        }
        if (tyGameRateData.getBonus_points() > 0) {

            int points = (int) (mParam.money * tyGameRateData.getBonus_points());
            tysdkn_game_pay_jf.setText("可获得积分:" + points + "个");
        }

        Log.d(TAG, "onEvent(NoSelectEvent noSelectEvent)");
        setData();
    }

    /**
     * Applies a selected coupon. A type-4 coupon that meets its condition is checked with
     * discountValue 0, because it adds points rather than cutting the price. Other coupons that
     * meet their condition are checked with discountValue set to their value. Otherwise the box is
     * unchecked and the red text shown. Checking the box also runs the checkbox listener, which
     * repeats the condition test and calls setData.
     */
    private void showCoupon(MyCouponListBean.DataBean dataBean) {
        if (dataBean == null) {
            couponChosen = false;

        } else {
            couponChosen = true;
        }
        if (dataBean.getType() == 4 && isCondition()) {
            tysdkn_cb_choose_coupon.setChecked(true);
            tysdkn_tv_use_coupon.setText("使用" + dataBean.getTitle());
            discountValue = 0;
        } else if (dataBean != null && isCondition() && dataBean.getType() != 4) {

            tysdkn_cb_choose_coupon.setChecked(true);
            tysdkn_tv_use_coupon.setText("使用" + dataBean.getTitle());
            discountValue = dataBean.getValue();

        } else {
            tysdkn_cb_choose_coupon.setChecked(false);
            tysdkn_tv_use_coupon.setText(Html.fromHtml("<font color=#F4340E>不满足使用条件" + "</font>"));
             discountValue = 0;
        }
        tysdkn_recharge_tv_cotent.setText(dataBean.getTitle());
        if (dataBean.getType() == 4) {
            tysdkn_recharge_tv_discount.setText("");
        } else {
            // Only non-type-4 coupons show a money cut, as "-￥value".
            tysdkn_recharge_tv_discount.setText("-￥" + dataBean.getValue());
        }
        Log.d(TAG, "onEvent(MyCouponEvent myCouponEvent)");

        if (tyGameRateData.getBonus_points() > 0) {
            int points;
            if (dataBean.getType() == 4) {
                Log.d(TAG, "mParam.money==" + mParam.money + "\n" + "tyGameRateData.getBonus_points()==" + tyGameRateData.getBonus_points() + "\n" + "dataBean.getValue()==" + "\n" + dataBean.getValue());

                // A type-4 coupon adds money × value to the base points, e.g. 10 × 2 + 10 × 3
                // gives 50.
                points = (int) (mParam.money * tyGameRateData.getBonus_points()
                        + mParam.money * dataBean.getValue());
            } else {

                points = (int) (mParam.money * tyGameRateData.getBonus_points());
            }
            tysdkn_game_pay_jf.setText("可获得积分:" + points + "个");
        }
        setData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * An empty selection from the chooser clears the coupon the same way a pay-row tap does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoSelectEvent noSelectEvent) {
        clearCoup();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YBNumberEvent ybNumberEvent) {
        // Reads the shared TYAppService.usertyb, not yubiCount, so the label can differ from the
        // value payYXB checks until the next balance read.
        mYb_count.setText(TYAppService.usertyb.toString() + "个");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClickBlankEvent clickBlankEvent) {
        // A tap on the blank area is reported as a cancelled payment.
        AppUtils.onPayReqFail(getActivity(), "取消支付", mParam.money);
    }

    /**
     * Sets payWay to the key at position and isPTB to whether that key contains GAMEPAY. position
     * must be a valid index into payTypes.
     */
    public void initPay(List<PayType> payTypes, int position) {

        String key = payTypes.get(position).getKey();
        if(key.contains(GAMEPAY)){
            isPTB=true;
        }else{
            isPTB=false;
        }
        payWay=key;
    }

    /**
     * Gift points: money rounded half-down to two places, minus discountValue, times
     * integral_rate, rounded half-up to one place, then truncated by intValue. For example, (100 −
     * 10) × 0.5 gives 45 and "(送 45 积分)". Zero points or any exception return "".
     */
    String getJF(){
        try{

            Double money= Double.parseDouble(new BigDecimal(mParam.money).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
            Double newPrice = money-discountValue;
            giftPoints = new BigDecimal(integral_rate * newPrice).setScale(1, BigDecimal.ROUND_HALF_UP).intValue();
            Log.e(TAG, "getJF123 "+giftPoints );
            if(giftPoints==0){
                return "";
            }else{
                return "(送 "+giftPoints + " 积分)";
            }
        }catch (Exception e){

        }


        return "";
    }

    /**
     * The real-name prompt. "onPerfect" opens the real-name dialog with TYAppService.token, and
     * every outcome just closes the dialogs.
     */
    private void showRealNameTip() {
        Dialogs.showRealNameTip(getActivity(), new RealNameTipListener() {

            @Override
            public void onPerfect() {
                Dialogs.showRealName(getActivity(),
                        TYAppService.token, true, new RealNameListener() {

                            @Override
                            public void onSuccess() {
                                Dialogs.cleanDialog();
                            }

                            @Override
                            public void onFail() {
                                Dialogs.cleanDialog();
                            }

                            @Override
                            public void onClose() {
                                Dialogs.cleanDialog();
                            }
                        });
            }

            @Override
            public void onISee() {
                Dialogs.cleanDialog();
            }
        });
    }

    private void toPay() {
        // The coupon id is sent only when a coupon exists and the box is still checked at tap
        // time.
        if (dataBean != null) {
            if (tysdkn_cb_choose_coupon.isChecked()) {
                coupon_id = dataBean.getId();
            } else {
                coupon_id = 0;
            }
        } else {
            coupon_id = 0;
        }
        if (isPTB) {
            // Balance payments send no coupon under settings 0 and 2.
            if(coupon_setting==2||coupon_setting==0){
                coupon_id=0;
            }
            payYXB();

        } else {
            newPay();
        }
    }
    /**
     * 显示支付列表
     *
     * @param payTypes
     */
    public void showPayMethodList(final List<PayType> payTypes) {
        // Rebuilds all rows from scratch. initPay runs with the stored position before the loop so
        // isPTB matches the highlighted row.
        tysdkn_rg_pay_list_layout.removeAllViews();
        initPay(payTypes,position);
        final List<View> rows = new ArrayList<>();
        if (null != payTypes && payTypes.size() > 0) {
            for(int i=0; i < payTypes.size(); i++) {
                PayType payType = payTypes.get(i);
                final String payMethod = payType.getKey();
                View view = View.inflate(getContext(), Ry.layout.tysdkn_game_pay_item, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int dp = 50;
                // setMargins takes pixels, so the 50 held in dp is applied as 50 pixels.
                params.setMargins(0, dp,0,0);
                ImageView tysdkn_game_pay_icon = view.findViewById(Ry.id.tysdkn_game_pay_icon);
                TextView tysdkn_game_pay_name = view.findViewById(Ry.id.tysdkn_game_pay_name);
                final TextView tysdkn_game_pay_discount = view.findViewById(Ry.id.tysdkn_game_pay_discount);
                final ImageView tysdkn_game_pay_select = view.findViewById(Ry.id.tysdkn_game_pay_select);

                HttpUtils.loadImage(tysdkn_game_pay_icon,payType.getImage(), 1);

                tysdkn_game_pay_name.setText(payType.getName());


                // The tag holds the row index; the click handler compares it against each entry in
                // rows.
                view.setTag(i);
                rows.add(view);
                tysdkn_rg_pay_list_layout.addView(view,params);
                // The rate label is hidden when the rate is 0 or below, exactly 1, or the row is
                // the balance way; otherwise it is shown in tenths, e.g. 0.88 gives "8.8折".
                if(TYAppService.rate <= 0 || payMethod.contains(GAMEPAY) || (TYAppService.rate==1)){
                    tysdkn_game_pay_discount.setVisibility(View.GONE);
                }else{
                    tysdkn_game_pay_discount.setVisibility(View.VISIBLE);
                    BigDecimal bigDecimal = new BigDecimal(TYAppService.rate * 10).setScale(1, BigDecimal.ROUND_HALF_UP);
                    tysdkn_game_pay_discount.setText(bigDecimal.toString() + "折");
                }

                // Only the row at position gets the selected drawable; the others keep the
                // layout's default.
                if(position==i){
                    tysdkn_game_pay_select.setBackgroundResource(Ry.drawable.tysdk_pay_method_select);
                }


                // Each row writes the same change-coupon view, so after the loop the last row
                // decides. When called from setData, the later visibility rule there wins.
                if(payMethod.contains(GAMEPAY)){
                    tysdkn_tv_game_pay_change_discount.setVisibility(View.GONE);
                }else{
                    tysdkn_tv_game_pay_change_discount.setVisibility(View.VISIBLE);
                }

                // The rate label is also hidden when coupon_setting is 0 and a coupon is chosen,
                // or on the balance row.
                if(coupon_setting==0&&couponChosen) {
                    Log.d("xuhuan", coupon_setting+"coupon_setting   flag : "+couponChosen);

                    tysdkn_game_pay_discount.setVisibility(View.GONE);
                }else if (payMethod.contains(GAMEPAY)) {

                    tysdkn_game_pay_discount.setVisibility(View.GONE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // clearCoup runs setData, which rebuilds the list with the old position.
                        // The loop below still walks the captured, now detached rows, and the
                        // setData call after position changes rebuilds the list again with the new
                        // selection.
                        clearCoup();

                        for(int j=0; j < payTypes.size(); j++){
                            final View view = rows.get(j);
                            TextView tysdkn_game_pay_discount = view.findViewById(Ry.id.tysdkn_game_pay_discount);
                            if(j==(Integer)v.getTag()){


                                position=j;
                                ImageView tysdkn_game_pay_select = view.findViewById(Ry.id.tysdkn_game_pay_select);
                                tysdkn_game_pay_select.setBackgroundResource(Ry.drawable.tysdk_pay_method_select);
                                    initPay(payTypes,j);
                                // With a coupon chosen the rate label is hidden, and the
                                // change-coupon row is hidden only for the balance way.
                                if(couponChosen) {
                                    // 选中了优惠券
                                    tysdkn_game_pay_discount.setVisibility(View.GONE);
                                    tysdkn_tv_game_pay_change_discount.setVisibility(View.VISIBLE);
                                    if(payMethod.contains(GAMEPAY)){
                                        tysdkn_tv_game_pay_change_discount.setVisibility(View.GONE);
                                    }else{
                                        tysdkn_tv_game_pay_change_discount.setVisibility(View.VISIBLE);
                                    }
                                } else {

                                    // Without a coupon, a rate of 0 or below or the balance way
                                    // hides both the rate label and the change-coupon row;
                                    // otherwise both show with the rate in tenths.
                                    if(TYAppService.rate <= 0 || payMethod.contains(GAMEPAY)){
                                        tysdkn_game_pay_discount.setVisibility(View.GONE);
                                        tysdkn_tv_game_pay_change_discount.setVisibility(View.GONE);
                                    }else{
                                        tysdkn_tv_game_pay_change_discount.setVisibility(View.VISIBLE);
                                        tysdkn_game_pay_discount.setVisibility(View.VISIBLE);
                                        tysdkn_game_pay_discount.setText(new BigDecimal(TYAppService.rate * 10).setScale(1, BigDecimal.ROUND_HALF_UP).toString() + "折");
                                    }

                                }

                                // coupon_setting has the final say on the tapped row's label: only
                                // setting 1 shows it.
                                if (coupon_setting == 0) {
                                    tysdkn_game_pay_discount.setVisibility(View.GONE);
                                } else if(coupon_setting == 1) {
                                    tysdkn_game_pay_discount.setVisibility(View.VISIBLE);
                                }else{
                                    tysdkn_game_pay_discount.setVisibility(View.GONE);
                                }
                                // Recomputes the price for the new pay way and isPTB, and rebuilds
                                // the list so the new row is highlighted.
                                setData();
                            }else{

                                // Rows other than the tapped one get the unselected background.
                                ImageView tysdkn_game_pay_select = view.findViewById(Ry.id.tysdkn_game_pay_select);
                                tysdkn_game_pay_select.setBackgroundResource(Ry.drawable.tysdkn_game_pay_unselect_background);
                            }
                        }


                    }
                });
            }

        }



    }
}
