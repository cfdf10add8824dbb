/*
 * Shows each string of the list as one TextView row, built in code rather than inflated from a
 * layout. Padding and text colour are set only when a new view is created; recycled views keep
 * them, and only the text is rebound.
 */
package com.sdk.tysdk.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.tysdk.utils.DimensionUtil;

import java.util.ArrayList;

/**
 * 更新内容: 每行一段文字
 */
public class UpdateListAdapter extends BaseAdapter {
    private Activity mContext;
    private ArrayList<String> list;

    public UpdateListAdapter(Activity context, ArrayList<String> list) {
        this.mContext = context;
        this.list = list;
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
        // The direct cast works only because this adapter never returns anything but a TextView.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            // 8 dp is converted to pixels for the current screen. The same value is used on all
            // four sides.
            int padding = DimensionUtil.dip2px(mContext, 8);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(Color.parseColor("#111111"));
        }
        textView.setText(list.get(position));
        return textView;
    }
}
