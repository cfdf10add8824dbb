/*
 * Adapter for the floating window's shortcut grid: each cell shows a remote icon and a title, and
 * a tap anywhere on the cell reports the item's id, url and title to ItemClick.
 */
package com.sdk.tysdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.tysdk.bean.QuickIconListBean;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;

import java.util.List;

/**
 * 悬浮窗的快捷入口格子
 */
public class FloatAdapter extends BaseAdapter {
    private Activity mContext;
    private List<QuickIconListBean.ListBean> list;
    private ItemClick itemClick;

    /**
     * itemClick is called without a null check, so it must be non-null.
     */
    public FloatAdapter(Activity context, List<QuickIconListBean.ListBean> list, ItemClick itemClick) {
        this.mContext = context;
        this.list = list;
        this.itemClick = itemClick;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, Ry.layout.tysdkn_item_float, null);
        }
        final QuickIconListBean.ListBean bean = list.get(position);
        ImageView icon = (ImageView) convertView.findViewById(Ry.id.tysdkn_item_float_iv);
        // Set on every bind, so a recycled icon view carries the URL of the item it now shows.
        icon.setTag(bean.getImage());
        HttpUtils.onNetAcition(icon, bean.getImage(), 1);
        ((TextView) convertView.findViewById(Ry.id.tysdkn_item_float_tv)).setText(bean.getTitle());
        // Replaced on each bind so the captured bean matches the cell being shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onClick(bean.getId(), bean.getUrl(), bean.getTitle());
            }
        });
        return convertView;
    }

    /**
     * id 为入口编号; url 与 title 供网页入口打开
     */
    public interface ItemClick {
        void onClick(int id, String url, String title);
    }
}
