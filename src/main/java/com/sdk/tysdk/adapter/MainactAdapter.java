/*
 * Adapter for the user-centre left menu built from TYAppService.sNewInitSdkBean.mainitem, held by
 * reference, so setSelect changes the selected flag on those shared items. setSelect marks one
 * item by identity and clears the rest, setRedMsgNotify replaces the positions, as decimal
 * strings, that show a red dot, and both refresh the list at once.
 */
package com.sdk.tysdk.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.tysdk.bean.MainItemBean;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心左侧菜单: 服务端配置的 mainitem, 选中项换背景色和文字颜色, 有新消息的项显示红点
 */
public class MainactAdapter extends BaseAdapter {
    private TYActivity mContext;
    /**
     * Stays an empty list when the init data or its mainitem list is missing, so the menu shows no
     * rows.
     */
    private List<MainItemBean> items = new ArrayList<>();
    /**
     * Raw list checked with contains(String.valueOf(position)), so it must hold Strings: an
     * Integer 1 never matches "1".
     */
    private ArrayList redList = new ArrayList();

    public MainactAdapter(TYActivity context) {
        this.mContext = context;
        if (TYAppService.sNewInitSdkBean != null && TYAppService.sNewInitSdkBean.mainitem != null) {
            items = TYAppService.sNewInitSdkBean.mainitem;
        }
    }

    public List<MainItemBean> getItems() {
        return items;
    }

    /**
     * @param bean 选中的菜单项, null 表示都不选中
     */
    public void setSelect(MainItemBean bean) {
        for (MainItemBean item : items) {
            // Compares by reference, so another MainItemBean with the same content is not
            // selected; passing null clears every item.
            item.setSelected(item == bean);
        }
        notifyDataSetChanged();
    }

    /**
     * @param redList 显示红点的菜单位置 ("0", "1", "3")
     */
    public void setRedMsgNotify(ArrayList redList) {
        // Replaces the previous list; it must not be null, since getView calls contains on it.
        this.redList = redList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, Ry.layout.tysdkn_item_main_left, null);
        }
        MainItemBean bean = items.get(position);
        TextView text = (TextView) convertView.findViewById(Ry.id.tysdkn_item_main_left_tv);
        // Each row's colors follow its own selected flag: a selected item uses selectbg and
        // seltextcolor, any other item normalbg and nortextcolor.
        String bg = bean.isSelected() ? bean.getSelectbg() : bean.getNormalbg();
        String color = bean.isSelected() ? bean.getSeltextcolor() : bean.getNortextcolor();
        // Empty strings skip the call and keep the row's current color; Color.parseColor throws
        // IllegalArgumentException on text it cannot parse.
        if (!TextUtils.isEmpty(bg)) {
            convertView.setBackgroundColor(Color.parseColor(bg));
        }
        text.setText(bean.getContent());
        if (!TextUtils.isEmpty(color)) {
            text.setTextColor(Color.parseColor(color));
        }
        // Red dot visibility is recomputed on each bind, e.g. with redList ["0","3"] only rows 0
        // and 3 show it.
        convertView.findViewById(Ry.id.tysdkn_item_main_left_red)
                .setVisibility(redList.contains(String.valueOf(position)) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
