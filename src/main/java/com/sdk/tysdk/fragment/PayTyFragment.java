/*
 * Drives a recharge screen. getPayDiscount fetches a GamePayDiscount config holding packages,
 * coupons, payment methods, balance and a promotion type. The screen then builds selectable
 * package cards and payment-method rows, and every change of package, typed amount, coupon or
 * method ends in setText, which recomputes real_pay_price and the pay button label. The four types
 * (0 charge-and-gift, 1 direct discount, 2 yubi return, 3 gift points) steer clearStatus,
 * computeFinalPrice, switchCouponMode and showPriceDiscountInfo. State is shared through mutable
 * fields such as pay_price, discountPrice, remainMoney, requestRate, dataBean, discountValue,
 * isEditInput and mPosition, so call order matters, and nearly every method assumes
 * mGamePayDiscount is already loaded. toPay either pays from the balance through yueZF or starts
 * an external flow through newpay; results come back through network callbacks, aliHandler and the
 * event subscribers.
 */
package com.sdk.tysdk.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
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
import com.sdk.tysdk.bean.GamePayDiscount;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewPayResult;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.PayType;
import com.sdk.tysdk.bean.TYGameRateData;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.event.MyCouponEvent;
import com.sdk.tysdk.event.NoSelectEvent;
import com.sdk.tysdk.event.UpdateMineEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.NoSecretPayCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.interfaces.RealNameListener;
import com.sdk.tysdk.interfaces.RealNameTipListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.DateUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.PayResult;
import com.sdk.tysdk.utils.Ry;
import com.fentato.sdk.constan.TYRCode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//充值
public class PayTyFragment extends NewBaseF implements PayListAdapter.IPayType {
    public static final String TAG = PayTyFragment.class.getSimpleName();
    /**
     * Substring of a payment-method key that marks paying from the balance; switchPayMethod and
     * payType set isPTB from it, so a key containing "ptb" sends toPay into the balance branch
     * instead of newpay.
     */
    public static final String PTB = "ptb";
    /**
     * Only read by checkPayResult, which hides the view two levels above it when it is set and
     * attached.
     */
    View currentView;
    private LinearLayout tysdkn_ll_wx;

    private ImageView tysdkn_recharge_wx_img;

    LinearLayout tysdkn_ll_gift_info;
    private TextView tysdkn_yubi_charge_sale_alert;
    private TextView tysdkn_recharge_tv_ybi_discount;

    /**
     * Server config assigned in getPayDiscount's success callback; almost every method
     * dereferences it, so they must only run after that callback.
     */
    GamePayDiscount mGamePayDiscount;

    private Button mPay_right_tv;

    private TextView mYue_right;

    private TextView tysdkn_pay_discount;

    private TextView tysdkn_recharge_ybi_tv_cotent;

    private ImageView tysdkn_recharge_ybi_icon_discount;

    private RelativeLayout tysdkn_tv_change_discount;

    private TextView tysdkn_tv_cz_history;

    private TextView tysdkn_tv_selected_discount;

    private CheckBox tysdkn_cb_choose_yb_coupon;

    private TYGameRateData tyGameRateData;
    /**
     * Display name of the chosen payment method, used as the prefix of the pay button text in
     * setText.
     */
    private String pay_type = "";
    /**
     * Amount string the first price in setText is computed from; clearStatus, showCoupon, the card
     * click, computeFinalPrice and the text watcher all rewrite it, and setText returns early
     * while it is empty.
     */
    private String pay_price = "";
    private ProgressBar tysdkn_progressbar;
    private LinearLayout tysdkn_ll_visible;

    private EditText mInput_et;
    /**
     * Last typed amount, reused by both coupon event handlers to recompute the price while in
     * typed mode.
     */
    private String inputAmount;
    private HorizontalScrollView tysdkn_pay_scrollview;

    //原价
    String discountPrice = "0";

    //抵消价格
    private double discountValue = 0;

    /**
     * Coupon id sent with a payment, 0 meaning none. toPay derives it from dataBean on every
     * attempt; yueZF's failure path and the NoSelectEvent handler also reset it.
     */
    private int coupon_id = 0;
    /**
     * Key of the chosen payment method, sent to tybnewpay; getPayWay seeds it from the first
     * method and the row taps replace it.
     */
    private String payway = "";

    //用于保存用户选择的优惠券.
    Map<Integer, MyCouponListBean.DataBean> cardCoupons = new HashMap<>();

    /**
     * Points per unit of price from the config, multiplied in getJF to get giftPoints.
     */
    double integral_rate;
    /**
     * Coupon currently applied, or null. getCouponBean sets it in package mode and the
     * MyCouponEvent handler sets it from the chooser; typing an amount or a NoSelectEvent clears
     * it.
     */
    private MyCouponListBean.DataBean dataBean;
    /**
     * Price multiplier sent with both payment requests, derived as discount / 100, so a discount
     * of 85 gives 0.85; 1.0 means full price.
     */
    double requestRate = 1.0;
    /**
     * True when the chosen method key contains PTB; toPay then checks the balance and pays through
     * yueZF.
     */
    boolean isPTB = false;
    /**
     * True while a coupon is shown as applied; notifyMoney and doChargeChoose return early on it
     * so they do not overwrite the coupon title with the available-count text.
     */
    private boolean isSelectDiscount = false;
    /**
     * Set by selData; setText subtracts discountValue from pay_price only while it is true.
     */
    private boolean isSatisfyingCond;
    /**
     * Set by selData and cleared by NoSelectEvent; setYubiPackageViewBackground uses it to choose
     * a card style in typed mode when no coupon is applied.
     */
    private boolean isSelectDiscountValue = false;
    /**
     * True when the price comes from the typed amount instead of a package card; it stops
     * clearStatus from rewriting pay_price and setText from re-picking a coupon.
     */
    private boolean isEditInput;
    /**
     * Used after a balance payment succeeds, for the password-free setting request; whether that
     * second request succeeds or fails, the screen then calls onBack and posts UpdateMineEvent.
     */
    private NewNetCallBack callBack = new NewNetCallBack<String>() {
        @Override
        public void onSuccess(String s) {
            onBack();
            TYEvent.getDefault().post(new UpdateMineEvent());
        }

        @Override
        public void onFail(OnetError e) {
            onBack();
            TYEvent.getDefault().post(new UpdateMineEvent());
        }
    };

    /**
     * Receives in-app payment results; newpay hands this handler to NetHandler.tybnewpay. Only
     * what == 1000 carries a result string in obj, and any other code is reported as cancelled or
     * interrupted. The no-argument Handler binds to the looper of the thread that creates the
     * fragment.
     */
    private Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: {
                    // PayResult parses the raw string in obj, and only its status code decides
                    // which message is shown.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        show("支付成功");
                        TYEvent.getDefault().post(new UpdateMineEvent());
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            show("支付结果确认中");
                        } else {
                            show("支付失败");

                        }
                    }
                    break;
                }
                default:
                    show("支付取消或者支付过程中遇到了问题,中断了支付");
                    break;
            }
            getActivity();
        }
    };

    @Override
    void onScreenOrientationChange(boolean isLand) {

    }

    /**
     * The listener goes to the base class and is reused whenever this fragment opens another one
     * through onJump.
     */
    public PayTyFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    /**
     * For the system when it makes the screen again; onAttach takes the listener from the activity.
     */
    public PayTyFragment() {
        super(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's parameters are not resolved against
        // the container.
        View inflate = inflater.inflate(Ry.layout.tysdkn_pay_ty_f, null, false);

        // init also starts the config request, so the cards and method rows appear asynchronously
        // once getPayDiscount succeeds.
        init(inflate);

        // A clickable root consumes touches, so they do not fall through to views beneath this
        // fragment.
        inflate.setClickable(true);
        getArguments();

        return inflate;
    }

    /**
     * Count of usable charge coupons (type 5 whose condition is within the current amount),
     * recounted by notifyMoney, doChargeChoose and showCoupon with slightly different filters. The
     * coupon chooser only opens when it is non-zero.
     */
    private int max = 0;
    /**
     * From the config. In setText, 0 means the coupon and the rate are never combined; any other
     * value subtracts the coupon first and then applies the rate.
     */
    private int coupon_setting = 0;
    /**
     * Whole-number face amount of the selected card (its remain) or of the typed amount; setText
     * bases its final price on it.
     */
    private int remainMoney = 0;
    /**
     * Attaches an empty argument bundle; all the data arrives later from the network.
     */
    public static PayTyFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        PayTyFragment fragment = new PayTyFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    private TextView tysdkn_tv_balance_id;
    private LinearLayout tysdkn_layout_alert_id;

    /**
     * Binds views and listeners, shows the global rate label, then requests the config; listeners
     * that read mGamePayDiscount assume that request has already succeeded.
     */
    private void init(View inflate) {
        inflate.findViewById(Ry.id.tysdk_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        mPay_right_tv = inflate.findViewById(Ry.id.tysdkn_pay_tyb_right_pay);
        tysdkn_yubi_charge_sale_alert = inflate.findViewById(Ry.id.tysdkn_yubi_charge_sale_alert);
        mYue_right = inflate.findViewById(Ry.id.tysdkn_pay_right_wdye_tv);
        tysdkn_ll_gift_info = inflate.findViewById(Ry.id.tysdkn_ll_gift_info);
        mInput_et = inflate.findViewById(Ry.id.tysdkn_pay_tyb_item_6_et);

        tysdkn_recharge_wx_img = inflate.findViewById(Ry.id.tysdkn_recharge_wx_img);
        tysdkn_recharge_tv_ybi_discount = inflate.findViewById(Ry.id.tysdkn_recharge_tv_ybi_discount);
        tysdkn_recharge_ybi_tv_cotent = inflate.findViewById(Ry.id.tysdkn_recharge_ybi_tv_cotent);
        tysdkn_recharge_ybi_icon_discount = inflate.findViewById(Ry.id.tysdkn_recharge_ybi_icon_discount);
        tysdkn_ll_wx = inflate.findViewById(Ry.id.tysdkn_ll_wx);
        tysdkn_tv_change_discount = inflate.findViewById(Ry.id.tysdkn_tv_change_discount);
        tysdkn_tv_cz_history = inflate.findViewById(Ry.id.tysdkn_tv_cz_history);

        tysdkn_progressbar = inflate.findViewById(Ry.id.tysdkn_progressbar);
        tysdkn_ll_visible = inflate.findViewById(Ry.id.tysdkn_ll_visible);
        tysdkn_pay_scrollview = inflate.findViewById(Ry.id.tysdkn_pay_scrollview);
        tysdkn_pay_discount = inflate.findViewById(Ry.id.tysdkn_pay_discount);
        tysdkn_ll_yubi_package_list_id = inflate.findViewById(Ry.id.tysdkn_ll_yubi_package_list_id);


        tysdkn_tv_change_discount.setClickable(false);

        tysdkn_tv_balance_id = inflate.findViewById(Ry.id.tysdkn_tv_balance_id);
        tysdkn_layout_alert_id = inflate.findViewById(Ry.id.tysdkn_layout_alert_id);
        tysdkn_layout_alert_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a help web view with the tips text from the init config and the session
                // token.
                NewInitSdkBean sNewInitSdkBean = TYAppService.sNewInitSdkBean;
                Dialogs.showWebview(getActivity(), "", sNewInitSdkBean.tips_currency_use, TYAppService.token);
            }
        });

        tysdkn_tv_cz_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the charge-record page in a WebViewFragment through the shared jump
                // listener.
                onJump(WebViewFragment.newInstance(
                        "http://sdk3.gamesdk.example/payrecord/run.html","充值记录",onFragJumpListener), WebViewFragment.TAG,"");
            }
        });

        tysdkn_tv_change_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TYRCode.money is set from discountPrice before the max check, so it is updated
                // even when the chooser does not open.
                TYRCode.money = Float.parseFloat(discountPrice + "");
                // With no usable coupon (max 0) the tap does nothing.
                if (max == 0) {
                    return;
                }
                // Opens the chooser with the current coupon and the full coupon list; a selection
                // or a clear is applied by the onEvent(MyCouponEvent) and onEvent(NoSelectEvent)
                // handlers below.
                onJump(ChooseDiscountFragment.newInstance(TAG, onFragJumpListener, dataBean, mGamePayDiscount.getCoupon()), ChooseDiscountFragment.TAG, "");
            }
        });

        mInput_et.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mInput_et.setCursorVisible(true);// 再次点击显示光标
                }
                // Returning false lets the EditText still handle the touch itself (focus,
                // keyboard) after the cursor is made visible.
                return false;
            }
        });

        //输入框
        mInput_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit reprices the screen, and notifyMoney here reads mGamePayDiscount, so
                // typing relies on the config having loaded.
                String m = s.toString();

                // An empty box returns to package mode: clearStatus(mPosition) re-derives
                // pay_price and discountPrice from the selected card before setText computes the
                // price.
                if (TextUtils.isEmpty(m)) {
                    isEditInput = false;
                    setYubiPackageView(getContext(), false);
                    clearStatus(mPosition);
                    setText();
                    notifyMoney();
                } else {
                    // Integer.valueOf expects digits only. Amounts above 50000 are clamped;
                    // setting the text here fires this watcher again with "50000", and this outer
                    // call then continues with the same clamped value.
                    int i = Integer.valueOf(m);
                    if (i > 50000) {
                        mInput_et.setText(50000 + "");
                        m = "50000";
                        inputAmount = m;
                        show("最大金额不得超过5万");
                    }

                    // Typing drops any applied coupon and its discount, so the price starts from
                    // the typed amount alone.
                    isEditInput = true;
                    dataBean = null;

                    isSelectDiscount = false;
                    discountValue = 0;
                    tysdkn_recharge_tv_ybi_discount.setVisibility(View.GONE);

                    setYubiPackageView(getContext(), false);
                    inputAmount = m;
                    // pay_price and discountPrice both start as the typed amount, and
                    // computeFinalPrice may then rewrite pay_price. In type 1, a typed 200 at tier
                    // discount 85 becomes 170.0, while discountPrice stays 200 for the coupon
                    // conditions.
                    pay_price = m;
                    discountPrice = m;
                    computeFinalPrice(pay_price);
                    // remainMoney takes the typed whole amount because the coupon_setting block in
                    // setText computes the final price from it.
                    remainMoney = Integer.parseInt(m);
                    setText();
                    notifyMoney();

                }
                // In the typed branch dataBean was just cleared, so this only has an effect after
                // the empty branch, where setText may have re-picked a coupon through
                // getCouponBean.
                if (isCondition()) {
                    tysdkn_cb_choose_yb_coupon.setChecked(true);

                } else if (dataBean != null) {
                    tysdkn_cb_choose_yb_coupon.setChecked(false);
                    tysdkn_tv_selected_discount.setText(Html.fromHtml("<font color=#F4340E size=10sp size=10sp>不满足使用条件</font>"));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Recounts coupons again after the edit; it runs after onTextChanged, so the count
                // reflects the discountPrice that was just set.
                notifyMoney();
            }
        });

        // Shows zero available coupons until the config arrives and notifyMoney recounts.
        tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> 0 </font>张优惠券可用"));
        tysdkn_tv_selected_discount = inflate.findViewById(Ry.id.tysdkn_tv_selected_discount);
        tysdkn_cb_choose_yb_coupon = inflate.findViewById(Ry.id.tysdkn_cb_choose_yb_coupon);
        tysdkn_cb_choose_yb_coupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // With no coupon the box is forced back to unchecked. Checking is refused when
                // discountPrice is below the coupon's condition, and every other change ends in
                // setText, which recomputes the price and discount label from the box state.
                if (null == dataBean) {
                    tysdkn_tv_selected_discount.setText("暂未选择优惠券");
                    tysdkn_cb_choose_yb_coupon.setChecked(false);
                    return;
                }
                if (b) {
                    if (!isCondition()) {
                        tysdkn_cb_choose_yb_coupon.setChecked(false);
                        tysdkn_tv_selected_discount.setText(Html.fromHtml("<font color=#F4340E size=10sp>不满足使用条件</font>"));
                    } else {
                        tysdkn_tv_selected_discount.setText("使用" + dataBean.getTitle());
                    }
                }
                setText();
            }
        });

        mPay_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();

            }
        });

        // TYAppService.rate is shown as a 折 figure rounded to two decimals: 0.85 × 10 = 8.5 gives
        // "8.5折". A product of 10 or more, or a rate of zero or less, hides the label.
        if (TYAppService.rate > 0.0f) {
            float x = TYAppService.rate * 10;
            if (x < 10) {
                String r = new BigDecimal(x).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "折";
                tysdkn_pay_discount.setText(Html.fromHtml(r));
                tysdkn_pay_discount.setVisibility(View.VISIBLE);
            } else {
                tysdkn_pay_discount.setVisibility(View.GONE);
            }
        } else {
            tysdkn_pay_discount.setVisibility(View.GONE);
        }

        // Starts the config request; most of the screen is filled in from its success callback.
        getPayDiscount();
    }

    /****
     * 是否满足使用优惠券的要求.
     */
    private boolean isCondition() {
        // Compares discountPrice with the coupon's condition as BigDecimal; compareTo returning 1
        // or 0 means at least the threshold, so 100 against a condition of 100 passes and 99.99
        // does not. A null coupon never qualifies.
        if (dataBean == null) {
            return false;
        }
        //将充值金额转成BigDecimal或者用equals()的方法来判断.
        BigDecimal big = AppUtils.double2BigDecimal(Double.parseDouble(discountPrice));
        BigDecimal big1 = AppUtils.double2BigDecimal(Double.valueOf(dataBean.getCondition()));
        if (big.compareTo(big1) == 1 || big.compareTo(big1) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Recounts usable charge coupons against discountPrice and updates the count text and icon.
     * Conditions 50, 100 and 200 with a discountPrice of 100 give max = 2. With no coupons at all
     * it returns before touching any view.
     */
    private void notifyMoney() {
        List<MyCouponListBean.DataBean> coupon = mGamePayDiscount.getCoupon();
        if (null == coupon || coupon.size() <= 0) {
            return;
        }

        List<MyCouponListBean.DataBean> coups = mGamePayDiscount.getCoupon();
        max = 0;
        List<MyCouponListBean.DataBean> dataBeans = new ArrayList<>();
        //查找
        for (MyCouponListBean.DataBean bean : coups) {
            // Only coupons with not_get of 0 are counted here, unlike showCoupon, which skips that
            // check.
            if (bean.getNot_get() == 0) {
                float t = Float.parseFloat(bean.getCondition());
                float y = Float.parseFloat(discountPrice);
                if (t <= y) {
                    if (bean.getType() == 5) {//充值券
                        dataBeans.add(bean);
                        max++;
                    }
                }
            }
        }
        Log.w(TAG, "max : " + max);

        // The icon and chooser are enabled first, so while a coupon is applied (isSelectDiscount)
        // they stay enabled and the coupon title is left in place.
        tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
        tysdkn_tv_change_discount.setClickable(true);
        if (isSelectDiscount) {
            return;
        }
        if (max == 0) {
            tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> 0 </font>张优惠券可用"));
            tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
            tysdkn_tv_change_discount.setClickable(false);
        } else {
            tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
            tysdkn_tv_change_discount.setClickable(true);
            tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> " + max + " </font>张优惠券可用"));
        }


    }

    /**
     * Applies coupon b to the view state. The condition and title come from dataBean while the
     * value comes from b, so callers pass dataBean itself, and dataBean must be non-null because
     * its title is read outside the branch. discountValue takes b's value only when the condition
     * holds, and is 0 otherwise.
     */
    private void selData(MyCouponListBean.DataBean b) {
        if (dataBean != null && isCondition()) {
            tysdkn_cb_choose_yb_coupon.setChecked(true);
            tysdkn_tv_selected_discount.setText("使用" + dataBean.getTitle());
            discountValue = b.getValue();
            isSatisfyingCond = true;
        } else {
            tysdkn_cb_choose_yb_coupon.setChecked(false);
            tysdkn_tv_selected_discount.setText(Html.fromHtml("<font color=#F4340E size=10sp>不满足使用条件</font>"));
            isSatisfyingCond = false;
            discountValue = 0;
        }
        tysdkn_recharge_ybi_tv_cotent.setText(dataBean.getTitle());
        isSelectDiscount = true;
        tysdkn_recharge_tv_ybi_discount.setText("-\uffe5" + dataBean.getValue());
        tysdkn_recharge_tv_ybi_discount.setVisibility(View.VISIBLE);
        isSelectDiscountValue = true;
    }

    /**
     * Pay button handler; real_pay_price must already have been computed by setText.
     */
    void toPay() {
        // The coupon id is taken from dataBean only when its condition holds.
        if (dataBean != null && isCondition()) {
            coupon_id = dataBean.getId();
        } else {
            coupon_id = 0;
        }


        String temp = "" + real_pay_price;
        if (TextUtils.isEmpty(temp)) {
            return;
        }

        if (!isPTB) {
            //其他支付
            newpay();
        } else {
            // The balance must cover the price: a balance of 10 against a price of 10 pays.
            if (mGamePayDiscount != null && (mGamePayDiscount.getBalance() < real_pay_price)) {
                show("余额不足");
                return;
            }
            // Without a pay password, or with password-free payment on, no password is asked. A
            // zero price pays at once; otherwise a confirmation dialog either pays or opens
            // password management.
            if (TYAppService.hassetpaypassword == 0 || TYAppService.pay_pwd_free == 1) {
                if (real_pay_price == 0) {
                    yueZF(real_pay_price, "", null);
                    return;
                }
                Dialogs.showTYPayNoSecretDialog(getActivity(), real_pay_price + "", new NoSecretPayCallBack() {
                    @Override
                    public void confirmPay() {
                        Dialogs.showLoadingDialog(getActivity());
                        yueZF(real_pay_price, "", null);
                    }

                    @Override
                    public void goPassManager() {
                        onJump(PasswordManageFragment.newInstance(onFragJumpListener), "密码管理", "");
                    }
                });

            } else {
                // Otherwise a password dialog collects the password, and yueZF receives it
                // together with the progress dialog it must dismiss.
                Dialogs.showTYPayPassDialog(getActivity(), real_pay_price + "", true, new PayPassCallBack() {

                    @Override
                    public void pay(String password) {
                        final AlertDialog dialog;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("支付中...");
                        dialog = builder.show();
                        yueZF(real_pay_price, password, dialog);
                    }

                    @Override
                    public void forget() {
                        TYEvent.getDefault().post(new ForgetPassEvent());

                    }

                    @Override
                    public void close() {

                    }
                });
            }
        }
    }

    public void getPayDiscount() {
        NetHandler.getPayDiscount(new NewNetCallBack<GamePayDiscount>() {
            @Override
            public void onFail(OnetError e) {
                // On failure only a log line is written, and none of the view setup in onSuccess
                // runs.
                Log.d(TAG, e.getMsg());
            }

            @Override
            public void onSuccess(GamePayDiscount gamePayDiscount) {
                // Order matters here. mGamePayDiscount must be assigned before the calls that
                // follow, and remainMoney is seeded from the first package, so the list must be
                // non-empty. setYubiPackageView(…, true) runs last so card 0 is highlighted after
                // the prices are set.
                integral_rate = gamePayDiscount.getIntegral_rate();
                mGamePayDiscount = gamePayDiscount;
                coupon_setting = gamePayDiscount.getCoupon_setting();
                remainMoney = mGamePayDiscount.getDiscountList().get(0).getRemain();
                yue();
                clearStatus(0);
                choosePayType();
                getPayWay();
                doChargeChoose();
                setYubiPackageView(getContext(), true);
            }
        });
    }

    /**
     * Counts usable coupons the same way as notifyMoney. Unless a coupon is applied, it sets the
     * selected-coupon line to the none-available text whatever the count; with an empty list it
     * also shows zero and disables the chooser.
     */
    private void doChargeChoose() {
        List<MyCouponListBean.DataBean> coupon = mGamePayDiscount.getCoupon();
        if (null != coupon && coupon.size() > 0) {
            max = 0;
            List<MyCouponListBean.DataBean> dataBeans = new ArrayList<>();
            for (MyCouponListBean.DataBean bean : coupon) {
                if (bean.getNot_get() == 0 && Float.parseFloat(bean.getCondition()) <= Float.parseFloat(discountPrice)
                        && bean.getType() == 5) {//充值券
                    dataBeans.add(bean);
                    max++;
                }
            }
            if (isSelectDiscount) {
                return;
            }
            tysdkn_tv_selected_discount.setText("没有可用优惠券");
        } else {
            tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> 0 </font>张优惠券可用"));
            tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
            tysdkn_tv_change_discount.setClickable(false);
        }
    }

    /**
     * Seeds payway from the first method's key, or from a fixed default key when the list is null,
     * then draws the method rows.
     */
    private void getPayWay() {
        tysdkn_progressbar.setVisibility(View.VISIBLE);
        List<PayType> paytype;
        tyGameRateData = new TYGameRateData();
        paytype = mGamePayDiscount.getPayWayList();
        tyGameRateData.setPayway(paytype);

        if (tyGameRateData.getPayway() != null) {
            payway = tyGameRateData.getPayway().get(0).getKey();
            isPTB = payway.contains(PTB);
        } else {
            payway = "z_pay_ali_pay";
        }
        PayListAdapter payListAdapter = new PayListAdapter(getActivity(), tyGameRateData.getPayway());
        payListAdapter.setOnclickListener(this);


        List<PayType> payw = mGamePayDiscount.getPayWayList();
        showPayMethodList(payw);
        // The progress bar is only visible during this synchronous call; the content layout
        // becomes visible at the end.
        tysdkn_progressbar.setVisibility(View.GONE);
        tysdkn_ll_visible.setVisibility(View.VISIBLE);

    }


    /**
     * Runs after an external payment page opens. It hides the host container two levels above
     * currentView, then offers a button that queries order s; price is only passed through to the
     * result reporting.
     */
    void checkPayResult(final String s, final double price) {
        if (null != currentView && currentView.getParent() != null && currentView.getParent().getParent() != null) {
            View v = (View) currentView.getParent().getParent();
            v.setVisibility(View.INVISIBLE);
        }
        Dialogs.showCheckPayResult(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialogs.showCheckPayProgress(getActivity());
                checkPay_Result(s, price);
            }
        });
    }

    //   进行充值结果查询.
    public void checkPay_Result(final String s, final double m) {
        // Status 1 is reported through AppUtils.onPayReqSuc with the server message. Any other
        // status, a null body or a network failure goes through onPayReqFail, with the -2 and -3
        // suffixes telling the null-body and network cases apart.
        NetHandler.queryorder(s, new NewNetCallBack<CheckPayResult>() {
            @Override
            public void onFail(OnetError e) {
                AppUtils.onPayReqFail(getActivity(), "支付失败-3 " + e.getMsg(), m);
            }

            @Override
            public void onSuccess(CheckPayResult checkPayResult) {
                if (null != checkPayResult) {
                    if (checkPayResult.getStatus() == 1) {
                        AppUtils.onPayReqSuc(getActivity(), checkPayResult.getMsg(), m);
                    } else {
                        AppUtils.onPayReqFail(getActivity(), checkPayResult.getMsg(), m);
                    }
                } else {
                    AppUtils.onPayReqFail(getActivity(), "支付失败-2", m);
                }
            }
        });
    }


    /**
     * Rebuilds every package card from the discount list. Views are removed and inflated again on
     * each call, so per-card styling is lost and then reapplied. At least one package is needed
     * because views.get(0) is read at the end.
     */
    public void setYubiPackageView(final Context context, final boolean isClick) {
        final int tysdkn_yubi_item = Ry.layout.tysdkn_yubi_package;

        final List<View> views = new ArrayList<View>();
        tysdkn_ll_yubi_package_list_id.removeAllViews();
        for (int i = 0; i < mGamePayDiscount.getDiscountList().size(); i++) {
            View inflate = LayoutInflater.from(context).inflate(tysdkn_yubi_item, null);
            TextView expire_id = inflate.findViewById(Ry.id.tysdkn_yubi_remain_id);
            TextView price_amount_id = inflate.findViewById(Ry.id.tysdkn_price_amount_id);
            TextView price_discount_or_present_id = inflate.findViewById(Ry.id.tysdkn_price_discount_or_present_id);
            TextView save_price_id = inflate.findViewById(Ry.id.tysdkn_save_price_id);
            GamePayDiscount.DiscountList discountList = mGamePayDiscount.getDiscountList().get(i);

            // A card is drawn in coupon mode whenever any coupon is applied, whichever card it
            // belongs to.
            boolean b = (dataBean != null);
            switchCouponMode(discountList, expire_id, price_amount_id, price_discount_or_present_id, save_price_id, b, i);

            // Runs after switchCouponMode, so a save price it showed is always hidden again.
            save_price_id.setVisibility(View.GONE);
            Log.d(TAG, "payDiscountType 1111: " + payDiscountType);
            Log.d(TAG, "payDiscountType 2222: " + b);

            // The discount label is computed here for every type and overwrites the text
            // switchCouponMode chose. A discount of 85 gives 8.5 and "8.5折"; 100 or more (10 after
            // dividing) hides the label.
            BigDecimal discount = new BigDecimal(discountList.getDiscount());
            BigDecimal n = new BigDecimal(10);
            BigDecimal zhe = discount.divide(n);
            if (zhe.doubleValue() >= 10d) {
                price_discount_or_present_id.setVisibility(View.GONE);
            } else {
                price_discount_or_present_id.setText(zhe.doubleValue() + "折");
                price_discount_or_present_id.setVisibility(View.VISIBLE);
            }
            // The tag carries the card's index, which the click listener and the style methods
            // read back.
            inflate.setTag(i);
            views.add(inflate);
            tysdkn_ll_yubi_package_list_id.addView(inflate);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "payDiscountType 0000 : " + payDiscountType);
                    Object tag = v.getTag();
                    int position = (int) tag;
                    // A tap selects the package. remainMoney and requestRate come from that card
                    // (discount 90 gives 0.9), typed mode ends, and clearStatus re-derives
                    // pay_price and discountPrice. The input is cleared, and pay_price is reset to
                    // the face amount before setText computes the final price.
                    remainMoney = mGamePayDiscount.getDiscountList().get(position).getRemain();
                    int discount = mGamePayDiscount.getDiscountList().get(position).getDiscount();
                    requestRate = new BigDecimal(discount).divide(new BigDecimal(100)).doubleValue();
                    mPosition = position;
                    setYubiPackageViewBackground(v, context, views, v.getTag());
                    isEditInput = false;
                    clearStatus(position);
                    // If the box held a typed amount, clearing it fires the text watcher's empty
                    // branch, which redraws the cards again.
                    mInput_et.setText("");
                    pay_price = remainMoney + "";
                    setText();
                }
            });
        }

        // On the first build (isClick) card 0 is highlighted by its tag; later rebuilds keep the
        // card at mPosition.
        View view = views.get(0);
        if (isClick) {
            setYubiPackageViewBackground(view, context, views, view.getTag());
        } else {
            setYubiPackageViewBackground(view, context, views, mPosition);
        }
    }

    /**
     * Chooses between highlighting the card at position (style 1) and the style-2 pass, which
     * leaves no card highlighted. Type 0 uses style 2 only in typed mode. Other types use style 2
     * in typed mode when a coupon value was selected but no coupon is applied, or when a coupon is
     * applied and coupon_setting is non-zero.
     */
    public void setYubiPackageViewBackground(View v, Context context, List<View> views,
                                             Object position) {

        Log.d(TAG, "mGamePayDiscount.getType() : " + mGamePayDiscount.getType());
        switch (mGamePayDiscount.getType()) {
            case 0://充送
                if (!isEditInput) {
                    //未编辑状态
                    yubiPackageViewBackgroundStyle1(v, context, views, position);
                } else {
                    //编辑状态
                    yubiPackageViewBackgroundStyle2(v, context, views, position);
                }
                break;
            default:
                if (dataBean == null) {
                    if (isEditInput) {
                        //编辑状态
                        if (!isSelectDiscountValue) {
                            yubiPackageViewBackgroundStyle1(v, context, views, position);
                        } else {
                            yubiPackageViewBackgroundStyle2(v, context, views, position);
                        }
                    } else {
                        //未编辑状态
                        yubiPackageViewBackgroundStyle1(v, context, views, position);
                    }
                } else {
                    if (!isEditInput) {
                        //未编辑状态
                        yubiPackageViewBackgroundStyle1(v, context, views, position);
                    } else {
                        //编辑状态
                        if (coupon_setting == 0) {
                            yubiPackageViewBackgroundStyle1(v, context, views, position);
                        } else {
                            yubiPackageViewBackgroundStyle2(v, context, views, position);
                        }
                    }
                }
                break;
        }

    }

    /**
     * position must parse as an int index; anything else returns after the stack trace. Unselected
     * cards get the plain background at 78×95 dp. The selected one gets the highlight background,
     * white remain text, red amount text and a box 10 dp taller at 78×105 dp.
     */
    public void yubiPackageViewBackgroundStyle1(View v, Context context, List<View> views, Object position) {
        for (int i = 0; i < views.size(); i++) {
            ViewGroup t = (ViewGroup) views.get(i);
            // Styling goes to each card's first child, the box that holds the visible content.
            View child = t.getChildAt(0);

            int pos = 0;
            try {
                pos = Integer.parseInt(position + "");
            } catch (Exception mE) {
                mE.printStackTrace();
                return;
            }

            if (i != pos) {
                child.setBackgroundResource(Ry.drawable.tysdkn_bg_yubi_package);
                RelativeLayout.LayoutParams layoutParams = new
                        RelativeLayout.LayoutParams(
                        DimensionUtil.dip2px(context, 78), DimensionUtil.dip2px(context, 95));

                layoutParams.setMargins(DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5),
                        DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5));
                child.scrollTo(0, 0);
                child.setLayoutParams(layoutParams);
            } else {
                View card = views.get(i);
                ViewGroup group = (ViewGroup) card;
                View view = group.getChildAt(0);
                view.setBackgroundResource(Ry.drawable.tysdkn_yubi_package_background);
                TextView expire_id = card.findViewById(Ry.id.tysdkn_yubi_remain_id);
                TextView tysdkn_yubi_remain_lab_id =
                        card.findViewById(Ry.id.tysdkn_yubi_remain_lab_id);
                expire_id.setTextColor(Color.WHITE);
                tysdkn_yubi_remain_lab_id.setTextColor(Color.WHITE);

                TextView tysdkn_price_amount_lab_id = card.findViewById(Ry.id.tysdkn_price_amount_lab_id);
                TextView tysdkn_price_amount_id = card.findViewById(Ry.id.tysdkn_price_amount_id);

                tysdkn_price_amount_lab_id.setTextColor(Color.RED);
                tysdkn_price_amount_id.setTextColor(Color.RED);

                RelativeLayout.LayoutParams layoutParams;
                layoutParams = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(context, 78), DimensionUtil.dip2px(context, 105));
                layoutParams.setMargins(DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5),
                        DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5));
                view.setLayoutParams(layoutParams);
                view.setTop(view.getTop() + 20);
            }
        }
    }

    /**
     * Gives v's box the highlight, then the loop resets every card, v included, to the plain 78×95
     * dp box, so the net result is no highlighted card. position is only parsed; a non-numeric
     * value returns before any reset and leaves v highlighted.
     */
    public void yubiPackageViewBackgroundStyle2(View v, Context context, List<View> views, Object position) {
        ViewGroup card = (ViewGroup) v;
        View box = card.getChildAt(0);
        box.setBackgroundResource(Ry.drawable.tysdkn_yubi_package_background);
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(context, 78), DimensionUtil.dip2px(context, 105));
        layoutParams.setMargins(DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5));
        box.setLayoutParams(layoutParams);
        box.setTop(box.getTop() + 20);

        for (int i = 0; i < views.size(); i++) {

                ViewGroup tag = (ViewGroup) views.get(i);
                View child = tag.getChildAt(0);

                int pos = 0;
                try {
                    pos = Integer.parseInt(position + "");
                } catch (Exception mE) {
                    mE.printStackTrace();
                    return;
                }

                child.setBackgroundResource(Ry.drawable.tysdkn_bg_yubi_package);
                RelativeLayout.LayoutParams layoutParams1 = new
                        RelativeLayout.LayoutParams(
                        DimensionUtil.dip2px(context, 78), DimensionUtil.dip2px(context, 95));

                layoutParams1.setMargins(DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5),
                        DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5));
                child.scrollTo(0, 0);
                child.setLayoutParams(layoutParams1);
        }

    }

    private LinearLayout tysdkn_ll_yubi_package_list_id;


    /*****
     * 支付金额=支付叉数 x 支付的折扣 - 优惠卷或者代金券的金额.
     */
    private double real_pay_price;
    /**
     * Points computed by getJF and sent with both payment requests.
     */
    int giftPoints;
    /**
     * Copy of the config type made by getCouponBean; it is only logged.
     */
    private int payDiscountType = 0;
    /**
     * Index of the selected package card. It keys cardCoupons, picks the card in clearStatus
     * and the style methods, and stays 0 until a card is tapped.
     */
    private int mPosition;

    /**
     * Recomputes real_pay_price and the pay button label; every state change ends here. In package
     * mode it first re-picks the coupon through getCouponBean, which also calls clearStatus. A
     * first price of pay_price minus the coupon is rounded to two decimals, then the
     * coupon_setting block recomputes from remainMoney and overrides it whenever its result is
     * positive. getJF refreshes the gift points last.
     */
    void setText() {
        if (TextUtils.isEmpty(pay_price)) {
            return;
        }
        if (!isEditInput) {
            dataBean = getCouponBean();
        }
        if (dataBean != null) {
            selData(dataBean);
        }

        // The coupon is subtracted only when selData found its condition met; otherwise the first
        // price is pay_price as is.
        if (isSatisfyingCond) {
            real_pay_price = Double.valueOf(Double.parseDouble(pay_price) - discountValue);
        } else {
            real_pay_price = Double.valueOf(Double.parseDouble(pay_price));
        }
        // While the coupon is checked and valid, a negative result is floored at 0 and the coupon
        // stays marked as applied; otherwise the discount tag is hidden.
        if (isCondition() && tysdkn_cb_choose_yb_coupon.isChecked()) {
            tysdkn_recharge_tv_ybi_discount.setVisibility(View.VISIBLE);
            tysdkn_recharge_ybi_tv_cotent.setText(dataBean.getTitle());
            if (real_pay_price <= 0) {
                real_pay_price = 0.00;
            }
            isSelectDiscount = true;
        } else {
            isSelectDiscount = false;
            tysdkn_recharge_tv_ybi_discount.setVisibility(View.INVISIBLE);
        }
        real_pay_price = new BigDecimal(real_pay_price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        if (null != dataBean && isSelectDiscountValue) {
            Float.parseFloat(dataBean.getCondition());
        }

        String s = "";

        Log.d(TAG, "coupon_setting : " + coupon_setting);
        Log.d(TAG, "payDiscountType : " + payDiscountType);
        // With coupon_setting 0 the coupon and the rate never combine. remainMoney 100 with a
        // coupon of 10 gives 90.00, and with no coupon at rate 0.85 it gives 85.00.
        if (coupon_setting == 0) {
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            float mn = Float.valueOf(remainMoney);
            if (requestRate > 0) {
                if (discountValue > 0) {
                    Double v = mn - discountValue;
                    // "#.00" drops the leading zero below 1 (0.5 prints as ".50"), so "0" is
                    // prefixed before parsing; 90 becomes "090.00", which still parses as 90. A
                    // coupon larger than the amount gives 0.
                    double afterCoupon = Double.parseDouble("0" + df.format(Math.max(v, 0)));
                    BigDecimal bigDecimal = new BigDecimal(String.valueOf(afterCoupon)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    if (Double.valueOf(bigDecimal.toString()) > 0) {
                        real_pay_price = Double.valueOf(bigDecimal.toString());
                    }
                } else {
                    double v = Double.parseDouble("0" + df.format(mn));
                    BigDecimal bigDecimal = new BigDecimal(String.valueOf(v * requestRate)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    if (Double.valueOf(bigDecimal.toString()) > 0) {
                        real_pay_price = Double.valueOf(bigDecimal.toString());
                    }
                }
            } else {
                // A rate of zero or less charges the face amount unchanged.
                real_pay_price = Double.valueOf(mn);
            }
            Log.d(TAG, "real_pay_price : " + real_pay_price);
            s = pay_type + real_pay_price + "元";
        } else {
            // Otherwise the coupon is subtracted first and the rate is applied to the rest: 100
            // minus 10 at rate 0.9 gives 81.00. A result of 0 or less shows a pay-0 label and
            // charges 0.
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            float mn = Float.valueOf(remainMoney);
            Log.d(TAG, "remainMoney : " + remainMoney);
            Log.d(TAG, "requestRate : " + requestRate);
            Log.d(TAG, "discountValue : " + discountValue);
            Log.d(TAG, "mn : " + mn);
            if (mn >= discountValue) {
                Double v = mn - discountValue;
                v = Double.parseDouble("0" + df.format(v));
                if (requestRate > 0) {
                    BigDecimal bigDecimal = new BigDecimal(String.valueOf(v * requestRate)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    if (Double.valueOf(bigDecimal.toString()) > 0) {
                        s = pay_type + bigDecimal.toString() + "元";
                        real_pay_price = Double.valueOf(bigDecimal.toString());
                    } else {
                        s = pay_type + "支付" + 0 + "元";
                        real_pay_price = 0.00;
                    }
                } else {
                    s = pay_type + mn + "元";
                    real_pay_price = Double.valueOf(mn);
                }
            } else {
                // When the coupon is larger than the amount it is ignored, and only the rate
                // applies to remainMoney.
                if (requestRate > 0) {
                    Double v = Double.parseDouble("0" + df.format(mn));
                    BigDecimal bigDecimal = new BigDecimal(String.valueOf(v * requestRate)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    if (Double.valueOf(bigDecimal.toString()) > 0) {
                        s = pay_type + bigDecimal.toString() + "元";
                        real_pay_price = Double.valueOf(bigDecimal.toString());
                    }
                } else {
                    s = pay_type + mn + "元";
                    real_pay_price = Double.valueOf(mn);
                }
            }
        }
        mPay_right_tv.setText(s);
        getJF();
    }

    /**
     * Row-tap handler. It shows only row p's marker, stores that method's key and name, and sets
     * isPTB when the key contains "ptb". initPay first sets the first method's name, which is
     * overwritten right away; setText then refreshes the button label.
     */
    public void switchPayMethod(int p, List<View> list, List<PayType> payway) {
        initPay(payway);
        for (int i = 0; i < list.size(); i++) {
            View marker = list.get(i);
            marker.setVisibility(View.INVISIBLE);
        }
        View marker = list.get(p);
        marker.setVisibility(View.VISIBLE);
        this.payway = payway.get(p).getKey();
        pay_type = payway.get(p).getName();
        String key = payway.get(p).getKey();
        if (key.contains(PTB)) {
            isPTB = true;
        } else {
            isPTB = false;
        }

        setText();
    }

    /**
     * Fills one card's texts by config type. Type 0 shows remain over amount with no tags. Type 1
     * shows remain as both numbers with a struck-through price: without a coupon that is remain,
     * with one it is the saving remain − amount, so 100 − 85 shows "¥15.0". Types 2 and 3 show a
     * yubi or points gift; with a coupon, the selected card (position == mPosition) drops the gift
     * tag.
     */
    public void switchCouponMode(GamePayDiscount.DiscountList discountList, TextView expire_id,
                                 TextView price_amount_id, TextView price_discount_or_present_id,
                                 TextView save_price_id, boolean isSelectCoupon, int position) {

        switch (mGamePayDiscount.getType()) {
            case 0:
                //充送
                expire_id.setText("" + discountList.getRemain() + "");
                price_amount_id.setText("" + discountList.getAmount() + "");
                price_discount_or_present_id.setVisibility(View.GONE);
                save_price_id.setVisibility(View.GONE);
                break;
            case 1:
                //直充折扣
                if (!isSelectCoupon) {
                    expire_id.setText("" + discountList.getRemain() + "");
                    price_amount_id.setText("" + discountList.getRemain() + "");
                    BigDecimal discount = new BigDecimal(discountList.getDiscount()).divide(new BigDecimal(10));
                    price_discount_or_present_id.setText(discount.doubleValue() + "折");
                    double remain = discountList.getRemain();
                    BigDecimal amount = new BigDecimal(remain).setScale(2, BigDecimal.ROUND_HALF_UP);
                    save_price_id.setText("\u00a5" + amount.doubleValue());
                    save_price_id.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    price_discount_or_present_id.setVisibility(View.VISIBLE);
                    save_price_id.setVisibility(View.VISIBLE);
                } else {
                    expire_id.setText("" + discountList.getRemain() + "");
                    price_amount_id.setText("" + discountList.getRemain() + "");

                    BigDecimal discount = new BigDecimal(discountList.getDiscount()).divide(new BigDecimal(10));
                    double remain = discountList.getRemain();
                    double amount = discountList.getAmount();
                    BigDecimal bigDecimal = new BigDecimal(remain - amount).setScale(2, BigDecimal.ROUND_HALF_UP);
                    save_price_id.setText("\u00a5" + bigDecimal.doubleValue());
                    save_price_id.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    price_discount_or_present_id.setVisibility(View.VISIBLE);
                    save_price_id.setVisibility(View.VISIBLE);
                    if (discountList.getDiscount() >= 10) {
                        price_discount_or_present_id.setVisibility(View.GONE);
                    } else {
                        price_discount_or_present_id.setVisibility(View.VISIBLE);
                        price_discount_or_present_id.setText(discount.doubleValue() + "折");
                    }
                }
                break;
            case 2:
                //返回宇币
                if (!isSelectCoupon) {
                    expire_id.setText("" + discountList.getRemain() + "");
                    price_amount_id.setText("" + discountList.getAmount() + "");
                    price_discount_or_present_id.setText("赠" + discountList.getPresent() + "宇币");
                    save_price_id.setVisibility(View.GONE);
                    // Gift types also reveal the shared alert line, whose text
                    // showPriceDiscountInfo and getJF set.
                    tysdkn_yubi_charge_sale_alert.setVisibility(View.VISIBLE);
                } else {
                    if (position == mPosition) {
                        expire_id.setText("" + discountList.getAmount() + "");
                        price_amount_id.setText("" + discountList.getAmount() + "");
                        price_discount_or_present_id.setVisibility(View.GONE);
                        save_price_id.setVisibility(View.GONE);
                    } else {
                        expire_id.setText("" + discountList.getRemain() + "");
                        price_amount_id.setText("" + discountList.getAmount() + "");
                        price_discount_or_present_id.setText("赠" + discountList.getPresent() + "宇币");
                        save_price_id.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
                //赠送积分
                if (!isSelectCoupon) {
                    expire_id.setText("" + discountList.getRemain() + "");
                    price_amount_id.setText("" + discountList.getAmount() + "");
                    price_discount_or_present_id.setText("赠" + discountList.getPresent() + "积分");
                    save_price_id.setVisibility(View.GONE);
                    tysdkn_yubi_charge_sale_alert.setVisibility(View.VISIBLE);
                } else {
                    if (position == mPosition) {
                        expire_id.setText("" + discountList.getRemain() + "");
                        price_amount_id.setText("" + discountList.getAmount() + "");
                        price_discount_or_present_id.setVisibility(View.GONE);
                        save_price_id.setVisibility(View.GONE);
                    } else {
                        expire_id.setText("" + discountList.getRemain() + "");
                        price_amount_id.setText("" + discountList.getAmount() + "");
                        price_discount_or_present_id.setText("赠" + discountList.getPresent() + "积分");
                        save_price_id.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Gift points are (discountPrice minus the coupon value when its condition holds) ×
     * integral_rate, rounded to one decimal and then truncated by intValue. (100 − 10) × 0.5 gives
     * 45; 99 × 0.33 = 32.67 rounds to 32.7 and becomes 32. Any exception, such as an unparsable
     * discountPrice, is swallowed and leaves giftPoints and the label unchanged.
     */
    void getJF() {
        try {
            double price = Double.parseDouble(discountPrice);
            if (dataBean != null) {
                if (isCondition()) {
                    price = price - Double.valueOf(dataBean.getValue());
                }
            }

            giftPoints = new BigDecimal(price * integral_rate).setScale(1, BigDecimal.ROUND_HALF_UP).intValue();
            if (giftPoints > 0) {
                tysdkn_yubi_charge_sale_alert.setVisibility(View.VISIBLE);
            } else {
                tysdkn_yubi_charge_sale_alert.setVisibility(View.INVISIBLE);
            }
            tysdkn_yubi_charge_sale_alert.setText("赠送 " + giftPoints + " 积分");
        } catch (Exception mE) {
        }

    }

    /**
     * Callback from PayListAdapter: isPTB comes from key, while the payway argument is what gets
     * stored; setText then recomputes the label.
     */
    @Override
    public void payType(String payway, int position, String key) {
        if (key.contains(PTB)) {
            isPTB = true;
        } else {
            isPTB = false;
        }
        this.payway = payway;
        setText();
    }

    /**
     * Package-mode coupon pick, called from setText. clearStatus(mPosition) runs first to reset
     * the prices for the selected card. Types 0 and 1 may auto-pick through showCoupon. Types 2
     * and 3 use only a coupon the user chose for this card and otherwise clear the discount
     * display; other types return null.
     */
    public MyCouponListBean.DataBean getCouponBean() {
        MyCouponListBean.DataBean b = null;
        clearStatus(mPosition);
        payDiscountType = mGamePayDiscount.getType();
        switch (mGamePayDiscount.getType()) {
            case 0://充送
                b = showCoupon(null);
                break;
            case 1:
                b = showCoupon(null);
                break;
            case 2:
            case 3:
                b = cardCoupons.get(mPosition);
                if (null != b) {
                    Log.d(TAG, "priorityUpCoupon" + b.getTitle() + "----" + b.getCondition());
                } else {
                    isSelectDiscount = false;
                    discountValue = 0;
                    tysdkn_recharge_tv_ybi_discount.setText("-\uffe50");
                    tysdkn_recharge_tv_ybi_discount.setVisibility(View.GONE);
                }
        }
        return b;
    }

    /**
     * Sets pay_price to remainMoney, then counts type-5 coupons whose condition is within it. A
     * choice stored for mPosition wins, and without one filterCoupon auto-picks. An entry with id
     * 0 is the no-coupon marker stored by NoSelectEvent for type 0; it clears the discount. The
     * ret argument is only overwritten.
     */
    private MyCouponListBean.DataBean showCoupon(MyCouponListBean.DataBean ret) {
        List<MyCouponListBean.DataBean> coupons = mGamePayDiscount.getCoupon();
        if (null == coupons || coupons.size() == 0) {
            return null;
        }
        max = 0;

        List<MyCouponListBean.DataBean> dataBeans = new ArrayList<>();
        // This replaces the pay_price clearStatus just set whenever the coupon list is non-empty:
        // a type 1 card's amount of 85 becomes its remain of 100.
        pay_price = "" + remainMoney;
        Log.w(TAG, "priorityUpCoupon priorityUpCoupon pay_price : " + pay_price);
        for (MyCouponListBean.DataBean b : coupons) {
            if (Float.parseFloat(b.getCondition()) <= Double.parseDouble(pay_price)) {
                if (b.getType() == 5) {//充值券
                    //添加
                    dataBeans.add(b);
                    max++;
                }
            }
        }
        Log.w(TAG, "priorityUpCoupon priorityUpCoupon mPosition : " + mPosition + "   max : " + max);

        if (max > 0) {
            ret = cardCoupons.get(mPosition);
            Log.w(TAG, "priorityUpCoupon priorityUpCoupon priorityUpCoupon : " + ret);
            if (null == ret) {
                ret = filterCoupon(dataBeans);
                Log.w(TAG, "priorityUpCoupon priorityUpCoupon : " + ret);
                if (ret == null) {
                    return null;
                }
            } else if (ret.getId() == 0) {
                isSelectDiscount = false;
                discountValue = 0;
                tysdkn_recharge_tv_ybi_discount.setText("-\uffe50");
                tysdkn_recharge_tv_ybi_discount.setVisibility(View.GONE);
                notifyMoney();
                ret = null;
            }
        } else {
            tysdkn_recharge_tv_ybi_discount.setText("-\uffe50");
            tysdkn_recharge_tv_ybi_discount.setVisibility(View.GONE);
            discountValue = 0;
        }
        return ret;
    }


    /**
     * Needs a non-empty list; the name of the first method becomes the button prefix.
     */
    public void initPay(List<PayType> payway) {
        pay_type = payway.get(0).getName();
    }


    /**
     * Shows the money balance and the yubi remainder from the config.
     */
    private void yue() {
        float balance = mGamePayDiscount.getBalance();
        mYue_right.setText(balance + "元");
        tysdkn_tv_balance_id.setText("宇币余额:" + mGamePayDiscount.getRemain());
    }

    /**
     * Balance payment with amount p, an optional password, coupon_id, requestRate and giftPoints.
     * On failure coupon_id is reset so the next toPay derives it again. On success the
     * password-free preference is sent: "1" with the password just used when
     * TYAppService.isNoSecret is set (after pay_pwd_free is set to 1 locally), otherwise "0" with
     * no password.
     */
    private void yueZF(final double p, final String payPass, final AlertDialog alertDialog) {
        Log.e("TYYSDK", p + "________" + coupon_id);

        NetHandler.pay(mGamePayDiscount.getType(), p, payPass, coupon_id, requestRate, giftPoints, new NewNetCallBack<String>() {

            @Override
            public void onFail(OnetError e) {
                Dialogs.cleanDialog();
                show("支付失败 : " + e.getMsg());
                if (null != alertDialog) alertDialog.dismiss();
                coupon_id = 0;
                TYEvent.getDefault().post(new UpdateMineEvent());

            }

            @Override
            public void onSuccess(String s) {
                Dialogs.cleanDialog();
                show("支付成功");
                if (null != alertDialog) alertDialog.dismiss();
                Log.w("TYYSDK", "TYAppService.isNoSecret : " + TYAppService.isNoSecret);
                if (TYAppService.isNoSecret) {
                    TYAppService.pay_pwd_free = 1;
                    NetHandler.getPayPasswordFree("1", payPass, callBack);
                } else {
                    NetHandler.getPayPasswordFree("0", "", callBack);

                }
            }
        });

    }

    /**
     * Holds the last dialog from showDialog so that a new one replaces it.
     */
    private AlertDialog dialog;

    /**
     * Dismisses any earlier progress dialog before showing a new one, so at most one is held here.
     */
    public AlertDialog showDialog() {
        if (null != dialog) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("支付中...");
        dialog = builder.show();
        return dialog;
    }

    /**
     * Inflates one row per method into tysdkn_ll_gift_info and collects each row's select marker
     * so switchPayMethod can show exactly one. Row 0 starts selected, matching getPayWay's default
     * payway. initPay runs before the null check, so pay must be non-empty, and rows are appended,
     * not replaced.
     */
    public void showPayMethodList(final List<PayType> pay) {
        initPay(pay);
        final List<View> list = new ArrayList<>();
        if (null != pay && pay.size() > 0) {
            for (int i = 0; i < pay.size(); i++) {
                final PayType payType = pay.get(i);
                final int p = i;
                final View v = View.inflate(getContext(), Ry.layout.tysdkn_item_6, null);
                ImageView game_pay_icon = v.findViewById(Ry.id.tysdkn_game_pay_icon);
                TextView game_pay_name = v.findViewById(Ry.id.tysdkn_game_pay_name);
                final View game_pay_select = v.findViewById(Ry.id.tysdkn_game_pay_select);
                list.add(game_pay_select);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG, "v" + view.getId());
                        switchPayMethod(p, list, pay);
                    }
                });
                if (i == 0) {
                    game_pay_select.setVisibility(View.VISIBLE);
                } else {
                    game_pay_select.setVisibility(View.INVISIBLE);
                }
                HttpUtils.loadImage(game_pay_icon, payType.getImage(), 1);
                game_pay_name.setText(payType.getName());
                tysdkn_ll_gift_info.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        setText();
    }

    /**
     * Hands the order to NetHandler.tybnewpay with aliHandler for in-app result messages. A key
     * containing "weixin" is refused up front when AppUtils.isWeixinAvailible returns false.
     */
    void newpay() {
        if (payway.contains("weixin") && !AppUtils.isWeixinAvailible(getActivity())) {
            AppUtils.show(getActivity(), "微信没有安装");
            return;
        }

        NetHandler.tybnewpay(
                getActivity(), mGamePayDiscount.getType(),
                real_pay_price, coupon_id, payway, aliHandler,
                requestRate, giftPoints,
                new NewNetCallBack<NewPayResult>() {

                    @Override
                    public void onFail(OnetError e) {
                        // A null error is reported through onPayReqFail without a message. Code
                        // 30001 opens the real-name prompt, and codes other than 30001 and 30000
                        // show the server message and clear dialogs.
                        if (e == null) {
                            AppUtils.onPayReqFail(getActivity(), null, real_pay_price);
                            return;
                        }
                        int c = e.getCode();
                        String msg = e.getMsg();
                        Log.e("TYYSDK", "  11 pay code : " + c + "  " + msg);
                        if (c == 30001) {
                            showRealNameTip();
                        } else if (c == 30000) { //充值限额提示
                            Dialogs.showRechargeLimitTip(getActivity());
                        } else {
                            show(msg);
                            Dialogs.cleanDialog();
                        }
                    }

                    @Override
                    public void onSuccess(NewPayResult data) {
                        if (data != null) {
                            NewPayResult.Payconfig payconfig = data.getPayconfig();
                            // A reply without payconfig needs no external step: status 1 shows
                            // success and posts FinishSDkEvent, and any other status returns
                            // silently.
                            if (payconfig == null) {
                                if (data.getStatus() == 1) {
                                    show("支付成功");
                                    TYEvent.getDefault().post(new FinishSDkEvent());
                                }
                                return;
                            }

                            // Otherwise param is opened in a web view, and the result-check dialog
                            // is shown for that order number and amount.
                            String param = payconfig.getParam();
                            if (!TextUtils.isEmpty(param)) {
                                AppUtils.openWebView(getActivity(), param);
                                checkPayResult(data.getOrder_no(), real_pay_price);
                            } else {
                                show("param is null");
                                Dialogs.cleanDialog();
                            }
                        } else {
                            show("解析出错1");
                            Dialogs.cleanDialog();
                        }
                    }
                });
    }

    /*******
     * 执行赠送积分代码
     */
    public int sentPresentMode(String real_price) {
        // Tier lookup on a typed amount; the list is scanned as ascending by amount. Below the
        // first tier it gives 100, and between tiers i and i+1 the lower tier's discount, or the
        // upper's on an exact match. Above the last tier it gives the last tier's discount. With
        // amounts 10, 50, 100 and discounts 95, 90, 85: 5 → 100, 30 → 95, 50 → 90, 200 → 85.
        int discount = 100;


        // real_price must be a whole number, since Integer.parseInt throws on "50.5". If no branch
        // matches, 100 is returned, as with a single tier of 50 and a price of 50.
        int price = Integer.parseInt(real_price);
        List<GamePayDiscount.DiscountList> mDis = mGamePayDiscount.getDiscountList();
        for (int i = 0; i < mDis.size(); i++) {
            GamePayDiscount.DiscountList tier = mDis.get(i);
            double dd = tier.getAmount();

            if (i >= 0 && i < mDis.size() - 1) {
                GamePayDiscount.DiscountList nextTier = mDis.get(i + 1);
                double nd1 = nextTier.getAmount();
                if (price < dd) {
                    discount = 100;
                    break;
                } else if (price >= dd && price <= nd1) {
                    if (price == nd1) {
                        discount = nextTier.getDiscount();
                    } else {
                        discount = tier.getDiscount();
                    }
                    break;
                }
            } else if (i == mDis.size() - 1) {
                if (price > dd) {
                    discount = mDis.get(i).getDiscount();
                }
            }
        }
        Log.d(TAG, "---TAG ---赠送积分折扣为：" + discount);
        return discount;
    }

    /*******
     * 执行返回宇币
     */
    public int returnYubiMode(String real_price) {
        // Same lookup as sentPresentMode, including the 100 result when nothing matches;
        // computeFinalPrice stores the result as the present that showPriceDiscountInfo reads.
        int discount = 100;


        int price = Integer.parseInt(real_price);
        List<GamePayDiscount.DiscountList> mDis = mGamePayDiscount.getDiscountList();
        for (int i = 0; i < mDis.size(); i++) {
            GamePayDiscount.DiscountList tier = mDis.get(i);
            double dd = tier.getAmount();
            if (i >= 0 && i < mDis.size() - 1) {
                GamePayDiscount.DiscountList nextTier = mDis.get(i + 1);
                double nd1 = nextTier.getAmount();
                if (price < dd) {
                    discount = 100;
                    break;
                } else if (price >= dd && price <= nd1) {
                    if (price == nd1) {
                        discount = nextTier.getDiscount();
                    } else {
                        discount = tier.getDiscount();
                    }
                    break;
                }
            } else if (i == mDis.size() - 1) {
                if (price > dd) {
                    discount = mDis.get(i).getDiscount();
                }
            }
        }
        Log.d(TAG, "---TAG ---返宇币折扣为：" + discount);
        return discount;
    }

    /**
     * Same tier walk keyed on remain instead of amount, and starting from 100, so an unmatched
     * price means full price: a single tier with remain 50 and a price of 50 returns 100.
     */
    public int directDiscountMode(String real_price) {
        int discount = 100;


        int price = Integer.parseInt(real_price);
        List<GamePayDiscount.DiscountList> mDis = mGamePayDiscount.getDiscountList();
        for (int i = 0; i < mDis.size(); i++) {
            GamePayDiscount.DiscountList tier = mDis.get(i);
            int dd = tier.getRemain();

            if (i >= 0 && i < mDis.size() - 1) {
                GamePayDiscount.DiscountList nextTier = mDis.get(i + 1);
                int nd1 = nextTier.getRemain();
                if (price < dd) {
                    discount = 100;
                    break;
                } else if (price >= dd && price <= nd1) {
                    if (price == nd1) {
                        discount = nextTier.getDiscount();
                    } else {
                        discount = tier.getDiscount();
                    }
                    break;
                }
            } else if (i == mDis.size() - 1) {
                if (price > dd) {
                    discount = mDis.get(i).getDiscount();
                }
            }
        }
        Log.d(TAG, "---TAG ---折扣为：" + discount);
        return discount;
    }


    /**
     * Auto-picks a coupon from the eligible list, sorting it in place by condition, highest first.
     * The comparator casts the difference to int, so conditions less than 1 apart, such as 10.5
     * and 10, compare equal. A single coupon is returned as is; with more, the top condition wins
     * unless the top two tie.
     */
    public MyCouponListBean.DataBean filterCoupon(final List<MyCouponListBean.DataBean> couponList) {
        MyCouponListBean.DataBean maxCoup = null;
        //一个用户同时存在多个优惠券, 并且满足充值门槛的话.
        if (couponList != null && couponList.size() > 0) {
            //按照充值门槛排序.
            Collections.sort(couponList, new Comparator<MyCouponListBean.DataBean>() {
                @Override
                public int compare(MyCouponListBean.DataBean o1, MyCouponListBean.DataBean o2) {
                    double c1 = Double.parseDouble(o1.getCondition());
                    double c2 = Double.parseDouble(o2.getCondition());
                    double ss = c2 - c1;
                    return (int) ss;
                }
            });
            if (couponList.size() > 1) {
                try {
                    final List<MyCouponListBean.DataBean> dvs = new ArrayList<>();
                    MyCouponListBean.DataBean bean = couponList.get(0);
                    MyCouponListBean.DataBean bean1 = couponList.get(1);
                    String c1 = bean.getCondition();
                    String c2 = bean1.getCondition();
                    int cc1 = Integer.parseInt(c1);
                    int cc2 = Integer.parseInt(c2);
                    dvs.add(bean);
                    dvs.add(bean1);

                    // On a tie the list is sorted again by end time, latest first. As a side
                    // effect, each comparison rewrites dvs with the higher-value coupon of that
                    // pair first, so the result is the first coupon of the last pair compared.
                    // Non-integer conditions or unparsable dates throw and are caught, leaving the
                    // result null.
                    if (cc1 == cc2) {
                        Collections.sort(couponList, new Comparator<MyCouponListBean.DataBean>() {
                            @Override
                            public int compare(MyCouponListBean.DataBean o1, MyCouponListBean.DataBean o2) {
                                if ((o1.getEnd_time() == null || "".equals(o1.getEnd_time())) || o2.getEnd_time() == null || "".equals(o2.getEnd_time())) {
                                    return 0;
                                }
                                int a1 = (int) o1.getValue();
                                int a2 = (int) o2.getValue();
                                Log.w(TAG, "o11 : " + a1 + "     o22 :  " + a2);
                                dvs.clear();

                                if (a1 > a2) {
                                    dvs.add(o1);
                                    dvs.add(o2);

                                } else {
                                    dvs.add(o2);
                                    dvs.add(o1);

                                }
                                Date dstart = DateUtils.parse(o1.getEnd_time());
                                Date dend = DateUtils.parse(o2.getEnd_time());
                                return dend.compareTo(dstart);
                            }
                        });
                    }

                    maxCoup = dvs.get(0);
                } catch (Exception mE) {
                    mE.printStackTrace();
                }
            } else {
                maxCoup = couponList.get(0);
                Log.d(TAG,"max 0001111111100: " + max);
            }
        }
        return maxCoup;
    }


    /**
     * Applies a coupon chosen in the chooser (subscribed with ThreadMode.MAIN). In package mode it
     * is remembered per card in cardCoupons so getCouponBean returns it later; in typed mode
     * the price is recomputed from inputAmount. selData needs a non-null coupon, and the cards and
     * price are redrawn afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyCouponEvent datas) {
        dataBean = datas.dataBean;
        if (!isEditInput) {
            cardCoupons.put(mPosition, dataBean);
        } else {
            if (!TextUtils.isEmpty(inputAmount)) {
                computeFinalPrice(inputAmount);
            }
        }
        selData(dataBean);
        setYubiPackageView(getContext(), false);
        setText();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoSelectEvent data) {
        isSelectDiscount = false;
        switch (mGamePayDiscount.getType()) {
            case 0://充送
                MyCouponListBean.DataBean noCoupon = new MyCouponListBean.DataBean();
                noCoupon.setId(0);
                cardCoupons.put(mPosition, noCoupon);
                requestRate = 1;
                break;
            case 1://直充折扣
            case 2://返回宇币
            case 3://赠送积分
                cardCoupons.remove(mPosition);
                break;
        }


        isSelectDiscountValue = false;
        discountValue = 0;
        this.dataBean = null;
        coupon_id = 0;

        if (isEditInput) {
            if (!TextUtils.isEmpty(inputAmount)) {
                computeFinalPrice(inputAmount);
            }
        }

        tysdkn_cb_choose_yb_coupon.setChecked(false);
        tysdkn_tv_selected_discount.setText("暂未选择优惠券");
        if (max == 0) {
            tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> 0 </font>张优惠券可用"));
            tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
            tysdkn_tv_change_discount.setClickable(false);
        } else {
            tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
            tysdkn_tv_change_discount.setClickable(true);
            tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'> " + max + " </font>张优惠券可用"));
        }
        tysdkn_recharge_tv_ybi_discount.setText("");
        // Typed mode makes the following setText keep dataBean null instead of re-picking a coupon
        // through getCouponBean.
        isEditInput = true;
        setYubiPackageView(getContext(), false);
        setText();
    }


    /**
     * Typed-amount pricing by type. Type 1 without a coupon looks up the tier rate: 200 at
     * discount 85 gives pay_price 170.0 and requestRate 0.85; with a coupon pay_price stays the
     * typed amount. Types 2 and 3 put the tier result as present in a temporary DiscountList, with
     * its amount taken from pay_price, which callers set to the typed amount just before. Type 0
     * changes nothing.
     */
    public void computeFinalPrice(String price) {
        int p;
        int discount_price;
        switch (mGamePayDiscount.getType()) {
            case 1: //直充折扣
                if (dataBean == null) {//没有选择优惠券
                    discount_price = directDiscountMode(price);
                    BigDecimal discount = new BigDecimal(discount_price);
                    BigDecimal rate = discount.divide(new BigDecimal(100));
                    double dr = rate.doubleValue();
                    int originP = Integer.parseInt(price);
                    double v = dr * originP;
                    pay_price = v + "";
                    requestRate = dr;
                    Log.d(TAG, "computeFinalPrice==1== dataBean== null" + requestRate);
                } else {
                    pay_price = price;
                    Log.d(TAG, "computeFinalPrice==1==" + requestRate);
                }
                break;
            case 2: //返回宇币
                p = returnYubiMode(price);//查表
                GamePayDiscount.DiscountList d = new GamePayDiscount.DiscountList();
                d.setPresent(p);//查表
                d.setAmount(Double.parseDouble(pay_price));//显示
                showPriceDiscountInfo(d, real_pay_price);//进行显示
                Log.d(TAG, "computeFinalPrice==2==" + requestRate);
                break;
            case 3://赠送积分
                p = sentPresentMode(price);
                GamePayDiscount.DiscountList dw = new GamePayDiscount.DiscountList();
                dw.setPresent(p);
                dw.setAmount(Double.parseDouble(pay_price));
                showPriceDiscountInfo(dw, real_pay_price);//进行显示.
                Log.d(TAG, "computeFinalPrice==3==" + requestRate);
                break;
            default:
        }

    }

    /**
     * Package-mode reset of pay_price, discountPrice and requestRate from the card at position;
     * typed mode leaves them alone. For types 0 and 1, a card with remain 100, amount 85 and
     * discount 85 gives, without a coupon, pay_price "85.0", discountPrice "100" and requestRate
     * 0.85; with a coupon both become "100". Type 2 uses amount for both strings, and type 3 uses
     * remain with a coupon and amount without.
     */
    void clearStatus(int position) {
        GamePayDiscount.DiscountList discountList = mGamePayDiscount.getDiscountList().get(position);
        int couponFlag = (dataBean == null) ? 0 : 1;

        //当使用编辑框进行输入的时候. 不改变 pay_price
        boolean isInputPrice = isEditInput;
        if (!isInputPrice) {
            switch (mGamePayDiscount.getType()) {
                case 0://充送
                case 1:
                    if (couponFlag != 0) {
                        int remain = discountList.getRemain();
                        pay_price = remain + "";
                        discountPrice = remain + "";
                    } else {
                        double amount = discountList.getAmount();
                        int remain = discountList.getRemain();
                        pay_price = amount + "";
                        discountPrice = remain + "";
                        requestRate = new BigDecimal(discountList.getDiscount()).divide(new BigDecimal(100)).doubleValue();
                        Log.d(TAG, "clearStatus==1== !isSelectCoupon" + requestRate);
                    }
                    break;
                case 2://返回宇币
                    if (couponFlag != 0) {
                        double amount = discountList.getAmount();
                        pay_price = amount + "";
                        discountPrice = amount + "";
                    } else {
                        double amount = discountList.getAmount();
                        pay_price = amount + "";
                        discountPrice = amount + "";
                        requestRate = new BigDecimal(discountList.getDiscount()).divide(new BigDecimal(100)).doubleValue();
                        Log.d(TAG, "clearStatus==2== !isSelectCoupon" + requestRate);
                    }
                    break;
                case 3://赠送积分
                    if (couponFlag != 0) {
                        int remain = discountList.getRemain();
                        pay_price = remain + "";
                        discountPrice = remain + "";
                    } else {
                        double amount = discountList.getAmount();
                        pay_price = amount + "";
                        discountPrice = amount + "";
                        requestRate = new BigDecimal(discountList.getDiscount()).divide(new BigDecimal(100)).doubleValue();
                        Log.d(TAG, "clearStatus==3== !isSelectCoupon" + requestRate);
                    }
                    break;
                default:
            }
            // The gift text is refreshed only in package mode, but the coupon count below is
            // recounted in both modes.
            showPriceDiscountInfo(discountList, real_pay_price);
        } else {
            Log.d(TAG, "通过编辑框输入的 ，则不需要更改实际的支付金额。");
        }
        notifyMoney();
    }

    public void showPriceDiscountInfo(GamePayDiscount.DiscountList discountList, double realprice) {

        // With a coupon applied, types 2 and 3 hide the gift line and leave requestRate unchanged.
        boolean isSelectCoupon = dataBean != null;
        switch (mGamePayDiscount.getType()) {
            case 0://充送
                tysdkn_yubi_charge_sale_alert.setVisibility(View.GONE);
                break;
            case 1://直充折扣
                double remain = discountList.getRemain();
                double amount = discountList.getAmount();
                BigDecimal bigDecimal = new BigDecimal(remain - amount).setScale(2, BigDecimal.ROUND_HALF_UP);
                double aDouble = bigDecimal.doubleValue();
                tysdkn_yubi_charge_sale_alert.setVisibility(View.GONE);
                Log.d(TAG, "showPriceDiscountInfo requestRate " + requestRate);
                break;
            case 2://返回宇币
                Log.d(TAG, "2 == showPriceDiscountInfo isSelectCoupon-- " + isSelectCoupon);
                if (!isSelectCoupon) {
                    if (!isEditInput) {
                        // Package mode for type 2: the gift is remain − amount, so remain 110 and
                        // amount 100 show a gift of 10 and 110 credited.
                        double amount2 = discountList.getRemain();
                        double amount1 = discountList.getAmount();
                        BigDecimal present2 = new BigDecimal(amount2 - amount1);
                        tysdkn_yubi_charge_sale_alert.setText("系统赠送" + present2 + "宇币，实际到账" + discountList.getRemain() + "宇币");
                        requestRate = new BigDecimal(discountList.getDiscount()).divide(new BigDecimal(100)).doubleValue();
                        Log.d(TAG, "2 == showPriceDiscountInfo !isEditInput  requestRate " + requestRate);
                    } else {
                        // Typed mode: present holds the tier discount p from returnYubiMode, so
                        // the rate is p/100 and the gift is amount / rate − amount, rounded to two
                        // places and then truncated. 100 at p 90 gives 111.11 − 100 → 11, with 111
                        // credited and requestRate 0.9.
                        BigDecimal present = new BigDecimal(discountList.getPresent());
                        BigDecimal divide = present.divide(new BigDecimal(100));
                        BigDecimal present2 = new BigDecimal(discountList.getAmount()).divide(divide, 2, RoundingMode.HALF_UP).
                                subtract(new BigDecimal(discountList.getAmount()));
                        BigDecimal amount2 = new BigDecimal(present2.intValue()).add(new BigDecimal(discountList.getAmount()));
                        requestRate = divide.doubleValue();
                        Log.d(TAG, "2 == showPriceDiscountInfo requestRate " + requestRate);
                        tysdkn_yubi_charge_sale_alert.setText("系统赠送" + present2.intValue() + "宇币，实际到账" + amount2.intValue() + "宇币");
                    }
                    tysdkn_yubi_charge_sale_alert.setVisibility(View.VISIBLE);
                } else {
                    tysdkn_yubi_charge_sale_alert.setVisibility(View.GONE);
                }
                break;
            case 3://赠送积分
                if (!isSelectCoupon) {
                    if (!isEditInput) {
                        tysdkn_yubi_charge_sale_alert.setText("系统赠送" + discountList.getPresent() + "积分");
                        requestRate = new BigDecimal(discountList.getDiscount()).divide(new BigDecimal(100)).doubleValue();
                        Log.d(TAG, "3 == showPriceDiscountInfo !isEditInput  requestRate " + requestRate);
                    } else {
                        // Type 3 typed mode uses the same figure scaled by 100 as points: 100 at p
                        // 90 gives 11.11 × 100 → 1111 points.
                        BigDecimal present = new BigDecimal(discountList.getPresent());
                        BigDecimal divide = present.divide(new BigDecimal(100));
                        BigDecimal present2 = new BigDecimal(discountList.getAmount()).divide(divide, 2, RoundingMode.HALF_UP).
                                subtract(new BigDecimal(discountList.getAmount())).multiply(new BigDecimal(100));
                        requestRate = divide.doubleValue();
                        Log.d(TAG, "3 == showPriceDiscountInfo requestRate " + requestRate);
                        tysdkn_yubi_charge_sale_alert.setText("系统赠送" + present2.intValue() + "积分");
                    }
                    tysdkn_yubi_charge_sale_alert.setVisibility(View.VISIBLE);
                } else {
                    tysdkn_yubi_charge_sale_alert.setVisibility(View.GONE);
                }
                break;
            default:
        }

    }

    /**
     * Refreshes the price label, the balance and the coupon count once the config has loaded.
     */
    void choosePayType() {
        setText();
        yue();
        notifyMoney();
    }

    /***
     * 实名认证
     */
    private void showRealNameTip() {
        // Calls Dialogs.cleanDialog first, then offers real-name verification with the session
        // token. Every outcome of that form clears dialogs again, and dismissing the tip does
        // nothing.
        Dialogs.cleanDialog();
        Dialogs.showRealNameTip(getActivity(), new RealNameTipListener() {
            @Override
            public void onPerfect() {
                Dialogs.showRealName(getActivity(), TYAppService.token, true, new RealNameListener() {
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
            }
        });
    }
}
