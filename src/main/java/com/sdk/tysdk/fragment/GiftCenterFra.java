/*
 * Shows a two-tab gift center: one list of gifts for the current game that can still be claimed,
 * and one list of gifts the user already holds. Each tab fetches its list through NetHandler with
 * the shared TYAppService credentials, then sorts recharge gifts ahead of ordinary ones. It marks
 * the first item of each group to carry a group label, and tells the matching adapter to redraw.
 * Claiming a gift stores a per-user preference flag keyed by gift id, which the list rows read to
 * show the claimed state.
 */
package com.sdk.tysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.GiftListBean;
import com.sdk.tysdk.bean.MyGiftListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.DateUtil;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 礼包中心
 */
public class GiftCenterFra extends NewBaseF {
    public static final String TAG = GiftCenterFra.class.getSimpleName();
    private RelativeLayout rl_current_game;
    private RelativeLayout rl_cunhao_case;
    private ArrayList<GiftListBean.DatalistBean> data;
    private ArrayList<GiftListBean.DatalistBean> ordinaryGiftDatas = new ArrayList<>();
    private List<MyGiftListBean.DatalistBean> myGiftDatas = new ArrayList<>();
    private TextView tv_current_game;
    private TextView tv_cunhao_case;
    private ListView lv_current_game;
    private ListView lv_cunhao_case;
    private boolean isGiftData;
    private LinearLayout tysdkn_ll_nothing;
    private ProgressBar tysdkn_progressbar;
    private boolean isShow;
    private boolean giftAdapterIsRechargeGift;
    private boolean myGiftAdapterIsRechargeGift;
    private int lastRechargeGift;
    private int lastRechargeMyGift;

    /**
     * Passes a null jump listener to the base class; the framework uses a public no-argument
     * constructor when it re-creates a fragment.
     */
    public GiftCenterFra() {
        super(null);
    }

    public GiftCenterFra(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    /**
     * Attaches an empty argument Bundle; the listener travels only through the constructor.
     */
    public static GiftCenterFra newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        GiftCenterFra fragment = new GiftCenterFra(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Nothing in this fragment reacts to orientation changes.
     */
    @Override
    void onScreenOrientationChange(boolean isOrientation) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout_* attributes are not
        // applied; initView then wires the tabs and starts the first gift list load.
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_gift_center, null, false);
        initView(view);
        return view;
    }

    public void setData(ArrayList<GiftListBean.DatalistBean> list) {
        this.data = list;
    }

    public void setGiftData(boolean isGiftData) {
        this.isGiftData = isGiftData;
    }

    /**
     * Adapter for the current-game tab, backed by giftDatas and reusing row views through
     * ViewHolder tags.
     */
    BaseAdapter giftAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return giftDatas.size();
        }

        // Rows themselves are not clickable; clicks come only from the button and the info area
        // inside each row.
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public Object getItem(int position) {
            return giftDatas.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row keeps whatever label and button state its last item set, so every
            // branch below must set the state it depends on.
            if (v == null) {
                v = View.inflate(getActivity(), Ry.layout.tysdkn_item_get_gift, null);
                holder = new ViewHolder();
                holder.tysdkn_gift_number_tv = (TextView) v.findViewById(Ry.id.tysdkn_gift_number_tv);
                holder.tysdkn_bt_gift_center = (Button) v.findViewById(Ry.id.tysdkn_bt_gift_center);
                holder.tysdkn_tv_gift_name = (TextView) v.findViewById(Ry.id.tysdkn_tv_gift_name);
                holder.tysdkn_tv_gift_desc = (TextView) v.findViewById(Ry.id.tysdkn_tv_gift_desc);
                holder.tysdkn_ll_gift_info = (LinearLayout) v.findViewById(Ry.id.tysdkn_ll_gift_info);
                holder.tysdkn_layout_item_gift_rv = (RelativeLayout) v.findViewById(Ry.id.tysdkn_layout_item_gift_rv);
                holder.tysdkn_recharge_gift_tv = (TextView) v.findViewById(Ry.id.tysdkn_recharge_gift_tv);
                v.setTag(holder);

            } else {
                holder = (ViewHolder) v.getTag();
            }
            final GiftListBean.DatalistBean datalistBean = giftDatas.get(position);

            // Margins here are raw pixels, not density-scaled, unlike the label size below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 20;
            params.rightMargin = 20;

            holder.tysdkn_tv_gift_name.setText(datalistBean.getTitle());
            holder.tysdkn_tv_gift_desc.setText(datalistBean.getContent());
            holder.tysdkn_gift_number_tv.setText("剩余数量: " + datalistBean.getRemain());

            // The label pill is 70 by 24 dp converted to pixels with +0.5 rounding, e.g. density
            // 1.5 gives 105 by 36 px and density 2.0 gives 140 by 48 px.
            DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
            float scale = dm.density;


            // A value of 1 marks a recharge gift; any other value is drawn as an ordinary gift.
            if (datalistBean.getIs_recharge_gift() == 1) {

                // Only the first item of each group has showLable set, by
                // filterGiftListBeanDatalistBean; this also records that a recharge label has been
                // drawn, and no code resets that flag afterwards.
                if (datalistBean.isShowLable()) {
                    params.topMargin = 20;
                    giftAdapterIsRechargeGift = true;
                    holder.tysdkn_recharge_gift_tv.setVisibility(View.VISIBLE);
                    holder.tysdkn_recharge_gift_tv.setText("充值礼包");
                    holder.tysdkn_recharge_gift_tv.setBackgroundResource(Ry.drawable.tysdkn_gift_orange_bg);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            (int) (70 * scale + 0.5f), (int) (24 * scale + 0.5f));

                    params1.topMargin = 0;
                    holder.tysdkn_recharge_gift_tv.setLayoutParams(params1);

                } else {
                    holder.tysdkn_recharge_gift_tv.setVisibility(View.GONE);
                    params.topMargin = 20;

                }
            } else {

                // The ordinary label gets a 30 px top margin only after a recharge label has been
                // bound in this adapter. In that case the row itself keeps a zero top margin.
                if (datalistBean.isShowLable()) {
                    holder.tysdkn_recharge_gift_tv.setVisibility(View.VISIBLE);
                    holder.tysdkn_recharge_gift_tv.setText("普通礼包");
                    holder.tysdkn_recharge_gift_tv.setBackgroundResource(Ry.drawable.tysdkn_gift_ordinary_bg);
                    if (giftAdapterIsRechargeGift) {
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                (int) (70 * scale + 0.5f),
                                (int) (24 * scale + 0.5f));
                        params1.topMargin = 30;
                        holder.tysdkn_recharge_gift_tv.setLayoutParams(params1);

                    }
                } else {
                    holder.tysdkn_recharge_gift_tv.setVisibility(View.GONE);
                    params.topMargin = 20;
                }
            }
            // Applied on every bind so a recycled row does not keep the margins of its previous
            // item.
            holder.tysdkn_layout_item_gift_rv.setLayoutParams(params);


            //判断是否已领取
            if ((datalistBean.getHasgetgift() != null && !TextUtils.isEmpty(datalistBean.getHasgetgift())) || PreferencesUtils.getBoolean(getActivity(), datalistBean.getGift_id() + "&" + TYAppService.small_mem_id)) {
                // A row counts as claimed if the server sent a non-empty hasgetgift or a local
                // flag "giftId&small_mem_id" is stored. getGiftListData already drops rows with
                // hasgetgift set, so in practice the local flag written by getGift marks the row.
                // A disabled button fires no click, so the old listener is harmless.
                holder.tysdkn_bt_gift_center.setText("已领取");
                holder.tysdkn_bt_gift_center.setEnabled(false);
            } else {
                // With none left, e.g. remain 0, the button switches to a "淘号" action that opens
                // the service web page titled with the gift name.
                if (datalistBean.getRemain() <= 0) {
                    holder.tysdkn_bt_gift_center.setText("淘号");
                    holder.tysdkn_bt_gift_center.setEnabled(true);
                    holder.tysdkn_bt_gift_center.setBackgroundResource(Ry.drawable.tysdkn_button_yuanjiao_selector);
                    //淘号
                    holder.tysdkn_bt_gift_center.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onJump(WebViewFragment.newInstance
                                            ("http://sdk3.gamecenter.example/service/run.html",
                                                    datalistBean.getTitle(), onFragJumpListener),
                                    WebViewFragment.TAG, "");

                        }
                    });
                } else {
                    // Otherwise the button claims the gift through getGift, which later marks this
                    // row claimed.
                    holder.tysdkn_bt_gift_center.setEnabled(true);
                    holder.tysdkn_bt_gift_center.setText("领取");
                    holder.tysdkn_bt_gift_center.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getGift(datalistBean);

                        }
                    });
                }
            }

            // Tapping the info area opens the detail page for this gift id in a WebViewFragment,
            // through the base onJump.
            holder.tysdkn_ll_gift_info.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "http://sdk3.gamecenter.example/gift/details.html?gift_id=" + datalistBean.getGift_id();

                    onJump(WebViewFragment.newInstance(url, datalistBean.getTitle(), onFragJumpListener), WebViewFragment.TAG, "");
                }
            });
            return v;
        }
    };

    /**
     * Adapter for the my-gifts tab, backed by myGiftDatas. It looks views up on every bind instead
     * of using a holder, and getItem and getItemId return fixed values.
     */
    BaseAdapter myGiftAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return myGiftDatas.size();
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
            View v = convertView;
            if (v == null) {
                v = View.inflate(getActivity(), Ry.layout.tysdkn_item_get_gift, null);
            }
            // Reads the field on every call, so replacing myGiftDatas in getMyGiftListData is
            // picked up on the next notifyDataSetChanged.
            final MyGiftListBean.DatalistBean datalistBean = myGiftDatas.get(position);

            TextView name_tv = (TextView) v.findViewById(Ry.id.tysdkn_tv_gift_name);

            TextView desc_tv = (TextView) v.findViewById(Ry.id.tysdkn_tv_gift_desc);
            LinearLayout tysdkn_ll_gift_info = (LinearLayout) v.findViewById(Ry.id.tysdkn_ll_gift_info);
            TextView recharge_gift_tv = (TextView) v.findViewById(Ry.id.tysdkn_recharge_gift_tv);

            TextView tysdkn_gift_number_tv = (TextView) v.findViewById(Ry.id.tysdkn_gift_number_tv);
            RelativeLayout tysdkn_layout_item_gift_rv = (RelativeLayout) v.findViewById(Ry.id.tysdkn_layout_item_gift_rv);


            //剩余数量处显示有效期
            tysdkn_gift_number_tv.setText("有效期: " + datalistBean.getEnd_time());
            // Hidden by default and shown again only in the labelled branches below.
            recharge_gift_tv.setVisibility(View.GONE);

            name_tv.setText(datalistBean.getTitle());
            desc_tv.setText(datalistBean.getContent());
            Button cunhao = (Button) v.findViewById(Ry.id.tysdkn_bt_gift_center);
            cunhao.setText("使用");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 20;
            params.rightMargin = 20;

            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            float scale = dm.density;

            // Same label layout as the current-game list, except a labelled recharge item puts 20
            // px above and below the pill. An unlabelled recharge item puts the 20 px margins on
            // the row instead.
            if (datalistBean.getIs_recharge_gift() == 1) {

                if (datalistBean.isShowLable()) {
                    recharge_gift_tv.setVisibility(View.VISIBLE);
                    recharge_gift_tv.setText("充值礼包");
                    recharge_gift_tv.setBackgroundResource(Ry.drawable.tysdkn_gift_orange_bg);
                    myGiftAdapterIsRechargeGift = true;
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            (int) (70 * scale + 0.5f),
                            (int) (24 * scale + 0.5f));

                    params1.topMargin = 20;
                    params1.bottomMargin = 20;
                    recharge_gift_tv.setLayoutParams(params1);

                } else {

                    recharge_gift_tv.setVisibility(View.GONE);
                    params.topMargin = 20;
                    params.bottomMargin = 20;

                }
            } else {

                if (datalistBean.isShowLable()) {

                    recharge_gift_tv.setVisibility(View.VISIBLE);
                    recharge_gift_tv.setText("普通礼包");
                    recharge_gift_tv.setBackgroundResource(Ry.drawable.tysdkn_gift_ordinary_bg);

                    // Like the gift adapter, this flag is set once a recharge label is bound and
                    // is never cleared, so later ordinary labels keep the 30 px offset.
                    if (myGiftAdapterIsRechargeGift) {
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                (int) (70 * scale + 0.5f),
                                (int) (24 * scale + 0.5f));

                        params1.topMargin = 30;
                        recharge_gift_tv.setLayoutParams(params1);
                    }
                } else {
                    recharge_gift_tv.setVisibility(View.GONE);
                    params.topMargin = 20;

                }
            }
            tysdkn_layout_item_gift_rv.setLayoutParams(params);
            // Captures the item's code at click time and shows it in the code dialog; the dialog's
            // action reloads the my-gifts list.
            cunhao.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String code = datalistBean.getCode();
                    Dialogs.showDialog_code(getActivity(), "礼包码", "", "复制礼包码", code, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getMyGiftListData();
                        }
                    });
                }
            });
            // Same detail-page jump as in the current-game list, keyed by this gift's id.
            tysdkn_ll_gift_info.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "http://sdk3.gamecenter.example/gift/details.html?gift_id=" + datalistBean.getGift_id();
                    onJump(WebViewFragment.newInstance(url, datalistBean.getTitle(), onFragJumpListener), WebViewFragment.TAG, "");
                }
            });
            return v;
        }

        // Rows are not selectable; interaction goes through the inner button and info area.
        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    };


    private void initData() {
        getGiftListData();
    }


    /**
     * Must run after inflation, since every view field and both adapters are bound here before the
     * first request is made.
     */
    private void initView(View view) {
        rl_current_game = (RelativeLayout) view.findViewById(Ry.id.tysdkn_rl_current_game);
        rl_cunhao_case = (RelativeLayout) view.findViewById(Ry.id.tysdkn_rl_cunhao_case);

        tv_current_game = (TextView) view.findViewById(Ry.id.tysdkn_tv_current_game);
        tv_cunhao_case = (TextView) view.findViewById(Ry.id.tysdkn_tv_cunhao_case);
        lv_current_game = (ListView) view.findViewById(Ry.id.tysdkn_lv_current_game);
        lv_cunhao_case = (ListView) view.findViewById(Ry.id.tysdkn_lv_cunhao_case);
        tysdkn_ll_nothing = (LinearLayout) view.findViewById(Ry.id.tysdkn_ll_nothing);
        tysdkn_progressbar = (ProgressBar) view.findViewById(Ry.id.tysdkn_progressbar);

        // The empty-state view starts hidden; each load decides whether to show it.
        tysdkn_ll_nothing.setVisibility(View.GONE);


        // Switches to the current-game tab: swaps tab backgrounds and text colours, reloads the
        // gift list and hides the my-gifts panel. The current-game panel is shown again only when
        // the reload returns at least one gift.
        tv_current_game.setOnClickListener(new OnClickListener() {
                                               @Override
                                               public void onClick(View v) {


                                                   tv_current_game.setBackgroundResource(Ry.drawable.tysdkn_bg_left_blue2);
                                                   tv_cunhao_case.setBackgroundResource(Ry.drawable.tysdkn_bg_right_black2);
                                                   tv_cunhao_case.setTextColor(Color.parseColor("#30B8FF"));
                                                   tv_current_game.setTextColor(Color.parseColor("#ffffff"));
                                                   getGiftListData();
                                                   rl_cunhao_case.setVisibility(View.GONE);

                                               }
                                           }

        );
        // Switches to the my-gifts tab. Panel visibility changes only when getMyGiftListData
        // succeeds, so on failure the previous panel stays visible.
        tv_cunhao_case.setOnClickListener(new OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  tv_cunhao_case.setBackgroundResource(Ry.drawable.tysdkn_bg_left_blue1);
                                                  tv_current_game.setBackgroundResource(Ry.drawable.tysdkn_bg_right_black1);
                                                  tv_cunhao_case.setTextColor(Color.parseColor("#ffffff"));
                                                  tv_current_game.setTextColor(Color.parseColor("#30B8FF"));
                                                  getMyGiftListData();
                                              }
                                          }

        );

        // Both adapters read fields that the network callbacks mutate, so each callback must call
        // notifyDataSetChanged after changing its list.
        lv_current_game.setAdapter(giftAdapter);
        lv_cunhao_case.setAdapter(myGiftAdapter);

        initData();

    }


    ArrayList<GiftListBean.DatalistBean> sortGiftDatas = new ArrayList<>();

    /**
     * 获取礼包列表的预览数据
     */
    private void getGiftListData() {
        // Resets the empty view and shows the progress bar until one of the callbacks hides it.
        tysdkn_ll_nothing.setVisibility(View.GONE);
        tysdkn_progressbar.setVisibility(View.VISIBLE);
        NetHandler.getGiftList(TYAppService.appid, TYAppService.token, new NewNetCallBack<GiftListBean>() {


            @Override
            public void onFail(OnetError error) {
                // On failure the message is shown and the empty view replaces the spinner;
                // giftDatas keeps its previous contents.
                show(error.getMsg());
                tysdkn_progressbar.setVisibility(View.GONE);
                tysdkn_ll_nothing.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(GiftListBean data) {
                tysdkn_progressbar.setVisibility(View.GONE);
                // Clears the working lists before refilling, so repeated loads never duplicate
                // rows.
                giftDatas.clear();
                ordinaryGiftDatas.clear();
                sortGiftDatas.clear();

                for (GiftListBean.DatalistBean di : data.getDatalist()) {
                    // Keeps a gift only when DateUtil.isExpired returns true for its start time
                    // and it has no hasgetgift value.
                    if (DateUtil.isExpired(di.getStart_time()) && TextUtils.isEmpty(di.getHasgetgift())) {
                        giftDatas.add(di);
                    }
                }

                // Sorting must come before labelling, because labelling marks the first item it
                // meets from each group.
                if (giftDatas.size() > 0) {
                    rl_current_game.setVisibility(View.VISIBLE);
                    tysdkn_ll_nothing.setVisibility(View.GONE);
                    //排序
                    giftSort();
                    filterGiftListBeanDatalistBean();
                } else {
                    // An empty result shows the empty view but leaves the current-game panel's
                    // visibility unchanged.
                    tysdkn_ll_nothing.setVisibility(View.VISIBLE);
                }
                // Runs in both branches so the list also redraws when it has just been emptied.
                giftAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取已领取的礼包列表
     */
    private void getMyGiftListData() {
        tysdkn_ll_nothing.setVisibility(View.GONE);
        tysdkn_progressbar.setVisibility(View.VISIBLE);
        // Requests the held-gift list with a fixed first argument of 1 plus the shared token and
        // app id.
        NetHandler.getMyGiftList(1, TYAppService.token, TYAppService.appid, new NewNetCallBack<MyGiftListBean>() {


            @Override
            public void onFail(OnetError error) {
                tysdkn_progressbar.setVisibility(View.GONE);
                tysdkn_ll_nothing.setVisibility(View.VISIBLE);
                show(error.getMsg());
            }

            @Override
            public void onSuccess(MyGiftListBean data) {
                // On success this tab takes over: the current-game panel is hidden and the
                // my-gifts panel shown.
                tysdkn_progressbar.setVisibility(View.GONE);
                rl_current_game.setVisibility(View.GONE);

                tysdkn_ll_nothing.setVisibility(View.GONE);
                rl_cunhao_case.setVisibility(View.VISIBLE);
                myGiftDatas.clear();
                ordinaryGiftDatas.clear();
                // A null bean or an empty list shows the empty view and leaves myGiftDatas empty.
                if (data != null && data.getDatalist().size() > 0) {
                    // Replaces the list reference with the server's list rather than copying its
                    // items.
                    myGiftDatas = data.getDatalist();
                    // Labels are marked while the list is still in the server's order, and the
                    // recharge-first sort is applied afterwards.
                    filterGiftListBeanDatalistBean1();
                    //  排序
                    myGiftSort();
                } else {
                    tysdkn_ll_nothing.setVisibility(View.VISIBLE);
                }
                myGiftAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 当前游戏的排序
     */
    private void giftSort() {
        // Orders by is_recharge_gift descending, so 1 sorts before 0, e.g. [0,1,0,1] becomes
        // [1,1,0,0]. Collections.sort is stable, so items with equal values keep the server's
        // relative order.
        Collections.sort(giftDatas, new Comparator<GiftListBean.DatalistBean>() {
            @Override
            public int compare(GiftListBean.DatalistBean lhs, GiftListBean.DatalistBean rhs) {
                //降序
                return rhs.getIs_recharge_gift() - lhs.getIs_recharge_gift();

            }
        });
    }


    /**
     * 我的礼包 的排序
     */
    private void myGiftSort() {
        // Same descending recharge-first ordering as giftSort, applied to the held-gift list.
        Collections.sort(myGiftDatas, new Comparator<MyGiftListBean.DatalistBean>() {
            @Override
            public int compare(MyGiftListBean.DatalistBean lhs, MyGiftListBean.DatalistBean rhs) {

                return rhs.getIs_recharge_gift() - lhs.getIs_recharge_gift();

            }
        });
    }

    /**
     * Declared after the adapters but read only inside their methods, so field initializer order
     * does not matter.
     */
    ArrayList<GiftListBean.DatalistBean> giftDatas = new ArrayList<>();

    /**
     * Sets showLable on the first recharge item and on the first non-recharge item it meets, and
     * never clears the flag. For a sorted list [R,R,O,O], items 0 and 2 get labels.
     */
    public void filterGiftListBeanDatalistBean() {
        boolean rechargeLabelShown = false;
        boolean ordinaryLabelShown = false;
        for (int i = 0; i < giftDatas.size(); ++i) {
            if (giftDatas.get(i).getIs_recharge_gift() == 1) {
                if (!rechargeLabelShown) {
                    giftDatas.get(i).setShowLable(true);
                    rechargeLabelShown = true;
                }
            } else {
                if (!ordinaryLabelShown) {
                    // Records the index just before the first ordinary gift, which is the last
                    // recharge gift after sorting; e.g. 1 for [R,R,O,O], and -1 when the list
                    // starts with an ordinary gift.
                    lastRechargeGift = i - 1;
                    giftDatas.get(i).setShowLable(true);
                    ordinaryLabelShown = true;
                }
            }
        }


    }

    /**
     * Same labelling pass as filterGiftListBeanDatalistBean, run over myGiftDatas, recording the
     * matching index in lastRechargeMyGift.
     */
    public void filterGiftListBeanDatalistBean1() {
        boolean rechargeLabelShown = false;
        boolean ordinaryLabelShown = false;
        for (int i = 0; i < myGiftDatas.size(); ++i) {
            if (myGiftDatas.get(i).getIs_recharge_gift() == 1) {
                if (!rechargeLabelShown) {
                    myGiftDatas.get(i).setShowLable(true);
                    rechargeLabelShown = true;
                }
            } else {
                if (!ordinaryLabelShown) {
                    lastRechargeMyGift = i - 1;
                    myGiftDatas.get(i).setShowLable(true);
                    ordinaryLabelShown = true;
                }
            }
        }
    }


    /**
     * 领取礼包
     */
    private void getGift(final GiftListBean.DatalistBean data) {
        // Claims one gift by id with the shared token; a failure only shows the error message.
        NetHandler.getGift(data.getGift_id(), TYAppService.token, new NewNetCallBack<String>() {

            @Override
            public void onFail(OnetError error) {
                show(error.getMsg());
            }

            @Override
            public void onSuccess(String response) {
                // Reads the gift code from the "code" field of the raw JSON response.
                String code = JsonUtil.getFieldValue(response, "code");
                // The dialog's action reloads the whole gift list from the server.
                Dialogs.showDialog_code(getActivity(), "领取成功", "礼包码：", "复制礼包码", code, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getGiftListData();
                    }
                });
                // Stores the claimed flag under "giftId&small_mem_id", the key the row binding
                // checks, so the row shows as claimed before any reload.
                PreferencesUtils.putBoolean(getActivity(), true, data.getGift_id() + "&" + TYAppService.small_mem_id);
                // Re-running the labelling pass only sets flags that were already set, and the
                // redraw then shows the new claimed state.
                filterGiftListBeanDatalistBean();
                giftAdapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Caches one row's child views in its tag, so giftAdapter runs findViewById only when it
     * inflates a row.
     */
    public class ViewHolder {
        TextView tysdkn_gift_number_tv;
        Button tysdkn_bt_gift_center;
        TextView tysdkn_tv_gift_name;
        TextView tysdkn_tv_gift_desc;
        LinearLayout tysdkn_ll_gift_info;
        RelativeLayout tysdkn_layout_item_gift_rv;
        TextView tysdkn_recharge_gift_tv;
    }

}
