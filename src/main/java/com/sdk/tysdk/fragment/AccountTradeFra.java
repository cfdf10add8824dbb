/*
 * Shows a paged list of role-trade listings from NetHandler.getRoleTrade, with three sort tabs
 * (NEW, LOW, HIGH), pull-to-refresh and load-more. A tab click in select resets paging and the
 * shared list, then goes through onRefresh to refreshData, while a pull-up goes through onLoadMore
 * to loadMore; both end in initData, whose callback updates list and the adapter. The isRequest
 * flag guards every entry point so that a new request is not started while one is in flight.
 * CURRENT_MODE and isRefresh tell the callback whether to replace or append rows and which pull
 * indicator to close. Row taps and the open-app button serialize a StartAppJson and hand it to
 * AppUtils.newOpenApp.
 */
package com.sdk.tysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.StartAppJson;
import com.sdk.tysdk.bean.TradeShouyeBean;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.view.PullToRefreshLayout;
import com.sdk.tysdk.ui.view.PullableListView;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.List;

public class AccountTradeFra extends NewBaseF implements PullToRefreshLayout.OnRefreshListener {

    public static final String NEW = "new";
    public static final String LOW = "low";
    public static final String HIGH = "high";
    public static final String TAG = AccountTradeFra.class.getSimpleName();
    /**
     * Set before each request by refreshData, loadMore or select; onSuccess reads it to decide
     * between appending rows (LoadMore) and replacing them (refresh).
     */
    private AccountTradeFra.RequestMode CURRENT_MODE;
    private PullableListView tysdkn_list_account_trade;
    private PullToRefreshLayout pullToRefreshLayout;
    private TextView tysdkn_tv_type_new;
    private TextView tysdkn_tv_type_low;
    private TextView tysdkn_tv_type_high;
    private LinearLayout mNotdata;
    private TextView tysdkn_tv_open_app;
    private AccountListAdapter accountListAdapter;
    private ProgressBar tysdkn_progressbar;
    /**
     * Zero-based page index sent with each request; loadMore pre-increments it and onFail steps it
     * back when a load-more fails, so a retry asks for the same page again.
     */
    int  page = 0;
    /**
     * Page size, sent to the server as the string "20".
     */
    private int length = 20;
    /**
     * Sort key sent to the server, one of NEW, LOW or HIGH; initView seeds it with an empty string
     * so the first select(NEW) is not rejected as a repeat.
     */
    private String mType;
    private boolean isNomore;
    /**
     * Backing rows read directly by AccountListAdapter; select clears them, a successful refresh
     * replaces them and a successful load-more appends to them.
     */
    List<TradeShouyeBean.Roledeallist> list = new ArrayList<>();
    private boolean isRefresh =false;
    private boolean  isLoadMore =false ;
    /**
     * True from the start of a request until its callback runs; select, onRefresh and onLoadMore
     * all return early while it is set.
     */
    private boolean isRequest = false;
    public AccountTradeFra() {
        super(null);
    }

    public AccountTradeFra(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }



    /**
     * Starts one getRoleTrade request for the given page with the current mType and page size. The
     * callbacks close the pullToRefreshLayout passed in here, which is always the field captured
     * in initView. The empty-state view is hidden up front and shown again only if list ends up
     * empty.
     */
    private void initData(int page, final PullToRefreshLayout pullToRefreshLayout) {
        isRequest =true ;
        mNotdata.setVisibility(View.GONE);
        NetHandler.getRoleTrade(TYAppService.token, mType,length+"", page+"", TYAppService.appid, "1",new NewNetCallBack<TradeShouyeBean>() {
            @Override
            public void onFail(OnetError error) {
                tysdkn_progressbar.setVisibility(View.GONE);
                isRequest =false ;
                // isRefresh picks the indicator to close: a refresh closes the top one, and
                // anything else is treated as a load-more whose page increment is undone, so a
                // failed page 2 sets page back to 1.
                if(isRefresh){
                    isRefresh =false ;
                    pullToRefreshLayout.refreshFinish(1);
                }else {
                    isLoadMore =false ;
                    AccountTradeFra.this.page--;
                    pullToRefreshLayout.loadmoreFinish(1);
                }
                show(error.getMsg().trim());
                if (list.size() == 0) {
                    mNotdata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(TradeShouyeBean bean) {
                tysdkn_progressbar.setVisibility(View.GONE);
                isRequest =false ;
                // Closes the matching indicator with status 0, mirroring the status 1 that onFail
                // passes.
                if(isRefresh){
                    isRefresh =false ;
                    pullToRefreshLayout.refreshFinish(0);
                }else {
                    isLoadMore =false ;
                    pullToRefreshLayout.loadmoreFinish(0);
                }
                List<TradeShouyeBean.Roledeallist> roledeallist = bean.getRoledeallist();
                if(roledeallist !=null && roledeallist.size() >0){
                    // Load-more appends the new page after the rows already shown; a refresh
                    // replaces everything, so the page-0 results become the whole list.
                    if (CURRENT_MODE == AccountTradeFra.RequestMode.LoadMore) {
                        list.addAll(roledeallist);
                        accountListAdapter.notifyDataSetChanged();

                        isNomore =false ;
                    } else {

                        list.clear();
                        list.addAll(roledeallist);
                        accountListAdapter.notifyDataSetChanged();

                    }

                }else {
                    // Here page is the parameter passed into initData. Both halves of the
                    // condition require list to be empty, so the empty-state view shows whenever
                    // no rows exist, on any page. If rows already exist, an empty page means the
                    // end was reached: the user gets a toast and isNomore is set.
                    if(page ==0 && list.size() ==0 || page !=0 && list.size() ==0){
                        if(mNotdata !=null){
                            mNotdata.setVisibility(View.VISIBLE);
                        }
                    }else {
                        show("没有更多数据");
                        isNomore =true ;
                    }
                }

            }
        });

    }


    /**
     * Tells the callback whether a response continues the current list or starts it over.
     */
    enum RequestMode {
        LoadMore,
        refresh
    }

    /**
     * Shows the spinner, marks the request as a refresh and restarts at page 0 before calling
     * initData; isRequest is raised here so the guard holds from this point on.
     */
    private void refreshData() {
        tysdkn_progressbar.setVisibility(View.VISIBLE);
        CURRENT_MODE = AccountTradeFra.RequestMode.refresh;
        isRequest =true ;
        isRefresh =true ;
        page =0 ;
        initData(page, pullToRefreshLayout);
    }

    /**
     * No spinner is shown here because the pull-up indicator is already visible. The pre-increment
     * means the first load-more after a refresh asks for page 1.
     */
    private void loadMore() {

        CURRENT_MODE = AccountTradeFra.RequestMode.LoadMore;
        isLoadMore =true ;
        initData(++page, pullToRefreshLayout);
    }


    /**
     * The arguments bundle is empty; the jump listener reaches the fragment only through the
     * constructor.
     */
    public static AccountTradeFra newInstance(OnFragJumpListener onFragJumpListener) {

        Bundle args = new Bundle();

        AccountTradeFra fragment = new AccountTradeFra(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_account_trade_fra, null, false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        tysdkn_list_account_trade = (PullableListView) view.findViewById(Ry.id.tysdkn_list_account_trade);
        mNotdata = (LinearLayout) view.findViewById(Ry.id.tysdkn_ll_nothing);
        tysdkn_progressbar = (ProgressBar) view.findViewById(Ry.id.tysdkn_progressbar);
        tysdkn_tv_type_new = (TextView) view.findViewById(Ry.id.tysdkn_tv_type_new);
        tysdkn_tv_open_app = (TextView) view.findViewById(Ry.id.tysdkn_tv_open_app);

        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(Ry.id.tysdkn_refresh_view);
        tysdkn_tv_type_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                select(NEW);
            }
        });
        tysdkn_tv_type_low = (TextView) view.findViewById(Ry.id.tysdkn_tv_type_low);

        tysdkn_tv_type_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(LOW);
            }
        });
        tysdkn_tv_type_high = (TextView) view.findViewById(Ry.id.tysdkn_tv_type_high);

        tysdkn_tv_type_high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(HIGH);
            }
        });

        // Builds a StartAppJson naming the TradeFabuACT activity and the current user's uid, read
        // from TYAppService.tyuserinfo at click time, and passes its JSON to AppUtils.newOpenApp.
        tysdkn_tv_open_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartAppJson startAppJson = new StartAppJson();
                startAppJson.setActivity("TradeFabuACT");
                startAppJson.setUid(TYAppService.tyuserinfo.getUid() + "");
                String json = JsonUtil.parseBeanToJson(startAppJson);
                AppUtils.newOpenApp(getActivity(), json);
            }
        });

        accountListAdapter = new AccountListAdapter();
        tysdkn_list_account_trade.setAdapter(accountListAdapter);

        pullToRefreshLayout.setOnRefreshListener(this);
        // The empty string makes select's equality check fail for NEW, so this call performs the
        // fragment's first load.
        mType = "";
        select(NEW);

    }

    /**
     * Switches the sort tab and reloads from page 0. Clicks are refused with a toast while a
     * request is in flight, and clicking the active tab does nothing. All three tabs are greyed
     * first, and then only the chosen one is turned white.
     */
    private void select(String type) {

        if(isRequest){
            show("亲不要点太快了。");
            return;
        }
        if (mType.equals(type)) {
            return;
        }

        mType = type;
        tysdkn_tv_type_new.setTextColor(Color.parseColor("#999999"));
        tysdkn_tv_type_low.setTextColor(Color.parseColor("#999999"));
        tysdkn_tv_type_high.setTextColor(Color.parseColor("#999999"));

       switch (type){
           case  NEW:
               tysdkn_tv_type_new.setTextColor(Color.WHITE);
               break;
           case  LOW:
               tysdkn_tv_type_low.setTextColor(Color.WHITE);
               break;
           case  HIGH:
               tysdkn_tv_type_high.setTextColor(Color.WHITE);
               break;

       }


        // Paging and rows are reset before the refresh so rows from the previous sort order are
        // never mixed with the new ones.
        page = 0;
        if(list !=null){
            list.clear();
        }

        CURRENT_MODE =AccountTradeFra. RequestMode.refresh;
        // Passing null works because refreshData uses the pullToRefreshLayout field, not this
        // argument. onRefresh's own isRequest check passes, because select has already returned
        // early if the flag was set.
        onRefresh(null);

    }

    @Override
    void onScreenOrientationChange(boolean isLandscape) {

    }


    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-up gestures that arrive while a request is pending are dropped, not queued.
        if(isRequest){
            return;
        }
        loadMore();
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        if(isRequest){
            return;
        }
        refreshData();
    }


    /**
     * Reads the fragment's list field directly, so calling notifyDataSetChanged after list changes
     * is enough to update the rows.
     */
    private class AccountListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // A fresh row layout is inflated on every call instead of reusing the view argument;
            // the VH holder is set as the row's tag.
            view = View.inflate(getActivity(), Ry.layout.tysdkn_account_trade_item, null);
            final VH vh = new VH();
            vh. tysdkn_iv_trade_icon = (ImageView) view.findViewById(Ry.id.tysdkn_iv_trade_icon);
            vh. tysdkn_rl_trade = (RelativeLayout) view.findViewById(Ry.id.tysdkn_rl_trade);
            vh. tysdkn_tv_price = (TextView) view.findViewById(Ry.id.tysdkn_tv_price);
            vh. tysdkn_tv_trade_desc = (TextView) view.findViewById(Ry.id.tysdkn_tv_trade_desc);

            vh. tysdkn_tv_trade_title = (TextView) view.findViewById(Ry.id.tysdkn_tv_trade_title);

            view.setTag(vh);

            final TradeShouyeBean.Roledeallist trade = list.get(i);

            if(trade !=null) {
                // The image URL is stored as the icon's tag and a refreshing placeholder is shown
                // before HttpUtils.onNetAcition loads the image into that view.
                vh. tysdkn_iv_trade_icon.setTag(trade.getImage());
                vh.tysdkn_iv_trade_icon.setImageResource(Ry.drawable.tysdkn_refreshing);
                if (TextUtils.equals((String) vh.tysdkn_iv_trade_icon.getTag(), trade.getImage())) {
                    HttpUtils.onNetAcition(vh.tysdkn_iv_trade_icon, trade.getImage(), 6);

                }

                vh.tysdkn_tv_trade_title.setText(trade.getTitle());
                vh.tysdkn_tv_trade_desc.setText(trade.getContent());
                vh.tysdkn_tv_price.setText("￥" + trade.getBuyer_price());

                // The click reads list.get(i) at tap time, so it uses whatever row is at position
                // i then. It sends that row's order id as value1, along with the
                // TradeGameIdDetailAct activity name and the user's uid.
                vh.tysdkn_rl_trade.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        StartAppJson startAppJson = new StartAppJson();
                        startAppJson.setActivity("TradeGameIdDetailAct");
                        startAppJson.setValue1(list.get(i).getOrder_id());
                        startAppJson.setUid(TYAppService.tyuserinfo.getUid() + "");
                        String json = JsonUtil.parseBeanToJson(startAppJson);
                        AppUtils.newOpenApp(getActivity(), json);
                    }
                });

            }


            return view;
        }

        /**
         * Rows themselves cannot be selected; taps reach only the inner RelativeLayout listener
         * set in getView.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        class VH {

            ImageView  tysdkn_iv_trade_icon;
            RelativeLayout  tysdkn_rl_trade;
            TextView  tysdkn_tv_price;
            TextView tysdkn_tv_trade_desc;
            TextView  tysdkn_tv_trade_title;

        }
    }

}
