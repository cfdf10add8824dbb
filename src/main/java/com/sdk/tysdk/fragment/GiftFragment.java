/*
 * Shows two tabs. The first hosts NewGiftFragment as a child inside a container, and the second
 * lists the user's received gifts in a ListView. onCreateView builds both, wires the two tab
 * labels and starts on the first tab through showNewGift. Pressing the second tab hides the
 * container and requests the list from the server each time. The reply refills myGiftDatas, which
 * ReceivedAdapter also holds, so clearing, refilling and notifying the adapter is how the list is
 * redrawn. A ReceiveEvent delivered on the main thread opens its url in a WebViewFragment.
 */
package com.sdk.tysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.ThreadMode;
import com.sdk.tysdk.adapter.ReceivedAdapter;
import com.sdk.tysdk.bean.MyGiftListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.event.ReceiveEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 福利中心的礼包页: 可领取的礼包 (NewGiftFragment) 与已领取的礼包
 */
public class GiftFragment extends NewBaseF {

    private TextView tv_current_game;
    private TextView tv_cunhao_case;
    private View rl_current_game;
    private ListView lv_cunhao_case;
    private LinearLayout tysdkn_ll_nothing;
    private ProgressBar tysdkn_progressbar;
    /**
     * This is the same list object ReceivedAdapter was given, so it must be cleared and refilled,
     * never reassigned.
     */
    private List<MyGiftListBean.DatalistBean> myGiftDatas = new ArrayList<>();
    private ReceivedAdapter receivedAdapter;

    /**
     * A public no-arg constructor lets the framework re-create the fragment; onFragJumpListener is
     * then null.
     */
    public GiftFragment() {
        super(null);
    }

    public GiftFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    /**
     * The arguments are an empty Bundle; the listener travels only through the constructor.
     */
    public static GiftFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        GiftFragment fragment = new GiftFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without dropping the saved state, a restored NewGiftFragment and the one added in
     * onCreateView would both sit in the container.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 子页面在 onCreateView 里重新添加; 不从保存的状态里重建
        super.onCreate(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_gift, null, false);
        tv_current_game = (TextView) view.findViewById(Ry.id.tysdkn_tv_current_game);
        tv_cunhao_case = (TextView) view.findViewById(Ry.id.tysdkn_tv_cunhao_case);
        rl_current_game = view.findViewById(Ry.id.tysdkn_rl_current_game);
        lv_cunhao_case = (ListView) view.findViewById(Ry.id.tysdkn_lv_cunhao_case);
        tysdkn_ll_nothing = (LinearLayout) view.findViewById(Ry.id.tysdkn_ll_nothing);
        tysdkn_progressbar = (ProgressBar) view.findViewById(Ry.id.tysdkn_progressbar);

        // The child lives in the rl_current_game container, so hiding that view hides the whole
        // first tab.
        getChildFragmentManager().beginTransaction()
                .add(Ry.id.tysdkn_rl_current_game, new NewGiftFragment(onFragJumpListener)).commit();
        receivedAdapter = new ReceivedAdapter(getActivity(), myGiftDatas);
        lv_cunhao_case.setAdapter(receivedAdapter);

        tv_current_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewGift();
            }
        });
        tv_cunhao_case.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Received tab: swaps the two tabs' backgrounds and colours, hides the first tab,
                // then fetches the list. Each press fetches again.
                tv_cunhao_case.setBackgroundResource(Ry.drawable.tysdkn_bg_left_blue1);
                tv_current_game.setBackgroundResource(Ry.drawable.tysdkn_bg_right_black1);
                tv_cunhao_case.setTextColor(Color.parseColor("#ffffff"));
                tv_current_game.setTextColor(Color.parseColor("#30B8FF"));
                rl_current_game.setVisibility(View.GONE);
                getMyGiftListData();
            }
        });
        showNewGift();
        return view;
    }

    /**
     * Selects the first tab: restyles both labels and hides the list, the empty view and the
     * spinner, so only the child container shows.
     */
    private void showNewGift() {
        tv_current_game.setBackgroundResource(Ry.drawable.tysdkn_bg_left_blue2);
        tv_cunhao_case.setBackgroundResource(Ry.drawable.tysdkn_bg_right_black2);
        tv_cunhao_case.setTextColor(Color.parseColor("#30B8FF"));
        tv_current_game.setTextColor(Color.parseColor("#ffffff"));
        lv_cunhao_case.setVisibility(View.GONE);
        tysdkn_ll_nothing.setVisibility(View.GONE);
        tysdkn_progressbar.setVisibility(View.GONE);
        rl_current_game.setVisibility(View.VISIBLE);
    }

    /**
     * 已领取的礼包: 充值礼包在前, 每组第一个带标签
     */
    private void getMyGiftListData() {
        tysdkn_ll_nothing.setVisibility(View.GONE);
        tysdkn_progressbar.setVisibility(View.VISIBLE);
        // The progress bar stays up until onFail or onSuccess hides it.
        NetHandler.getMyGiftList(1, TYAppService.token, TYAppService.appid, new NewNetCallBack<MyGiftListBean>() {
            @Override
            public void onFail(OnetError error) {
                tysdkn_progressbar.setVisibility(View.GONE);
                tysdkn_ll_nothing.setVisibility(View.VISIBLE);
                // On failure the empty view is shown along with the server's message.
                show(error.getMsg());
            }

            @Override
            public void onSuccess(MyGiftListBean data) {
                tysdkn_progressbar.setVisibility(View.GONE);
                // Replaces rather than appends, so repeated tab presses do not duplicate rows. A
                // null body or datalist leaves the list empty.
                myGiftDatas.clear();
                if (data != null && data.getDatalist() != null) {
                    myGiftDatas.addAll(data.getDatalist());
                }
                // Sorts descending by is_recharge_gift. Collections.sort is stable, so server
                // order holds inside each group. Example: flags 0,1,0,1 become 1,1,0,0.
                Collections.sort(myGiftDatas, new Comparator<MyGiftListBean.DatalistBean>() {
                    @Override
                    public int compare(MyGiftListBean.DatalistBean lhs, MyGiftListBean.DatalistBean rhs) {
                        return rhs.getIs_recharge_gift() - lhs.getIs_recharge_gift();
                    }
                });
                boolean rechargeLabelShown = false;
                boolean ordinaryLabelShown = false;
                // Only the first row of each group gets showLable true. Example: sorted flags
                // 1,1,0,0 give true,false,true,false.
                for (MyGiftListBean.DatalistBean bean : myGiftDatas) {
                    if (bean.getIs_recharge_gift() == 1) {
                        bean.setShowLable(!rechargeLabelShown);
                        rechargeLabelShown = true;
                    } else {
                        bean.setShowLable(!ordinaryLabelShown);
                        ordinaryLabelShown = true;
                    }
                }
                if (myGiftDatas.size() > 0) {
                    lv_cunhao_case.setVisibility(View.VISIBLE);
                } else {
                    tysdkn_ll_nothing.setVisibility(View.VISIBLE);
                }
                receivedAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 礼包详情或淘号: 打开网页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceiveEvent event) {
        // Pushes a WebViewFragment for the event's url and title, and passes the url again as
        // onJump's third argument.
        onJump(WebViewFragment.newInstance(event.url, event.title, onFragJumpListener), WebViewFragment.TAG, event.url);
    }

    @Override
    void onScreenOrientationChange(boolean isHorizontal) {

    }
}
