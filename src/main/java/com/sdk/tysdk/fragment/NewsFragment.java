/*
 * Lists messages fetched from the server and opens a tapped one in a WebViewFragment.
 * datalistBeans backs newsAdapter. initData sends getNewsList once per onCreateView, refills the
 * list on success, notifies the adapter and toggles the empty view by the result size. Opening the
 * screen also clears a red-dot badge on the host activity, which must be a TYActivity for that
 * cast to succeed.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sdk.tysdk.bean.NewsListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息: 消息列表, 点击打开消息详情
 */
public class NewsFragment extends NewBaseF {

    public static final String TAG = NewsFragment.class.getSimpleName();
    /**
     * Shared with newsAdapter; it is cleared and refilled, never reassigned.
     */
    private List<NewsListBean.DatalistBean> datalistBeans = new ArrayList<>();
    private ProgressBar tysdkn_progressbar;
    private LinearLayout tysdkn_ll_nothing;

    public NewsFragment() {
        super(null);
    }

    public NewsFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static NewsFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        NewsFragment fragment = new NewsFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_news, null, false);
        ListView tysdkn_lv_news = (ListView) view.findViewById(Ry.id.tysdkn_lv_news);
        tysdkn_progressbar = (ProgressBar) view.findViewById(Ry.id.tysdkn_progressbar);
        tysdkn_ll_nothing = (LinearLayout) view.findViewById(Ry.id.tysdkn_ll_nothing);
        tysdkn_lv_news.setAdapter(newsAdapter);
        tysdkn_lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NewsListBean.DatalistBean bean = datalistBeans.get(i);
                // Row position i indexes datalistBeans directly, since the ListView has no header
                // rows.
                onJump(WebViewFragment.newInstance(bean.getUrl(), bean.getTitle(), onFragJumpListener), WebViewFragment.TAG, bean.getUrl());
            }
        });
        // 看过消息, 去掉菜单上的消息红点
        ((TYActivity) getActivity()).clearRedMsg(2);
        // Sends one request per view creation, so returning to the screen fetches again.
        initData();
        return view;
    }

    private void initData() {
        // The spinner stays up until onFail or onSuccess hides it.
        tysdkn_progressbar.setVisibility(View.VISIBLE);
        NetHandler.getNewsList(TYAppService.token, 3, 1, new NewNetCallBack<NewsListBean>() {
            @Override
            public void onFail(OnetError error) {
                tysdkn_progressbar.setVisibility(View.GONE);
                tysdkn_ll_nothing.setVisibility(View.VISIBLE);
                // Failure shows the empty view and the server's message.
                show(error.getMsg());
            }

            @Override
            public void onSuccess(NewsListBean bean) {
                tysdkn_progressbar.setVisibility(View.GONE);
                // Replaces rather than appends. A null body or datalist leaves zero rows and shows
                // the empty view.
                datalistBeans.clear();
                if (bean != null && bean.getDatalist() != null) {
                    datalistBeans.addAll(bean.getDatalist());
                }
                tysdkn_ll_nothing.setVisibility(datalistBeans.size() > 0 ? View.GONE : View.VISIBLE);
                newsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * This field initializer runs at construction, before onCreateView attaches the adapter to the
     * ListView.
     */
    BaseAdapter newsAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return datalistBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return datalistBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The ids are just positions, so they are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // Inflates only when no recycled row is offered. Every call rebinds title and time, so
            // recycled rows never keep old text.
            if (v == null) {
                v = View.inflate(getActivity(), Ry.layout.tysdkn_item_news, null);
            }
            NewsListBean.DatalistBean bean = datalistBeans.get(position);
            ((TextView) v.findViewById(Ry.id.tysdkn_tv_item_news_title)).setText(bean.getTitle());
            ((TextView) v.findViewById(Ry.id.tysdkn_tv_item_news_time)).setText(bean.getCreate_time());
            return v;
        }
    };

    @Override
    void onScreenOrientationChange(boolean isHorizontal) {

    }
}
