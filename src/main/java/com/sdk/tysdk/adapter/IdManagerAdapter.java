/*
 * Adapter over the sub-accounts in a TYUserInfo's Loginbean, read again on every call so the rows
 * follow the current login data. Each row gets a 1-based label with the nickname, falling back to
 * mem_id, and marks the row whose mem_id equals TYAppService.small_mem_id.
 */
package com.sdk.tysdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.tysdk.bean.Loginbean;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;

import java.util.List;

/**
 * 小号列表: 标出当前使用的小号
 */
public class IdManagerAdapter extends BaseAdapter {
    private TYUserInfo userInfo;
    private Activity mContext;

    public IdManagerAdapter(TYUserInfo userInfo, Activity context) {
        this.userInfo = userInfo;
        this.mContext = context;
    }

    /**
     * userInfo and its Loginbean must be non-null; only the sub-account list itself may be null.
     */
    private List<Loginbean.Subaccount> getSubaccount() {
        return userInfo.getLoginbean().getSubaccount();
    }

    @Override
    public int getCount() {
        // A null sub-account list shows as empty, so getItem and getView are not asked for any
        // position then.
        return getSubaccount() == null ? 0 : getSubaccount().size();
    }

    @Override
    public Object getItem(int position) {
        return getSubaccount().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, Ry.layout.tysdkn_item_id_manager, null);
        }
        String memId = getSubaccount().get(position).getMem_id();
        String name = getSubaccount().get(position).getNickname();
        ((TextView) convertView.findViewById(Ry.id.tysdkn_item_id_name_tv)).setText("小号" + (position + 1) + ": " + (name == null ? memId : name));
        convertView.findViewById(Ry.id.tysdkn_item_id_current_tv)
                .setVisibility(memId != null && memId.equals(TYAppService.small_mem_id) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
