package com.sdk.tysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sdk.tysdk.bean.MainItemBean;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他: 服务端配置的其他功能入口 (otheritem), 点击打开对应界面
 */
public class OtherFragment extends NewBaseF {

    public static final String TAG = OtherFragment.class.getSimpleName();

    public OtherFragment() {
        super(null);
    }

    public OtherFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static OtherFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        OtherFragment fragment = new OtherFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<MainItemBean> items = new ArrayList<>();
        if (TYAppService.sNewInitSdkBean != null && TYAppService.sNewInitSdkBean.otheritem != null) {
            items.addAll(TYAppService.sNewInitSdkBean.otheritem);
        }
        List<String> names = new ArrayList<>();
        for (MainItemBean item : items) {
            names.add(item.getContent());
        }
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MainItemBean item = items.get(i);
                onJump(null, item.getAction(), item.getActionurl());
            }
        });
        return listView;
    }

    @Override
    void onScreenOrientationChange(boolean isHorizontal) {

    }
}
