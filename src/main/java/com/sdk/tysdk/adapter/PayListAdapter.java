/*
 * Backs a list of payment methods, one row per PayType, showing its icon, its name and a selection
 * background, with the row at index selected highlighted. A click on a row stores its position in
 * selected and calls notifyDataSetChanged so every visible row redraws its background. It then
 * passes that row's name, position and key to the IPayType listener, if one was set through
 * setOnclickListener. Each row's discount view is hidden.
 */
package com.sdk.tysdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.tysdk.bean.PayType;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;

import java.util.List;

/**
 * 支付方式格子: 第一项默认选中, 点击选中并回调
 */
public class PayListAdapter extends BaseAdapter {
    private Activity mContext;
    private List<PayType> list;
    private IPayType iPayType;
    /**
     * Index of the highlighted row. It starts at 0, so the first entry shows as chosen before any
     * click. It is never checked against the list size.
     */
    private int selected = 0;

    public PayListAdapter(Activity context, List<PayType> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnclickListener(IPayType iPayType) {
        this.iPayType = iPayType;
    }

    @Override
    public int getCount() {
        // The list is used as given, so it must not be null.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; a new one is inflated only when there is nothing to
        // recycle.
        if (convertView == null) {
            convertView = View.inflate(mContext, Ry.layout.tysdkn_game_pay_item, null);
        }
        final PayType payType = list.get(position);
        ImageView icon = (ImageView) convertView.findViewById(Ry.id.tysdkn_game_pay_icon);
        // The icon is tagged with its row's image URL before the load starts, so a recycled view
        // always carries the URL of the row it now shows.
        icon.setTag(payType.getImage());
        HttpUtils.loadImage(icon, payType.getImage(), 1);
        ((TextView) convertView.findViewById(Ry.id.tysdkn_game_pay_name)).setText(payType.getName());
        convertView.findViewById(Ry.id.tysdkn_game_pay_discount).setVisibility(View.GONE);
        // Every row sets its background on each bind. Otherwise a recycled view could keep the
        // highlight of the row it showed before.
        convertView.findViewById(Ry.id.tysdkn_game_pay_select).setBackgroundResource(position == selected
                ? Ry.drawable.tysdk_pay_method_select : Ry.drawable.tysdkn_game_pay_unselect_background);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored before the redraw so that each row compares against the new
                // value. Clicking the row that is already selected still redraws and still fires
                // the callback.
                selected = position;
                notifyDataSetChanged();
                if (iPayType != null) {
                    iPayType.payType(payType.getName(), position, payType.getKey());
                }
            }
        });
        return convertView;
    }

    /**
     * name: 支付方式的名称, position: 位置, key: 支付方式的标识
     */
    public interface IPayType {
        /**
         * Called on a row click with that row's name, index and key.
         */
        void payType(String name, int position, String key);
    }
}
