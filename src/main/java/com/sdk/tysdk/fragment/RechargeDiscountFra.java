/*
 * Shows a scrollable list of recharge offers: the first row summarises the current recharge
 * discount rate and every later row shows one coupon from the promotion response. Creating the
 * view binds the widgets, attaches an empty adapter and calls loadData, which requests the
 * promotion data and, on success, stores it in dataBean and refreshes the adapter. The adapter
 * reads dataBean directly by position. A coupon's button either launches the external app with a
 * JSON payload or calls getCoupon. A successful claim reloads the list, posts a
 * PropertyChangeEvent and requests the pay account again.
 */
package com.sdk.tysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.DiscountInformationBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.StartAppJson;
import com.sdk.tysdk.event.PropertyChangeEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.DateUtil;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;

public class RechargeDiscountFra extends NewBaseF {

    /**
     * Used as the log tag when the promotion response arrives without data.
     */
    public static final String TAG = RechargeDiscountFra.class.getSimpleName();
    private ListView listView;
    private ProgressBar tysdkn_progressbar;
    private LinearLayout tysdkn_ll_nothing;
    /**
     * Stays null until the first successful load, and getCount returns 0 while it is null, so
     * getView never reads it before data exists; each later successful load replaces it.
     */
    private DiscountInformationBean dataBean;
    private MyAdapter myAdapter;
    /**
     * Row 0 uses FIRST_TYPE (the discount summary) and every other row uses DEFAULT_TYPE (a
     * coupon); getItemViewType returns these values.
     */
    private static final int FIRST_TYPE = 0;
    private static final int DEFAULT_TYPE = 1;

    /**
     * Passes a null jump listener to NewBaseF.
     */
    public RechargeDiscountFra() {
        super(null);
    }

    public RechargeDiscountFra(OnFragJumpListener jumpListener) {
        super(jumpListener);
    }

    /**
     * Attaches an empty Bundle as the fragment arguments, so nothing is read back from it.
     */
    public static RechargeDiscountFra newInstance(OnFragJumpListener onFragListener) {
        Bundle args = new Bundle();
        RechargeDiscountFra fragment = new RechargeDiscountFra(onFragListener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty: the layout is not changed when the orientation switches.
     */
    @Override
    void onScreenOrientationChange(boolean isHorizontal) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null root, so the XML root's layout_ attributes are not applied against
        // the container.
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_discount,null, false);

        // initView ends by calling loadData, so every creation of the view issues a new promotion
        // request.
        initView(view);
        return view;
    }

    private void initView(View v) {
        listView = (ListView) v.findViewById(Ry.id.tysdkn_lv_discount);
        tysdkn_progressbar = (ProgressBar) v.findViewById(Ry.id.tysdkn_progressbar);
        tysdkn_ll_nothing = (LinearLayout) v.findViewById(Ry.id.tysdkn_ll_nothing);
        // The adapter is attached before any data arrives; with dataBean still null it reports
        // zero rows until loadData succeeds.
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        loadData();

    }

    /**
     * Any message sent to this handler shows the "already claimed, see My Coupons" toast; the
     * message's contents are not read.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(getContext(),"已领取,请前往'我的优惠劵'查看",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Maps list positions onto dataBean: position 0 is the discount summary and position n is
     * coupon n-1.
     */
    class MyAdapter extends BaseAdapter {

        /**
         * Shared field that is overwritten with a new holder for each coupon row; the click
         * listener captures couponBean, not this holder, so later rows do not change an earlier
         * row's action.
         */
        ViewHolder defaultViewHolder = null;

        @Override
        public int getCount() {
            // Example: with 3 coupons the list has 4 rows, one summary plus three coupons. This
            // relies on getCoupon being non-null, which onSuccess checks before it stores the
            // bean.
            if (dataBean == null)
                return 0;
            return dataBean.getCoupon().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return FIRST_TYPE;
            else
                return DEFAULT_TYPE;
        }

        @Override
        public Object getItem(int position) {
            // Rows are not looked up through getItem or getItemId; getView indexes dataBean by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is ignored, so each call inflates a fresh row; no state carries over
            // between rows, and the ViewHolder tag is never read back.
            int type = getItemViewType(position);
            View mview = null;
            switch (type) {
                case FIRST_TYPE:
                    mview = View.inflate(getActivity(), Ry.layout.tysdkn_item_cz_discount, null);
                    break;
                case DEFAULT_TYPE:
                    defaultViewHolder = new ViewHolder();
                    mview = View.inflate(getActivity(), Ry.layout.tysdkn_item_get_discount_coupon, null);
                    defaultViewHolder.tysdkn_rl_discount_bg = (RelativeLayout) mview.findViewById(Ry.id.tysdkn_rl_discount_bg);
                    defaultViewHolder.tysdkn_tv_discount_desc = (TextView) mview.findViewById(Ry.id.tysdkn_tv_discount_desc);
                    defaultViewHolder.tysdkn_tv_discount_name = (TextView) mview.findViewById(Ry.id.tysdkn_tv_discount_name);
                    defaultViewHolder.tysdkn_tv_obtain = (TextView) mview.findViewById(Ry.id.tysdkn_tv_obtain);
                    defaultViewHolder.tysdkn_tv_discount_value = (TextView) mview.findViewById(Ry.id.tysdkn_tv_discount_value);
                    defaultViewHolder.tysdkn_tv_value_left = (TextView) mview.findViewById(Ry.id.tysdkn_tv_value_left);
                    defaultViewHolder.tysdkn_tv_value_right = (TextView) mview.findViewById(Ry.id.tysdkn_tv_value_right);
                    defaultViewHolder.tysdkn_tv_discount_condition = (TextView) mview.findViewById(Ry.id.tysdkn_tv_discount_condition);
                    defaultViewHolder.tysdkn_discount_start_time_tv = (TextView) mview.findViewById(Ry.id.tysdkn_discount_start_time_tv);
                    defaultViewHolder.tysdkn_tv_get_condition = (TextView) mview.findViewById(Ry.id.tysdkn_tv_get_condition);
                    mview.setTag(defaultViewHolder);
                    break;
            }
            switch (type) {
                case FIRST_TYPE:
                    TextView tysdkn_tv_cz_discount_name = (TextView) mview.findViewById(Ry.id.tysdkn_tv_cz_discount_name);
                    TextView tysdkn_tv_cz_discount_desc = (TextView) mview.findViewById(Ry.id.tysdkn_tv_cz_discount_desc);
                    TextView tysdkn_tv_cz_discount_num = (TextView) mview.findViewById(Ry.id.tysdkn_tv_cz_discount_num);
                    LinearLayout tysdkn_ll_discount_item = (LinearLayout) mview.findViewById(Ry.id.tysdkn_ll_discount_item);
                    // The summary text depends on the discount scene. Scene 2 uses mem_rate and
                    // scene 1 uses first_mem_rate, each only when the rate is strictly between 0
                    // and 10. Scene 0 shows first_mem_rate with no range check. Example: scene 1
                    // with first_mem_rate 8.5 shows "8.5折" under "首充折扣". For any other scene the
                    // texts keep their layout defaults.
                    Double first_mem_rate = dataBean.getDiscount().getFirst_mem_rate();
                    Double mem_rate = dataBean.getDiscount().getMem_rate();
                    // 续充折扣
                    if (mem_rate > 0.0 && mem_rate < 10.0 && dataBean.getDiscount().getScene() == 2) {
                        tysdkn_tv_cz_discount_num.setText(mem_rate + "折");
                        tysdkn_tv_cz_discount_desc.setText("直接在游戏内充值,享受" + mem_rate + "折优惠");
                        tysdkn_tv_cz_discount_name.setText("续充折扣");
                    }
                    // 首充折扣
                    if (first_mem_rate > 0.0 && first_mem_rate < 10.0 && dataBean.getDiscount().getScene() == 1) {
                        tysdkn_tv_cz_discount_num.setText(first_mem_rate + "折");
                        tysdkn_tv_cz_discount_desc.setText("直接在游戏内充值,享受" + first_mem_rate + "折优惠");
                        tysdkn_tv_cz_discount_name.setText("首充折扣");
                    }
                    if (dataBean.getDiscount().getScene() == 0) {
                        tysdkn_tv_cz_discount_num.setText(first_mem_rate + "折");
                        tysdkn_tv_cz_discount_desc.setText("直接在游戏内充值,享受" + first_mem_rate + "折优惠");
                        tysdkn_tv_cz_discount_name.setText("充值折扣");
                    }
                    // The summary block is hidden only when both rates fall outside (0, 10).
                    // Example: first_mem_rate 10.0 and mem_rate 0.0 both fail, so the block is
                    // GONE. It never needs to be made visible again because the row is newly
                    // inflated on each call.
                    if ((mem_rate <= 0.0 || mem_rate >= 10.0) && (first_mem_rate <= 0.0 || first_mem_rate >= 10.0))
                        tysdkn_ll_discount_item.setVisibility(View.GONE);
                    break;
                case DEFAULT_TYPE:
                    // Offset by one for the summary row: position 1 reads coupon index 0.
                    final DiscountInformationBean.CouponBean couponBean = dataBean.getCoupon().get(position - 1);
                    // Both unit labels start hidden and each type case shows at most one. Types 1,
                    // 2, 3, 5 and 6 show the left label and the raw value. Type 4 shows the right
                    // label with "倍" and parses the value as an integer, so its value must be an
                    // integer string or Integer.valueOf throws. Unknown types leave the value and
                    // condition texts unset.
                    defaultViewHolder.tysdkn_tv_value_left.setVisibility(View.INVISIBLE);
                    defaultViewHolder.tysdkn_tv_value_right.setVisibility(View.INVISIBLE);
                    switch (couponBean.getType()) {
                        case 1:
                            defaultViewHolder.tysdkn_rl_discount_bg.setBackgroundResource(Ry.drawable.tysdkn_discount_bg);
                            defaultViewHolder.tysdkn_tv_value_left.setVisibility(View.VISIBLE);
                            defaultViewHolder.tysdkn_tv_discount_value.setText(couponBean.getValue());
                            defaultViewHolder.tysdkn_tv_discount_condition.setText("游戏首充券");
                            break;
                        case 2:
                            defaultViewHolder.tysdkn_rl_discount_bg.setBackgroundResource(Ry.drawable.tysdkn_discount_bg);
                            defaultViewHolder.tysdkn_tv_value_left.setVisibility(View.VISIBLE);
                            defaultViewHolder.tysdkn_tv_discount_value.setText(couponBean.getValue());
                            defaultViewHolder.tysdkn_tv_discount_condition.setText("交易补贴券");
                            break;
                        case 3:
                            defaultViewHolder.tysdkn_rl_discount_bg.setBackgroundResource(Ry.drawable.tysdkn_discount_bg);
                            defaultViewHolder.tysdkn_tv_value_left.setVisibility(View.VISIBLE);
                            defaultViewHolder.tysdkn_tv_discount_value.setText(couponBean.getValue());
                            defaultViewHolder.tysdkn_tv_discount_condition.setText("交易补贴券");
                            break;
                        case 4:
                            defaultViewHolder.tysdkn_rl_discount_bg.setBackgroundResource(Ry.drawable.tysdkn_discount_bg);
                            defaultViewHolder.tysdkn_tv_value_right.setVisibility(View.VISIBLE);
                            defaultViewHolder.tysdkn_tv_value_right.setText("倍");
                            defaultViewHolder.tysdkn_tv_discount_value.setText(Integer.valueOf(couponBean.getValue()) + "");
                            defaultViewHolder.tysdkn_tv_discount_condition.setText("充值积分券");
                            break;
                        case 5:
                            defaultViewHolder.tysdkn_rl_discount_bg.setBackgroundResource(Ry.drawable.tysdkn_discount_bg);
                            defaultViewHolder.tysdkn_tv_value_left.setVisibility(View.VISIBLE);
                            defaultViewHolder.tysdkn_tv_discount_value.setText(couponBean.getValue());
                            defaultViewHolder.tysdkn_tv_discount_condition.setText("宇币抵扣券");
                            break;
                        case 6:
                            defaultViewHolder.tysdkn_rl_discount_bg.setBackgroundResource(Ry.drawable.tysdkn_discount_bg);
                            defaultViewHolder.tysdkn_tv_value_left.setVisibility(View.VISIBLE);
                            defaultViewHolder.tysdkn_tv_discount_value.setText(couponBean.getValue());
                            defaultViewHolder.tysdkn_tv_discount_condition.setText("充值抵扣券");
                            break;
                        default:
                            break;
                    }
                    // Applied after the switch so that coupons of unknown type also get the same
                    // background.
                    defaultViewHolder.tysdkn_rl_discount_bg.setBackgroundResource(Ry.drawable.tysdkn_discount_bg);
                    // The extra condition label is shown only when official_user_only is 1.
                    if (couponBean.getOfficial_user_only() == 1) {
                        defaultViewHolder.tysdkn_tv_get_condition.setVisibility(View.VISIBLE);
                    } else {
                        defaultViewHolder.tysdkn_tv_get_condition.setVisibility(View.GONE);
                    }
                    defaultViewHolder.tysdkn_tv_discount_name.setText(couponBean.getTitle());
                    defaultViewHolder.tysdkn_tv_discount_desc.setText(couponBean.getContent());
                    // The end-time line set here is replaced by a validity text below if the
                    // coupon has already been claimed.
                    defaultViewHolder.tysdkn_discount_start_time_tv.setText("截止时间:" + DateUtil.getTime(couponBean.getEnd_time()));
                    // The button state comes from a chain of ifs in which later ones override
                    // earlier ones: not_get 1 with stock opens a claim, not_get 2 marks it used,
                    // zero remain marks it sold out, not_get 0 marks it claimed, and app_only 1
                    // overrides all of these. Example: not_get 0 with remain 0 first shows "已领完"
                    // and ends as "已领取". The not_get 2 branch leaves the enabled state as
                    // inflated.
                    if (couponBean.getNot_get() == 1 && couponBean.getRemain() > 0) {
                        defaultViewHolder.tysdkn_tv_obtain.setText("立即领取");
                        defaultViewHolder.tysdkn_tv_obtain.setEnabled(true);
                        defaultViewHolder.tysdkn_tv_obtain.setBackgroundResource(Ry.drawable.tysdkn_gift_blue_bg);
                    } else if (couponBean.getNot_get() == 2) {
                        defaultViewHolder.tysdkn_tv_obtain.setText("已使用");
                        defaultViewHolder.tysdkn_tv_obtain.setBackgroundResource(Ry.drawable.tysdkn_button_yuanjiao_2);
                    }
                    if (couponBean.getRemain() <= 0) {
                        defaultViewHolder.tysdkn_tv_obtain.setText("已领完");
                        defaultViewHolder.tysdkn_tv_obtain.setEnabled(false);
                        defaultViewHolder.tysdkn_tv_obtain.setBackgroundResource(Ry.drawable.tysdkn_button_yuanjiao_2);
                    }
                    if (couponBean.getNot_get() == 0) {
                        defaultViewHolder.tysdkn_tv_obtain.setText("已领取");
                        defaultViewHolder.tysdkn_tv_obtain.setBackgroundResource(Ry.drawable.tysdkn_button_yuanjiao_3);
                        defaultViewHolder.tysdkn_tv_obtain.setClickable(false);
                        defaultViewHolder.tysdkn_tv_obtain.setEnabled(false);
                        Log.w("getEnd_time", "getEnd_time : " + couponBean.getEnd_time());
                        // Claimed coupons show a validity text computed by
                        // DateUtil.getTimeCompareSize from the end time, instead of the deadline.
                        defaultViewHolder.tysdkn_discount_start_time_tv.setText("有效期:" + DateUtil.getTimeCompareSize(couponBean.getEnd_time()));
                    }
                    // Platform-only coupons stay tappable whatever the claim state, and their
                    // button uses its own background and text colour.
                    if (couponBean.getApp_only() == 1) {
                        defaultViewHolder.tysdkn_tv_obtain.setText("平台领取");
                        defaultViewHolder.tysdkn_tv_obtain.setEnabled(true);
                        defaultViewHolder.tysdkn_tv_obtain.setClickable(true);
                        defaultViewHolder.tysdkn_tv_obtain.setBackgroundResource(Ry.drawable.tysdkn_gift_platform_bg);
                        defaultViewHolder.tysdkn_tv_obtain.setTextColor(Color.parseColor("#30B8FF"));
                    }
                    // setOnClickListener makes the view clickable again, but rows set disabled
                    // above still deliver no clicks because Android does not perform clicks on
                    // disabled views.
                    defaultViewHolder.tysdkn_tv_obtain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (couponBean.getApp_only() == 1) {
                                // The platform path builds a StartAppJson for the "cashCoupon"
                                // screen with the game id and uid, then hands its JSON string to
                                // AppUtils.newOpenApp. TYAppService.appid must be numeric here or
                                // Integer.parseInt throws.
                                StartAppJson json = new StartAppJson();
                                json.setActivity("cashCoupon");
                                json.setGame_id(Integer.parseInt(TYAppService.appid));
                                json.setUid(TYAppService.tyuserinfo.getUid() + "");
                                String s = JsonUtil.parseBeanToJson(json);
                                AppUtils.newOpenApp(mContext, s);
                            } else {
                                getCoupon(couponBean);
                            }
                        }
                    });
                    break;
            }
            return mview;
        }

        /**
         * Returning false makes every row non-selectable as a list item, so only the button inside
         * a coupon row reacts to taps.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        /**
         * Holds the coupon row's widgets so getView can fill them after the lookups; it is stored
         * as the view tag.
         */
        class ViewHolder {
            RelativeLayout tysdkn_rl_discount_bg;
            TextView tysdkn_tv_discount_name;
            TextView tysdkn_tv_discount_value;
            TextView tysdkn_tv_value_left;
            TextView tysdkn_tv_value_right;
            TextView tysdkn_tv_discount_condition;
            TextView tysdkn_tv_obtain;
            TextView tysdkn_tv_discount_desc;
            TextView tysdkn_discount_start_time_tv;
            TextView tysdkn_tv_get_condition;
        }
    }

    /**
     * Resets the screen to the loading state: progress shown, list hidden and empty view hidden.
     * The callback then decides which of these to reveal.
     */
    private void loadData() {
        tysdkn_progressbar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
        tysdkn_ll_nothing.setVisibility(View.GONE);
        NetHandler.getPromotion(TYAppService.token, TYAppService.appid, new NewNetCallBack<DiscountInformationBean>() {
            @Override
            public void onFail(OnetError error) {
                // On failure the error text is shown together with the empty view; the list stays
                // invisible.
                show(error.getMsg());
                tysdkn_ll_nothing.setVisibility(View.VISIBLE);
                tysdkn_progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(DiscountInformationBean discountInformationBean) {
                // A response without a bean or without a coupon list only writes a log entry; the
                // list and the empty view both stay hidden, so only the progress bar disappears.
                tysdkn_progressbar.setVisibility(View.GONE);
                if (discountInformationBean != null && discountInformationBean.getCoupon() != null) {
                    /**
                     *当所有充值优惠都关闭的时候，如果没有可领取的优惠券，则显示空视图。
                     */
                    if ((discountInformationBean.getCoupon().size() > 0) || ((discountInformationBean.getDiscount().getFirst_mem_rate() < 10.0) && (discountInformationBean.getDiscount().getFirst_mem_rate() > 0.0)) || ((discountInformationBean.getDiscount().getMem_rate() < 10.0) && (discountInformationBean.getDiscount().getMem_rate() > 0.0))) {
                        // Reached when there is at least one coupon or either rate lies strictly
                        // between 0 and 10. Example: no coupons with first_mem_rate 9.0 still
                        // shows the list, which then holds only the summary row. This condition
                        // also assumes getDiscount is non-null.
                        tysdkn_ll_nothing.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        if (dataBean != null)
                            dataBean = null;
                        // The bean is stored before notifyDataSetChanged so that the adapter's
                        // getCount and getView read the new data.
                        dataBean = discountInformationBean;
                        myAdapter.notifyDataSetChanged();
                    } else
                        tysdkn_ll_nothing.setVisibility(View.VISIBLE);
                } else {
                    Log.e(TAG," NetHandler.getPromotion error[DiscountInformationBean is null]");
                }
            }
        });
    }

    /**
     * get coupon by network
     * 优惠领取
     * @param couponBean mean coupon bean
     */
    private void getCoupon(DiscountInformationBean.CouponBean couponBean) {

        // The claim request sends the coupon id together with the same token and appid used for
        // loading.
        NetHandler.getCoupon(couponBean.getId(), TYAppService.token, TYAppService.appid, new NewNetCallBack<String>() {
            @Override
            public void onFail(OnetError error) {
                Log.w("onFail", "error : " + error.getMsg());
                // Failure messages that mention "我的优惠券" are only logged; any other failure message
                // is shown to the user.
                if (!error.getMsg().contains("我的优惠券")){
                    show(error.getMsg());
                }
            }

            @Override
            public void onSuccess(String msg) {
                // Only a response whose status field equals "1" counts as success; any other
                // status is ignored without feedback.
                if (JsonUtil.getFieldValue(msg, "status").equals("1")) {
                    show("领取成功");
                    // Reloading the data refreshes the claimed coupon's button state. The posted
                    // PropertyChangeEvent notifies TYEvent subscribers, and getAllMoneyInfo
                    // re-requests the account.
                    loadData();
                    TYEvent.getDefault().post(new PropertyChangeEvent());
                    getAllMoneyInfo();
                }
            }
        });
    }

    /**
     * get money by network
     */
    private void getAllMoneyInfo() {

        // The request is made with a null callback, so its result is not handled in this class.
        NetHandler.getpayaccount(null);
    }
}
