/*
 * Shows the user's coupons in three tabs: unused, used and expired. initView binds the views,
 * wires the tab and back clicks, attaches MAdapter and calls loadData. loadData fetches the coupon
 * list through NetHandler and splits it into three lists using the used flag and
 * DateUtil.isExpired on the end time. select copies one of those lists into shown, the only list
 * MAdapter reads, and restyles the tab headers. The bucket lists and shown are shared by the
 * network callback, select and the adapter, so shown has to be rebuilt through select after the
 * buckets change before the ListView reflects them.
 */
package com.sdk.tysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.DateUtil;
import com.sdk.tysdk.utils.Ry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyDiscountFragment extends NewBaseF {

    /**
     * Tab identifiers passed to select; any other value leaves every tab unhighlighted and shown
     * empty.
     */
    private static final int UNUSED = 1;
    private static final int HAVE_USED = 2;
    private static final int HAVE_EXPIRED = 3;

    public static final String TAG = MyDiscountFragment.class.getSimpleName();

    private RelativeLayout tysdkn_rl_unused;
    private RelativeLayout tysdkn_rl_have_used;
    private RelativeLayout tysdkn_rl_have_expired;
    private View tysdkn_v_unused;
    private View tysdkn_v_have_used;
    private View tysdkn_v_have_expired;
    private TextView tysdkn_tv_unused;
    private TextView tysdkn_tv_have_used;
    private TextView tysdkn_tv_have_expired;
    private ImageView tysdkn_iv_my_discount_back;
    private ProgressBar tysdkn_pb_discount;
    private ListView tysdkn_lv_my_discount;

    private MAdapter mAdapter;

    /**
     * Buckets filled by loadData, and each coupon lands in exactly one of the first three; shown
     * holds the entries of one bucket and is refilled by select.
     */
    private List<MyCouponListBean.DataBean> unused = new ArrayList<>();
    private List<MyCouponListBean.DataBean> used = new ArrayList<>();
    private List<MyCouponListBean.DataBean> expired = new ArrayList<>();
    private List<MyCouponListBean.DataBean> shown = new ArrayList<>();

    private static int current_select;

    /**
     * Leaves the jump listener null; onAttach in NewBaseF sets it from the host context.
     */
    public MyDiscountFragment() {
        super(null);
    }

    public MyDiscountFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    /**
     * Order matters: mAdapter must exist before select runs, because select ends with
     * mAdapter.notifyDataSetChanged. select(UNUSED) highlights the first tab before any data has
     * arrived, so the list starts empty.
     */
    private void initView(View inflate) {
        tysdkn_rl_unused = (RelativeLayout) inflate.findViewById(Ry.id.tysdkn_rl_unused);
        tysdkn_rl_have_used = (RelativeLayout) inflate.findViewById(Ry.id.tysdkn_rl_have_used);
        tysdkn_rl_have_expired = (RelativeLayout) inflate.findViewById(Ry.id.tysdkn_rl_have_expired);

        tysdkn_v_unused = inflate.findViewById(Ry.id.tysdkn_v_unused);
        tysdkn_v_have_used = inflate.findViewById(Ry.id.tysdkn_v_have_used);
        tysdkn_v_have_expired = inflate.findViewById(Ry.id.tysdkn_v_have_expired);

        tysdkn_tv_unused = (TextView) inflate.findViewById(Ry.id.tysdkn_tv_unused);
        tysdkn_tv_have_used = (TextView) inflate.findViewById(Ry.id.tysdkn_tv_have_used);
        tysdkn_tv_have_expired = (TextView) inflate.findViewById(Ry.id.tysdkn_tv_have_expired);

        tysdkn_iv_my_discount_back = (ImageView) inflate.findViewById(Ry.id.tysdkn_iv_my_discount_back);

        tysdkn_pb_discount = (ProgressBar) inflate.findViewById(Ry.id.tysdkn_progressbar);

        tysdkn_lv_my_discount = (ListView) inflate.findViewById(Ry.id.tysdkn_lv_my_discount);

        // Each header tab switches the list to its bucket without a network call, reusing the
        // buckets from the last load.
        tysdkn_rl_unused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(UNUSED);
            }
        });
        tysdkn_rl_have_used.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(HAVE_USED);
            }
        });
        tysdkn_rl_have_expired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(HAVE_EXPIRED);
            }
        });

        tysdkn_iv_my_discount_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        mAdapter = new MAdapter();
        tysdkn_lv_my_discount.setAdapter(mAdapter);

        select(UNUSED);

        loadData();
    }

    /**
     * Shows the progress bar until one of the callbacks hides it; the request uses the token and
     * app id held in TYAppService.
     */
    private void loadData() {

        tysdkn_pb_discount.setVisibility(View.VISIBLE);

        NetHandler.getMyCouponList(TYAppService.token, TYAppService.appid, 0, new NewNetCallBack<MyCouponListBean>() {

            @Override
            public void onFail(OnetError error) {
                show(error.getMsg());
                tysdkn_pb_discount.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(MyCouponListBean bean) {
                // Clearing first makes a repeated load replace the previous results instead of
                // appending to them.
                unused.clear();
                used.clear();
                expired.clear();

                if (bean != null && bean.getData().size() > 0) {
                    for (MyCouponListBean.DataBean t : bean.getData()) {
                        // An is_used value of 1 wins over the date check, so a used coupon is
                        // filed as used even when its end time has passed.
                        if (t.getIs_used() == 1) {
                            used.add(t);
                        } else {
                            //未使用，判断是否过期
                            if (DateUtil.isExpired(t.getEnd_time())) {
                                //已经过期
                                expired.add(t);
                            } else {
                                unused.add(t);
                            }
                        }
                    }

                    // Header labels carry the bucket size; for example, three unused coupons give
                    // the label 未使用(3).
                    tysdkn_tv_unused.setText("未使用(" + unused.size() + ")");
                    tysdkn_tv_have_used.setText("已使用(" + used.size() + ")");
                    tysdkn_tv_have_expired.setText("已过期(" + expired.size() + ")");

                    // Rebuilds shown from the fresh buckets and returns to the unused tab,
                    // whichever tab was selected before.
                    select(UNUSED);

                } else {
                    // A null bean or an empty list only resets the header counts to zero; select
                    // is not called on this branch.
                    tysdkn_tv_unused.setText("未使用(0)");
                    tysdkn_tv_have_used.setText("已使用(0)");
                    tysdkn_tv_have_expired.setText("已过期(0)");
                }

                tysdkn_pb_discount.setVisibility(View.GONE);
            }
        });

        // Runs right after the request is issued, not after it completes; the refresh with loaded
        // data happens in onSuccess through select.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Attaches an empty arguments Bundle; the listener travels through the constructor, not the
     * Bundle.
     */
    public static MyDiscountFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        MyDiscountFragment myDiscountFragment = new MyDiscountFragment(onFragJumpListener);
        myDiscountFragment.setArguments(args);
        return myDiscountFragment;
    }

    /**
     * Orientation changes need no layout work in this screen.
     */
    @Override
    void onScreenOrientationChange(boolean isHorizontal) {

    }

    /**
     * Turns a server timestamp in the form yyyy-MM-dd HH:mm:ss into yyyy.MM.dd, dropping the time.
     * On a ParseException it prints the trace and returns null, which the caller concatenates as
     * the text null. Both formatters are created on every call and use the device's default locale
     * and time zone.
     */
    private String parseDate(String s) {
        SimpleDateFormat s_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat r_sdf = new SimpleDateFormat("yyyy.MM.dd");
        String parseDate = null;
        try {
            parseDate = r_sdf.format(s_sdf.parse(s));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parseDate;
    }

    /**
     * Resets all three tabs to the unselected look, with the indicator hidden and the text grey,
     * before highlighting one, so exactly one tab ends up marked for a known id.
     */
    private void select(int which) {
        tysdkn_v_unused.setVisibility(View.GONE);
        tysdkn_v_have_used.setVisibility(View.GONE);
        tysdkn_v_have_expired.setVisibility(View.GONE);

        tysdkn_tv_unused.setTextColor(Color.parseColor("#FF6C7484"));
        tysdkn_tv_have_used.setTextColor(Color.parseColor("#FF6C7484"));
        tysdkn_tv_have_expired.setTextColor(Color.parseColor("#FF6C7484"));

        // shown is cleared and refilled with the bucket's entries instead of pointing at the
        // bucket, so a later clear of the buckets in loadData does not empty the visible list
        // until select runs again.
        shown.clear();

        switch (which) {
            case UNUSED:
                tysdkn_v_unused.setVisibility(View.VISIBLE);
                tysdkn_tv_unused.setTextColor(Color.WHITE);
                shown.addAll(unused);
                break;
            case HAVE_USED:
                tysdkn_v_have_used.setVisibility(View.VISIBLE);
                tysdkn_tv_have_used.setTextColor(Color.WHITE);
                shown.addAll(used);
                break;
            case HAVE_EXPIRED:
                tysdkn_v_have_expired.setVisibility(View.VISIBLE);
                tysdkn_tv_have_expired.setTextColor(Color.WHITE);
                shown.addAll(expired);
                break;
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Renders the entries of shown as display-only rows.
     */
    public class MAdapter extends BaseAdapter {
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodler hodler;
            View inflate;
            // View recycling: a new row is inflated and its children cached in a ViewHodler stored
            // as the tag, and a recycled row reuses that holder.
            if (convertView == null) {
                hodler = new ViewHodler();
                inflate = View.inflate(getActivity(), Ry.layout.tysdkn_item_my_discount_desc, null);

                hodler.tysdkn_rl_my_coupon_bg = (RelativeLayout) inflate.findViewById(Ry.id.tysdkn_rl_my_coupon_bg);
                hodler.tysdkn_tv_my_coupon_value = (TextView) inflate.findViewById(Ry.id.tysdkn_tv_my_coupon_value);
                hodler.tysdkn_tv_my_coupon_value_left = (TextView) inflate.findViewById(Ry.id.tysdkn_tv_my_coupon_value_left);
                hodler.tysdkn_tv_my_coupon_condition = (TextView) inflate.findViewById(Ry.id.tysdkn_tv_my_coupon_condition);
                hodler.tysdkn_tv_my_coupon_title = (TextView) inflate.findViewById(Ry.id.tysdkn_tv_my_coupon_title);
                hodler.tysdkn_tv_my_coupon_conten = (TextView) inflate.findViewById(Ry.id.tysdkn_tv_my_coupon_conten);
                hodler.tysdkn_tv_my_coupon_expired_date = (TextView) inflate.findViewById(Ry.id.tysdkn_tv_my_coupon_expired_date);
                hodler.tysdkn_tv_my_coupon_value_right = (TextView) inflate.findViewById(Ry.id.tysdkn_tv_my_coupon_value_right);

                inflate.setTag(hodler);
            } else {
                hodler = (ViewHodler) convertView.getTag();
                inflate = convertView;
            }

            MyCouponListBean.DataBean dataBean = shown.get(position);

            // Both side labels are hidden first because a recycled row may still show the label
            // set for a coupon of another type.
            hodler.tysdkn_tv_my_coupon_value_left.setVisibility(View.GONE);
            hodler.tysdkn_tv_my_coupon_value_right.setVisibility(View.GONE);

            // The coupon type picks the background, the side label and the caption, and types 2
            // and 3 render identically. A type outside 1 to 6 leaves the background, value and
            // caption as the recycled row had them, or as inflated for a new row.
            switch (dataBean.getType()) {
                case 1:
                    //首充券
                    hodler.tysdkn_rl_my_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_yellow_discount_bg);
                    hodler.tysdkn_tv_my_coupon_value_left.setVisibility(View.VISIBLE);
                    hodler.tysdkn_tv_my_coupon_value.setText("" + dataBean.getValue());
                    hodler.tysdkn_tv_my_coupon_condition.setText("游戏首充券");
                    break;
                case 2:
                    //交易补贴券
                    hodler.tysdkn_rl_my_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                    hodler.tysdkn_tv_my_coupon_value_left.setVisibility(View.VISIBLE);
                    hodler.tysdkn_tv_my_coupon_value.setText("" + dataBean.getValue());
                    hodler.tysdkn_tv_my_coupon_condition.setText("交易补贴券");
                    break;
                case 3:
                    //交易补贴券
                    hodler.tysdkn_rl_my_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                    hodler.tysdkn_tv_my_coupon_value_left.setVisibility(View.VISIBLE);
                    hodler.tysdkn_tv_my_coupon_value.setText("" + dataBean.getValue());
                    hodler.tysdkn_tv_my_coupon_condition.setText("交易补贴券");
                    break;
                case 4:
                    //充值积分券
                    hodler.tysdkn_rl_my_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_green_discount_bg);
                    // Multiplier coupon: the right-hand label shows 倍 after the value. Casting to
                    // int drops any fraction, so a value of 2.5 reads 2.
                    hodler.tysdkn_tv_my_coupon_value_right.setVisibility(View.VISIBLE);
                    hodler.tysdkn_tv_my_coupon_value_right.setText("倍");
                    hodler.tysdkn_tv_my_coupon_value.setText("" + (int) dataBean.getValue());
                    hodler.tysdkn_tv_my_coupon_condition.setText("充值积分券");
                    break;
                case 5:
                    //宇币抵扣券
                    hodler.tysdkn_rl_my_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                    hodler.tysdkn_tv_my_coupon_value_left.setVisibility(View.VISIBLE);
                    hodler.tysdkn_tv_my_coupon_value.setText("" + dataBean.getValue());
                    hodler.tysdkn_tv_my_coupon_condition.setText("宇币抵扣券");
                    break;
                case 6:
                    //充值抵扣券
                    hodler.tysdkn_rl_my_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                    hodler.tysdkn_tv_my_coupon_value_left.setVisibility(View.VISIBLE);
                    hodler.tysdkn_tv_my_coupon_value.setText("" + dataBean.getValue());
                    hodler.tysdkn_tv_my_coupon_condition.setText("充值抵扣券");
                    break;
            }

            // Shows the validity range as start - end, with each side reduced to yyyy.MM.dd by
            // parseDate.
            hodler.tysdkn_tv_my_coupon_expired_date.setText("有效期:" + parseDate(dataBean.getStart_time()) + " - " + parseDate(dataBean.getEnd_time()));
            hodler.tysdkn_tv_my_coupon_title.setText(dataBean.getTitle());
            hodler.tysdkn_tv_my_coupon_conten.setText(dataBean.getContent());

            return inflate;
        }

        /**
         * Caches a row's child views so findViewById runs only once per inflated row.
         */
        class ViewHodler {
            RelativeLayout tysdkn_rl_my_coupon_bg;
            TextView tysdkn_tv_my_coupon_value;
            TextView tysdkn_tv_my_coupon_value_left;
            TextView tysdkn_tv_my_coupon_condition;
            TextView tysdkn_tv_my_coupon_title;
            TextView tysdkn_tv_my_coupon_conten;
            TextView tysdkn_tv_my_coupon_expired_date;
            TextView tysdkn_tv_my_coupon_value_right;
        }
    }

    /**
     * Inflates without attaching to a parent. initView then wires the views and starts the load,
     * so every newly created view sends a fresh request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(Ry.layout.tysdkn_fragment_my_discount, null, false);
        initView(inflate);
        return inflate;
    }
}
