/*
 * Lists gifts the user has not yet claimed. On view creation it requests the gift list and keeps
 * entries whose start time passes DateUtil.isExpired and whose hasgetgift field is empty. It sorts
 * recharge gifts ahead of the others and flags the first entry of each group to show a section
 * label. A NewGiftEvent repeats the same load on the main thread, and when nothing qualifies the
 * empty-state layout shows instead.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.ThreadMode;
import com.sdk.tysdk.adapter.NewGiftAdapter;
import com.sdk.tysdk.bean.GiftListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.event.NewGiftEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.DateUtil;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 没有领取的新手礼包
 */
public class NewGiftFragment extends NewBaseF {

    private NewGiftAdapter adapter;
    private ArrayList<GiftListBean.DatalistBean> dataList;
    private ProgressBar tysdkn_new_gift_pb;
    private ListView tysdkn_new_gift_lv;
    private LinearLayout tysdkn_new_gift_nothing_ll;
    /**
     * Index of the last recharge gift after sorting, set only when a non-recharge gift exists; it
     * is -1 when the sorted list begins with a non-recharge gift.
     */
    private int lastRechargeGift;

    public NewGiftFragment() {
        super(null);
    }

    public NewGiftFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(Ry.layout.tysdkn_new_gift_fragment, null, false);

        initView(inflate);

        initData();

        return inflate;
    }

    private void initView(View inflate) {
        tysdkn_new_gift_pb = (ProgressBar) inflate.findViewById(Ry.id.tysdkn_new_gift_pb);
        tysdkn_new_gift_lv = (ListView) inflate.findViewById(Ry.id.tysdkn_new_gift_lv);
        // Visible from the start; each callback hides it.
        tysdkn_new_gift_pb.setVisibility(View.VISIBLE);
        tysdkn_new_gift_nothing_ll = (LinearLayout) inflate.findViewById(Ry.id.tysdkn_new_gift_nothing_ll);

        dataList = new ArrayList<>();
        adapter = new NewGiftAdapter(getActivity(), dataList);
        tysdkn_new_gift_lv.setAdapter(adapter);
    }

    private void initData() {
        NetHandler.getGiftList(TYAppService.appid, TYAppService.token, new NewNetCallBack<GiftListBean>() {
            @Override
            public void onFail(OnetError error) {
                show(error.getMsg());
                tysdkn_new_gift_pb.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(GiftListBean bean) {
                // The list is cleared and refilled in place, so repeated loads triggered by events
                // do not duplicate entries.
                dataList.clear();
                for (GiftListBean.DatalistBean t : bean.getDatalist()) {
                    // 已开始且尚未领取的礼包
                    if (DateUtil.isExpired(t.getStart_time()) && TextUtils.isEmpty(t.getHasgetgift())) {
                        dataList.add(t);
                    }
                }
                // Sorting must run before the labelling pass, which relies on the recharge gifts
                // forming a leading block.
                if (dataList.size() > 0) {
                    tysdkn_new_gift_nothing_ll.setVisibility(View.GONE);
                    giftSort();
                    filterGiftListBeanDatalistBean();
                } else {
                    tysdkn_new_gift_nothing_ll.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                tysdkn_new_gift_pb.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 礼包的排序,先充值礼包,再新手礼包
     */
    private void giftSort() {
        // Sorts descending by is_recharge_gift. Collections.sort is stable, so flags 0,1,0,1
        // become 1,1,0,0 and each group keeps its original order.
        Collections.sort(dataList, new Comparator<GiftListBean.DatalistBean>() {
            @Override
            public int compare(GiftListBean.DatalistBean o1, GiftListBean.DatalistBean o2) {
                return o2.getIs_recharge_gift() - o1.getIs_recharge_gift();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewGiftEvent event) {
        initData();
    }

    @Override
    void onScreenOrientationChange(boolean isHorizontal) {

    }

    /**
     * 过滤充值礼包以及新手礼包的
     */
    public void filterGiftListBeanDatalistBean() {
        boolean isOne = false;//为true表示有充值礼包了已经处理过了,为false表示没有处理过
        boolean isTwo = false;//为true表示有新手礼包已经处理过了,为false表示没有处理过

        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getIs_recharge_gift() == 1) {
                //充值礼包
                if (!isOne) {
                    dataList.get(i).setShowLable(true);
                    isOne = true;
                }
            } else {
                if (!isTwo) {
                    lastRechargeGift = i - 1;
                    dataList.get(i).setShowLable(true);
                    isTwo = true;
                }
            }
        }
    }


}
