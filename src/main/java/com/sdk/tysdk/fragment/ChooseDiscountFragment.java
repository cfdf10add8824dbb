/*
 * Shows a list of the user's coupons for one payment screen and lets the user pick one or choose
 * none. The caller passes the screen's TAG, the coupon list and an optional preselected coupon
 * through newInstance. initView then calls getCouponList, which filters the coupons by type, by
 * the getCondition threshold against TYRCode.money and by TYRCode.scene. It sorts each group by
 * value and joins the groups into dataBeans. The adapter shows a fixed "no coupon" row at position
 * 0 and coupon i at position i+1, with checkList holding one checked flag per row. A tap posts
 * MyCouponEvent or NoSelectEvent and goes back.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.event.MyCouponEvent;
import com.sdk.tysdk.event.NoSelectEvent;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.Ry;
import com.fentato.sdk.constan.TYRCode;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ChooseDiscountFragment extends NewBaseF{

    public static final String TAG=ChooseDiscountFragment.class.getSimpleName();
    /**
     * Rows the adapter shows, in display order; coupon at index i is drawn at list position i+1.
     */
    List<MyCouponListBean.DataBean> dataBeans=new ArrayList<>();
    private static final int DEFAULT_TYPE=1;
    /**
     * 交易补贴券
     */
    private static final int TRADING_ORDER_BOSS=2;
    /**
     * 交易补贴券
     */
    private static final int TRADING_SUBSIDIES=3;
    /**
     * 充值积分券
     */
    private static final int INTEGRAL_COUPONS=4;
    /**
     * 宇币抵扣券
     */
    private static final int WXA_OFF_COUPON=5;
    /**
     * 充值抵扣券
     */
    private static final int GAME_OFF_COUPON=6;
    /**
     * Caller screen TAG from the arguments; it selects the PayTyFragment or GamePayFragment
     * filtering rules.
     */
    private String tag;
    private TextView tysdkn_tv_choose_coupon_title;
    private ListView listView;
    private ProgressBar tysdkn_pb_choose_coupon;
    /**
     * Coupon to preselect, matched by id in switchDataBean; null selects the "no coupon" row.
     */
    MyCouponListBean.DataBean dataBean;
    /**
     * Coupons shown greyed out and not clickable; getView also checks membership here with
     * contains.
     */
    List<MyCouponListBean.DataBean> unusedataBeans=new ArrayList<>();
    /**
     * Selectable coupons; in the game-pay branch it ends up as the concatenation of every group,
     * unusable ones last.
     */
    List<MyCouponListBean.DataBean> usedataBeans=new ArrayList<>();
    /**
     * 游戏首充
     */
    List<MyCouponListBean.DataBean> firstUseBeans=new ArrayList<>();
    /**
     * Game-pay coupons that are not first-charge (type 1) or integral (type 4) type and whose
     * condition is met.
     */
    List<MyCouponListBean.DataBean> dikouBeans=new ArrayList<>();
    /**
     * 积分
     */
    List<MyCouponListBean.DataBean> jifenBean=new ArrayList<>();

    /**
     * One Boolean per list row (dataBeans.size()+1 entries), read by getView to set each checkbox;
     * checkPosition keeps exactly one true.
     */
    private ArrayList checkList=new ArrayList<>();
    private ImageView tysdkn_choose_discount_back;
    /**
     * Raw coupon list supplied through newInstance or the setter; it must be set before the view
     * is created, or the screen shows the empty title.
     */
    List<MyCouponListBean.DataBean> myCouponListBeanDataBeans;

    public ChooseDiscountFragment() {
        super(null);
    }

    public ChooseDiscountFragment(OnFragJumpListener listener) {
        super(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from the layout file alone.
        View root = inflater.inflate(Ry.layout.tysdkn_fragment_choose_discount, null, false);
        initView(root);
        return root;
    }

    private void initView(View view) {
        // Without a "tag" argument nothing is bound and no coupons load; the bare layout is
        // returned.
        if (getArguments()==null||getArguments().getString("tag")==null)return;
        tag = getArguments().getString("tag");
        tysdkn_tv_choose_coupon_title = view.findViewById(Ry.id.tysdkn_tv_choose_coupon_title);
        listView = view.findViewById(Ry.id.tysdkn_lv_choose_discount);
        tysdkn_pb_choose_coupon = view.findViewById(Ry.id.tysdkn_progressbar);
        tysdkn_choose_discount_back=view.findViewById(Ry.id.tysdkn_choose_discount_back);
       tysdkn_choose_discount_back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               onBack();
           }
       });

        // The adapter is attached before getCouponList fills dataBeans, so getCount returns 0
        // until notifyData refreshes it.
        listView.setAdapter(baseAdapter);
        getCouponList();
    }

    @Override
    void onScreenOrientationChange(boolean orientation) {

    }

    /**
     * Runs synchronously on the supplied list: the progress bar is hidden right after being shown,
     * and the list becomes visible only when the source list is non-empty.
     */
    private void getCouponList() {
        tysdkn_pb_choose_coupon.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
            tysdkn_pb_choose_coupon.setVisibility(View.GONE);
            if (myCouponListBeanDataBeans!=null&&myCouponListBeanDataBeans.size()>0) {
                for (MyCouponListBean.DataBean dataBean : myCouponListBeanDataBeans) {
                    // Only coupons with getNot_get() equal to 0 are considered; all others are
                    // dropped.
                    if (dataBean.getNot_get() == 0) {
                            // Pay-screen rule: only type 5 coupons are kept. Each is usable when
                            // its numeric condition is at most TYRCode.money, for example
                            // condition "30" with money 50, and unusable otherwise, for example
                            // "80".
                            if (tag.equals(PayTyFragment.TAG)){
                                if(dataBean.getType()==WXA_OFF_COUPON){
                                    // getCondition must be a numeric string; Float.parseFloat
                                    // throws on anything else and aborts the whole load.
                                    if (Float.parseFloat(dataBean.getCondition())<=TYRCode.money){/*是否超过优惠券的最小面值*/
                                                        usedataBeans.add(dataBean);
                                                    }else {
                                                        unusedataBeans.add(dataBean);
                                                    }
                                                }
                            }else if (tag.equals(GamePayFragment.TAG)) {
                            /*支付游戏*/
                                if (dataBean.getType() != WXA_OFF_COUPON &&
                                        dataBean.getType() != TRADING_ORDER_BOSS &&
                                        dataBean.getType() != TRADING_SUBSIDIES)
                                    if (Float.parseFloat(dataBean.getCondition()) <= TYRCode.money) {/*是否超过优惠券的最小面值*/
                                        if (dataBean.getType() == DEFAULT_TYPE) {/*是否是游戏首充优惠券*/
                                            // A first-charge coupon (type 1) is selectable only
                                            // when TYRCode.scene is 1; otherwise it is listed but
                                            // greyed out.
                                            if (TYRCode.scene==1)
                                                firstUseBeans.add(dataBean);
                                            else
                                                unusedataBeans.add(dataBean);
                                        } else if (dataBean.getType() == INTEGRAL_COUPONS)
                                            jifenBean.add(dataBean);
                                        else
                                            dikouBeans.add(dataBean);

                                    }else {
                                        unusedataBeans.add(dataBean);
                                    }
                            }
                        }
                }

                // Final order for the pay screen: usable coupons by value descending, then
                // unusable ones by value descending.
                if (tag.equals(PayTyFragment.TAG)){

                    if(unusedataBeans!=null && unusedataBeans.size()>0){
                        unusedataBeans=sortDataBean(unusedataBeans);
                    }

                    if(usedataBeans!=null && usedataBeans.size()>0){
                        usedataBeans=sortDataBean(usedataBeans);

                    }

                    if(usedataBeans!=null && usedataBeans.size()>0){
                        if(unusedataBeans!=null && unusedataBeans.size()>0){
                            // Appends into the usable list itself, so dataBeans and usedataBeans
                            // become the same list object.
                            usedataBeans.addAll(unusedataBeans);
                            dataBeans=usedataBeans;
                        }else {
                            dataBeans=usedataBeans;
                        }
                    }else {
                        dataBeans=unusedataBeans;
                    }

                }else {
                    /*--首充--*/
                    if(firstUseBeans!=null && firstUseBeans.size()>0){
                        // sortDataBean sorts in place and returns the same object, so the next
                        // assignment still refers to the sorted list.
                        usedataBeans=sortDataBean(firstUseBeans);
                        usedataBeans=firstUseBeans;
                    }
                    /*---抵扣--*/
                    if(dikouBeans!=null && dikouBeans.size()>0){
                        if(usedataBeans!=null && usedataBeans.size()>0){
                            dikouBeans=sortDataBean(dikouBeans);

                            usedataBeans.addAll(dikouBeans);

                        }else {
                            usedataBeans=sortDataBean(dikouBeans);
                            usedataBeans=dikouBeans;
                        }
                    }
                    /*---充值积分券*/
                    if(jifenBean!=null && jifenBean.size()>0){
                        if(usedataBeans!=null && usedataBeans.size()>0){
                            jifenBean=sortDataBean(jifenBean);

                            usedataBeans.addAll(jifenBean);

                        }else {
                            usedataBeans=sortDataBean(jifenBean);
                            usedataBeans=jifenBean;
                        }
                    }
                    // Unusable coupons always go last; when no earlier group was filled, this
                    // appends to the empty usedataBeans created with the field.
                    if(unusedataBeans!=null && unusedataBeans.size()>0){
                        unusedataBeans=sortDataBean(unusedataBeans);
                        usedataBeans.addAll(unusedataBeans);

                    }

                    Log.d(TAG, "--5555555----" + usedataBeans.size());
                    for (int i = 0; i < usedataBeans.size(); i++) {
                        Log.d(TAG, usedataBeans.get(i).getId() + "--33333----" + i);
                    }
                    dataBeans=usedataBeans;
                }

                // An empty result shows the "no coupons available" title and leaves the list
                // without rows, though the list itself is still made visible.
                if (dataBeans.size()>0) {
                    notifyData();
                    switchDataBean();
                }else tysdkn_tv_choose_coupon_title.setText("没有可用优惠券");
                listView.setVisibility(View.VISIBLE);
            }else tysdkn_tv_choose_coupon_title.setText("没有可用优惠券");
    }

    /**
     * Appends dataBeans.size()+1 flags with only row 0 checked, then redraws; checkPosition relies
     * on these entries already existing.
     */
    private void notifyData(){
        for (int i = 0; i <dataBeans.size() +1; i++) {
            if (i==0)
                checkList.add(true);
            else
                checkList.add(false);
        }
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the check to the preselected coupon's row, at index+1 because of the leading "no
     * coupon" row. If no coupon's id matches, the row 0 default from notifyData stays.
     */
    private void switchDataBean(){
        if (dataBean!=null){
            Log.d(TAG, dataBean.getId()+"----");
            for (int i = 0; i < dataBeans.size(); i++) {
                MyCouponListBean.DataBean coupon=dataBeans.get(i);
                if (dataBean.getId()==coupon.getId()) {
                    Log.d(TAG, dataBean.getId()+"--1111--  "+i);
                    checkPosition(i + 1);
                    break;
                }
            }
        }else checkPosition(0);
    }

    BaseAdapter baseAdapter=new BaseAdapter() {
        private boolean hasUnUse = false;

        @Override
        public int getCount() {
            // Adds one for the "no coupon" row, but only when there is at least one coupon, so an
            // empty list shows no rows at all.
            return dataBeans.size()>0?dataBeans.size()+1:0;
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
        public boolean isEnabled(int position) {
            // Rows are not clickable through the ListView; taps are handled only by listeners set
            // on inner layouts in getView.
            return false;
        }

        @Override
        public int getItemViewType(int position) {
            // 第0项为“不使用优惠券”
            if (position==0)
                return Integer.MIN_VALUE;
            else
                return DEFAULT_TYPE;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Integer.MIN_VALUE marks the "no coupon" row; every coupon row uses DEFAULT_TYPE, so
            // the inner switch sees only these two values.
            int viewType = getItemViewType(position);
            ViewHolder holder=null;
            if (viewType == Integer.MIN_VALUE) {
                // A fresh layout is inflated on every call, and convertView is not reused, so each
                // row's views and holder belong to that call only.
                convertView= View.inflate(getActivity(), Ry.layout.tysdkn_item_no_selection_discount,null);
            } else {
                holder=new ViewHolder();
                convertView=View.inflate(getActivity(), Ry.layout.tysdkn_item_choose_discount,null);
                holder.tysdkn_rl_choose_coupon_bg = convertView.findViewById(Ry.id.tysdkn_rl_choose_coupon_bg);
                holder.tysdkn_tv_choose_coupon_value = convertView.findViewById(Ry.id.tysdkn_tv_choose_coupon_value);
                holder.tysdkn_tv_choose_coupon_value_left = convertView.findViewById(Ry.id.tysdkn_tv_choose_coupon_value_left);
                holder.tysdkn_tv_choose_coupon_condition = convertView.findViewById(Ry.id.tysdkn_tv_choose_coupon_condition);
                holder.tysdkn_tv_choose_choose_coupon_name = convertView.findViewById(Ry.id.tysdkn_tv_choose_choose_coupon_name);
                holder.tysdkn_tv_choose_choose_coupon_desc = convertView.findViewById(Ry.id.tysdkn_tv_choose_choose_coupon_desc);
                holder.tysdkn_cb_choose_choose_coupon = convertView.findViewById(Ry.id.tysdkn_cb_choose_choose_coupon);
                holder.tysdkn_ll_choose_choose_coupon = convertView.findViewById(Ry.id.tysdkn_ll_choose_choose_coupon);
                holder.tysdkn_tv_choose_coupon_value_right = convertView.findViewById(Ry.id.tysdkn_tv_choose_coupon_value_right);
                holder.tysdkn_tv_choose_choose_coupon_time = convertView.findViewById(Ry.id.tysdkn_tv_choose_choose_coupon_time);
                holder.tysdkn_discount_img_bg = convertView.findViewById(Ry.id.tysdkn_discount_img_bg);
                convertView.setTag(holder);
            }


            switch (viewType){
                case Integer.MIN_VALUE:
                    LinearLayout llNoSelect = convertView.findViewById(Ry.id.tysdkn_ll_no_selection_discount);
                    CheckBox cbNoSelect = convertView.findViewById(Ry.id.tysdkn_cb_no_selection_discount);
                    // Reads the flag for this row; checkList must already hold position+1 entries
                    // or get throws.
                    cbNoSelect.setChecked((boolean)checkList.get(position));
                    llNoSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks row 0, tells listeners that no coupon is wanted, then leaves
                            // the screen.
                            checkPosition(position);
                            TYEvent.getDefault().post(new NoSelectEvent());
                            onBack();
                        }
                    });
                    break;
                case DEFAULT_TYPE:

                    // The offset of one skips the "no coupon" row: position 1 maps to dataBeans
                    // index 0.
                    final MyCouponListBean.DataBean dataBean=dataBeans.get(position-1);

                    // Both value labels start hidden, and each coupon type shows at most one of
                    // them.
                    holder.tysdkn_tv_choose_coupon_value_left.setVisibility(View.GONE);
                    holder.tysdkn_tv_choose_coupon_value_right.setVisibility(View.GONE);
                    switch (dataBean.getType()){
                        case DEFAULT_TYPE:
                            holder.tysdkn_rl_choose_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_yellow_discount_bg);
                            holder.tysdkn_tv_choose_coupon_condition.setText("游戏首充券");
                            holder.tysdkn_tv_choose_coupon_value_left.setVisibility(View.VISIBLE);
                            holder.tysdkn_tv_choose_coupon_value.setText(""+dataBean.getValue());
                            break;
                        case TRADING_ORDER_BOSS:
                            holder.tysdkn_rl_choose_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                            holder.tysdkn_tv_choose_coupon_condition.setText("交易补贴券");
                            holder.tysdkn_tv_choose_coupon_value_left.setVisibility(View.VISIBLE);
                            holder.tysdkn_tv_choose_coupon_value.setText(""+dataBean.getValue());
                            break;
                        case TRADING_SUBSIDIES:
                            holder.tysdkn_rl_choose_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                            holder.tysdkn_tv_choose_coupon_condition.setText("交易补贴券");
                            holder.tysdkn_tv_choose_coupon_value_left.setVisibility(View.VISIBLE);
                            holder.tysdkn_tv_choose_coupon_value.setText(""+dataBean.getValue());
                            break;
                        case INTEGRAL_COUPONS:
                            holder.tysdkn_rl_choose_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_green_discount_bg);
                            holder.tysdkn_tv_choose_coupon_condition.setText("充值积分券");
                            holder.tysdkn_tv_choose_coupon_value_right.setVisibility(View.VISIBLE);
                            holder.tysdkn_tv_choose_coupon_value_right.setText("倍");
                            // Integral coupons show their value as a whole-number multiplier, so
                            // 1.5 is cut to "1" before the "倍" suffix.
                            holder.tysdkn_tv_choose_coupon_value.setText(""+(int)dataBean.getValue());
                            break;
                        case WXA_OFF_COUPON:
                            holder.tysdkn_rl_choose_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                            holder.tysdkn_tv_choose_coupon_condition.setText("宇币抵扣券");
                            holder.tysdkn_tv_choose_coupon_value_left.setVisibility(View.VISIBLE);
                            holder.tysdkn_tv_choose_coupon_value.setText(""+dataBean.getValue());
                            break;
                        case GAME_OFF_COUPON:
                            holder.tysdkn_rl_choose_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                            holder.tysdkn_tv_choose_coupon_condition.setText("充值抵扣券");
                            holder.tysdkn_tv_choose_coupon_value_left.setVisibility(View.VISIBLE);
                            holder.tysdkn_tv_choose_coupon_value.setText(""+dataBean.getValue());
                            break;
                    }
                     holder.tysdkn_cb_choose_choose_coupon.setChecked((boolean)checkList.get(position));
                     holder.tysdkn_tv_choose_choose_coupon_name.setText(dataBean.getTitle());
                    holder.tysdkn_tv_choose_choose_coupon_desc.setText(dataBean.getContent());
                    // getEnd_time is expected as "yyyy-MM-dd HH:mm:ss" and is shown as its date
                    // part only.
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date md = sdf.parse(dataBean.getEnd_time());
                        DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                        holder.tysdkn_tv_choose_choose_coupon_time.setText("有效期至: " + sdf1.format(md));
                        long now = System.currentTimeMillis();
                        long end = md.getTime();
                        // Whole days left, by integer division of the millisecond gap; 3.2 days
                        // gives 3 and hides the badge, while 2.9 days gives 2 and shows it.
                        if(((end-now)/(24*60*60*1000))>=3){
                            holder.tysdkn_discount_img_bg.setVisibility(View.INVISIBLE);
                        }else {
                            holder.tysdkn_discount_img_bg.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {

                    }

                     // Rows whose condition exceeds TYRCode.money, or that were filtered into the
                     // unusable list, get the greyed background, lose the checkbox and get no
                     // click listener.
                     if (Float.parseFloat(dataBean.getCondition())>TYRCode.money){
                         holder.tysdkn_rl_choose_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                         holder.tysdkn_cb_choose_choose_coupon.setVisibility(View.GONE);
                     }else if (unusedataBeans.contains(dataBean)){
                         holder.tysdkn_rl_choose_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                         holder.tysdkn_cb_choose_choose_coupon.setVisibility(View.GONE);
                     }else
                     holder.tysdkn_ll_choose_choose_coupon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             // Marks this row checked, posts the chosen coupon in a MyCouponEvent
                             // through TYEvent's default instance, then goes back.
                             checkPosition(position);
                             TYEvent.getDefault().post(new MyCouponEvent(dataBeans.get(position-1)));
                             onBack();
                         }
                     });
                    break;
            }
            return convertView;
        }



        // Caches the coupon row's child views; it is stored as the row's tag but getView never
        // reads it back.
        class ViewHolder {
            RelativeLayout tysdkn_rl_choose_coupon_bg;
            TextView tysdkn_tv_choose_coupon_value;
            TextView tysdkn_tv_choose_coupon_value_left;
            TextView tysdkn_tv_choose_coupon_value_right;
            TextView tysdkn_tv_choose_coupon_condition;
            TextView tysdkn_tv_choose_choose_coupon_name;
            TextView tysdkn_tv_choose_choose_coupon_desc;
            TextView tysdkn_tv_choose_choose_coupon_time;
            CheckBox tysdkn_cb_choose_choose_coupon;
            LinearLayout tysdkn_ll_choose_choose_coupon;
            ImageView tysdkn_discount_img_bg;
        }
    };

    /**
     * Sets exactly one entry true over the first dataBeans.size()+1 flags and redraws; it expects
     * notifyData to have created those entries.
     */
    private void checkPosition(int position){
        Log.w("checkPosition","checkPosition : "+position );
        for (int i = 0; i <dataBeans.size() +1; i++) {
            if (position==i)
                checkList.set(i,true);
            else
                checkList.set(i,false);
        }
        baseAdapter.notifyDataSetChanged();
    }


    /**
     * Sorts the given list in place by getValue descending, e.g. values 10, 5, 20 become 20, 10,
     * 5. It returns the same object cast to ArrayList, which holds because every list here is
     * created as an ArrayList.
     */
    private ArrayList<MyCouponListBean.DataBean> sortDataBean(List<MyCouponListBean.DataBean> dataBeanList){
        Collections.sort(dataBeanList, new Comparator<MyCouponListBean.DataBean>() {
            @Override
            public int compare(MyCouponListBean.DataBean o1, MyCouponListBean.DataBean o2) {
                return Double.compare(o2.getValue(), o1.getValue());
            }
        });
      return (ArrayList<MyCouponListBean.DataBean>) dataBeanList;
    }


    /**
     * Only the tag goes into the Bundle; with no coupon list set, the screen shows the empty
     * title.
     */
    public static ChooseDiscountFragment newInstance(String tag,OnFragJumpListener onFragJumpListener) {

        Bundle args = new Bundle();
        args.putString("tag",tag);
        ChooseDiscountFragment fragment = new ChooseDiscountFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The preselected coupon is kept in a field, not in the arguments Bundle.
     */
    public static ChooseDiscountFragment newInstance(String tag,OnFragJumpListener onFragJumpListener,MyCouponListBean.DataBean dataBean) {

        Bundle args = new Bundle();
        args.putString("tag",tag);
        ChooseDiscountFragment fragment = new ChooseDiscountFragment(onFragJumpListener);
        fragment.setArguments(args);
        fragment.setDataBean(dataBean);
        return fragment;
    }

    /**
     * Full factory: the tag travels in the arguments, while the preselected coupon and the source
     * list are set as plain fields.
     */
    public static ChooseDiscountFragment newInstance(String tag,OnFragJumpListener onFragJumpListener,MyCouponListBean.DataBean dataBean,List<MyCouponListBean.DataBean> myCouponListBeanDataBeans) {

        Bundle args = new Bundle();
        args.putString("tag",tag);
        ChooseDiscountFragment fragment = new ChooseDiscountFragment(onFragJumpListener);
        fragment.setArguments(args);
        fragment.setDataBean(dataBean);
        fragment.setMyCouponListBeanDataBeans(myCouponListBeanDataBeans);
        return fragment;
    }

    public void setDataBean(MyCouponListBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    /**
     * Stores the reference as given; getCouponList only reads it and builds new lists from its
     * elements.
     */
    public void setMyCouponListBeanDataBeans(List<MyCouponListBean.DataBean> myCouponListBeanDataBeans) {
        this.myCouponListBeanDataBeans = myCouponListBeanDataBeans;
    }
}
