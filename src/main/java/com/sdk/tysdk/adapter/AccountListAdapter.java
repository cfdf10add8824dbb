/*
 * ListView adapter over a caller-owned list of UserInfo that shows each username and sends row
 * taps and delete taps to one Onclick listener. The list is held by reference, so changes the
 * caller makes to it show up after notifyDataSetChanged.
 */
package com.sdk.tysdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.tysdk.db.UserInfo;
import com.sdk.tysdk.utils.Ry;

import java.util.List;

/**
 * 登录过的账号列表: 点击选中, 可删除时每行带删除按钮
 */
public class AccountListAdapter extends BaseAdapter {
    private List<UserInfo> list;
    private Activity mContext;
    private boolean canDelete;
    /**
     * Optional; taps do nothing while it is null, and it is read at tap time, so setting it after
     * rows are shown still works.
     */
    private Onclick onclick;

    public AccountListAdapter(List<UserInfo> list, Activity context, boolean canDelete) {
        this.list = list;
        this.mContext = context;
        this.canDelete = canDelete;
    }

    public void setOnclick(Onclick onclick) {
        this.onclick = onclick;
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
        // Positions double as ids, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; text, delete visibility and both listeners are reset below for
        // every position, so a reused row never keeps an earlier account's data.
        if (convertView == null) {
            convertView = View.inflate(mContext, Ry.layout.tysdkn_item_account_list, null);
        }
        final UserInfo info = list.get(position);
        ((TextView) convertView.findViewById(Ry.id.tysdkn_item_account_tv)).setText(info.username);
        View delete = convertView.findViewById(Ry.id.tysdkn_item_account_delete_iv);
        // GONE rather than INVISIBLE, so the row does not reserve space for the hidden button.
        delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        // Listeners are replaced on every bind and capture that bind's info, so a recycled row
        // reports the account it now shows.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.onDelete(info);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclick != null) {
                    onclick.onClick(info);
                }
            }
        });
        return convertView;
    }

    public interface Onclick {
        void onClick(UserInfo info);

        void onDelete(UserInfo info);
    }
}
