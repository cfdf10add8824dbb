/*
 * Adapter for the activity list: each row shows a remote image loaded through
 * HttpUtils.onNetAcition, a title and an optional section header, and a tap on the content area
 * passes the item's url to ItemOnClick. The header text depends only on the item's stattt value,
 * so list order and those values decide where sections begin.
 */
package com.sdk.tysdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.tysdk.bean.ActionListBean;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;

import java.util.List;

/**
 * 活动列表: 返利活动与新闻, 每组第一项 (stattt 1/2) 前显示分组标题
 */
public class ActionAdapter extends BaseAdapter {
    private Activity mContext;
    private List<ActionListBean.ListBean> list;
    private ItemOnClick itemOnClick;

    /**
     * itemOnClick is used later without a null check, so it must be non-null.
     */
    public ActionAdapter(Activity context, List<ActionListBean.ListBean> list, ItemOnClick itemOnClick) {
        this.mContext = context;
        this.list = list;
        this.itemOnClick = itemOnClick;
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
            convertView = View.inflate(mContext, Ry.layout.tysdkn_item_action, null);
        }
        final ActionListBean.ListBean bean = list.get(position);
        TextView header = (TextView) convertView.findViewById(Ry.id.tysdkn_item_action_header_tv);
        // Because rows are recycled, the else branch must hide the header, or a reused row would
        // keep a header from an earlier item.
        if (bean.stattt == 1) {
            header.setText("返利活动");
            header.setVisibility(View.VISIBLE);
        } else if (bean.stattt == 2) {
            header.setText("最新资讯");
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
        ImageView image = (ImageView) convertView.findViewById(Ry.id.tysdkn_item_action_iv);
        // The tag is set to this item's image URL on every bind, so a recycled ImageView carries
        // the URL of the item it now shows.
        image.setTag(bean.getImage());
        HttpUtils.onNetAcition(image, bean.getImage(), 6);
        ((TextView) convertView.findViewById(Ry.id.tysdkn_item_action_title_tv)).setText(bean.getTitle());
        // Only the content area gets a listener, and it is replaced on each bind so the captured
        // bean matches the row.
        convertView.findViewById(Ry.id.tysdkn_item_action_content_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOnClick.onClick(bean.getUrl());
            }
        });
        return convertView;
    }

    public interface ItemOnClick {
        void onClick(String url);
    }
}
