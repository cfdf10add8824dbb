/*
 * Lists activity entries fetched from NetHandler.getActiveListUrl and reloads them each time the
 * fragment resumes. initView creates dataList once and hands it to ActionAdapter; the success
 * callback clears and refills that same list, with rebate entries before news entries, and shows
 * the empty view when nothing remains. Item taps come back through the ItemOnClick callback, which
 * opens the URL in a WebViewFragment.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sdk.tysdk.adapter.ActionAdapter;
import com.sdk.tysdk.bean.ActionListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.List;

public class ActionFragment extends NewBaseF implements ActionAdapter.ItemOnClick {


    public static final String TAG = ActionFragment.class.getSimpleName();
    private ListView tysdkn_action_lv;
    private ActionAdapter actionAdapter;
    private List<ActionListBean.ListBean> dataList;
    private LinearLayout tysdkn_ll_nothing;

    public ActionFragment() {
        super(null);
    }

    public ActionFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_action_fragment, null, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume instead of onCreateView fetches the list again whenever the fragment
        // comes back into view.
        initData();
    }

    private void initData() {

        NetHandler.getActiveListUrl(new NewNetCallBack<ActionListBean>() {
            // Failures are ignored, which leaves the previously shown rows in place.
            @Override
            public void onFail(OnetError error) {

            }

            @Override
            public void onSuccess(ActionListBean result) {
                // Clearing first stops repeated onResume loads from duplicating rows.
                dataList.clear();
                if(result != null) {
                    List<ActionListBean.ListBean> rebate_list = result.getRebate_list();
                    if (rebate_list != null && rebate_list.size() > 0) {
                        // Only the first element of each group is tagged through stattt, 1 for
                        // rebate and 2 for news; the other elements keep their existing value, and
                        // set(0, ...) stores the same object back.
                        ActionListBean.ListBean listBean = rebate_list.get(0);
                        listBean.stattt = 1;
                        rebate_list.set(0, listBean);

                    }
                    List<ActionListBean.ListBean> news_list = result.getNews_list();
                    if (news_list != null && news_list.size() > 0) {
                        ActionListBean.ListBean listBean = news_list.get(0);
                        listBean.stattt = 2;
                        news_list.set(0, listBean);

                    }
                    // Rebates are added before news, so the combined order is all rebate items
                    // followed by all news items.
                    if (rebate_list != null) {
                        dataList.addAll(rebate_list);
                    }
                    if (news_list != null) {
                        dataList.addAll(news_list);
                    }
                }else {
                    tysdkn_ll_nothing.setVisibility(View.VISIBLE);
                }
                // This is recomputed from dataList in every case, so a null result, which leaves
                // dataList empty, also ends with the empty view visible.
                tysdkn_ll_nothing.setVisibility(dataList.size() > 0 ? View.GONE : View.VISIBLE);
                actionAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    void onScreenOrientationChange(boolean isLandscape) {

    }

    private void initView(View view) {
        tysdkn_action_lv = (ListView) view.findViewById(Ry.id.tysdkn_action_lv);

        tysdkn_ll_nothing = (LinearLayout)view.findViewById(Ry.id.tysdkn_ll_nothing);

        dataList = new ArrayList<>();

        actionAdapter = new ActionAdapter(getActivity(),dataList,this);
        tysdkn_action_lv.setAdapter(actionAdapter);
    }

    public static ActionFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        ActionFragment fragment = new ActionFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(String url) {

        // Opens the tapped URL in a WebViewFragment titled 活动详情 that shares this fragment's jump
        // listener, and passes it to onJump under WebViewFragment.TAG.
        WebViewFragment fra =WebViewFragment.newInstance(url,"活动详情",onFragJumpListener);
        onJump(fra, WebViewFragment.TAG,"");
    }
}
