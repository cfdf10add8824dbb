/*
 * Binds the user's claimed gifts to the same row layout as the gift list, showing the expiry date
 * instead of stock and a fixed "使用" button. Pressing the button shows the stored gift code in a
 * dialog; tapping the info area posts a ReceiveEvent with the gift's detail page and title. The
 * label and row margins depend on the gift's type, its label flag and whether the first list item
 * is a recharge gift.
 */
package com.sdk.tysdk.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.MyGiftListBean;
import com.sdk.tysdk.event.ReceiveEvent;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.Ry;

import java.util.List;

public class ReceivedAdapter extends BaseAdapter {
    /**
     * Recomputed from the first list item on every bind, so it reflects the list as a whole rather
     * than which rows were bound earlier.
     */
    private boolean myGiftAdapterIsRechargeGift;
    private List<MyGiftListBean.DatalistBean> dataList;
    private LayoutInflater mInflater;
    private Activity mContext;

    public ReceivedAdapter(Activity context, List<MyGiftListBean.DatalistBean> dataList){
        this.dataList = dataList;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Holder pattern: children are looked up once per inflated row and reused for recycled
        // rows.
        if (convertView == null) {
            convertView = View.inflate(mContext, Ry.layout.tysdkn_item_get_gift, null);
            holder = new ViewHolder();
            holder.tysdkn_gift_number_tv = (TextView) convertView.findViewById(Ry.id.tysdkn_gift_number_tv);
            holder.tysdkn_tv_gift_name = (TextView) convertView.findViewById(Ry.id.tysdkn_tv_gift_name);
            holder.tysdkn_tv_gift_desc = (TextView) convertView.findViewById(Ry.id.tysdkn_tv_gift_desc);
            holder.tysdkn_ll_gift_info = (LinearLayout) convertView.findViewById(Ry.id.tysdkn_ll_gift_info);
            holder.tysdkn_recharge_gift_tv = (TextView) convertView.findViewById(Ry.id.tysdkn_recharge_gift_tv);
            holder.tysdkn_layout_item_gift_rv = (RelativeLayout) convertView.findViewById(Ry.id.tysdkn_layout_item_gift_rv);
            holder.tysdkn_bt_gift_center = (Button) convertView.findViewById(Ry.id.tysdkn_bt_gift_center);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyGiftListBean.DatalistBean datalistBean = dataList.get(position);
        // getView runs only when getCount is above 0, so index 0 exists here.
        myGiftAdapterIsRechargeGift = dataList.get(0).getIs_recharge_gift() == 1; // 列表里有充值礼包时它排在第一个
        holder.tysdkn_gift_number_tv.setText("有效期: " + datalistBean.getEnd_time());
        holder.tysdkn_gift_number_tv.setTextColor(Color.parseColor("#111111"));
        // Hidden first so a recycled row does not keep an earlier row's label; the branches below
        // show it again when needed.
        holder.tysdkn_recharge_gift_tv.setVisibility(View.GONE);
        holder.tysdkn_tv_gift_name.setText(datalistBean.getTitle());
        holder.tysdkn_tv_gift_desc.setText(datalistBean.getContent());
        holder.tysdkn_bt_gift_center.setText("使用");

        // Fresh params on each bind; these margins are raw pixels, while the label sizes below are
        // scaled by density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 20;
        params.rightMargin = 20;

        float density = mContext.getResources().getDisplayMetrics().density;
                if (datalistBean.getIs_recharge_gift() == 1){
                    if(datalistBean.isShowLable()){
                        holder.tysdkn_recharge_gift_tv.setVisibility(View.VISIBLE);
                        holder.tysdkn_recharge_gift_tv.setBackgroundResource(Ry.drawable.tysdkn_recharge_gift);
                        myGiftAdapterIsRechargeGift = true;
                        // Label is 70 by 24 scaled with rounding: at density 3.0, 70*3+0.5 = 210.5
                        // gives 210 px and 24*3+0.5 = 72.5 gives 72 px.
                        LinearLayout.LayoutParams params_fir = new LinearLayout.LayoutParams((int) (70 * density + 0.5f), (int) (24 * density + 0.5f));
                        params_fir.topMargin = 20;
                        params_fir.bottomMargin = 20;
                        holder.tysdkn_recharge_gift_tv.setLayoutParams(params_fir);
                    }else{
                            holder.tysdkn_recharge_gift_tv.setVisibility(View.GONE);
                            params.topMargin = 20;
                            params.bottomMargin = 20;
                    }
                }else {
                    if (datalistBean.isShowLable()){
                        holder.tysdkn_recharge_gift_tv.setVisibility(View.VISIBLE);
                        holder.tysdkn_recharge_gift_tv.setBackgroundResource(Ry.drawable.tysdkn_ordinary_gift);
                        // When the list has no recharge gift, the ordinary label gets a 30 px
                        // bottom margin; otherwise it gets no margins.
                        if (!myGiftAdapterIsRechargeGift){
                            LinearLayout.LayoutParams params_sec = new LinearLayout.LayoutParams((int) (70 * density + 0.5f), (int) (24 * density + 0.5f));
                            params_sec.bottomMargin = 30;
                            holder.tysdkn_recharge_gift_tv.setLayoutParams(params_sec);
                        } else {
                            holder.tysdkn_recharge_gift_tv.setLayoutParams(new LinearLayout.LayoutParams((int) (70 * density + 0.5f), (int) (24 * density + 0.5f)));
                        }
                    }else {
                            holder.tysdkn_recharge_gift_tv.setVisibility(View.GONE);
                            params.topMargin = 20;
                    }
                }
        holder.tysdkn_layout_item_gift_rv.setLayoutParams(params);
        // The listener is replaced on every bind so it always shows this row's code.
        holder.tysdkn_bt_gift_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = datalistBean.getCode();
                Dialogs.showDialog_code(mContext,"礼包码", "", "复制礼包码",code, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
        holder.tysdkn_ll_gift_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://sdk3.gamesdk.example/gift/details.html" + "?gift_id=" + datalistBean.getGift_id();
                TYEvent.getDefault().post(new ReceiveEvent(url,datalistBean.getTitle()));
            }
        });
        return convertView;
    }

    /**
     * Same set of child views as the gift list's holder, looked up from the shared row layout.
     */
    class ViewHolder{
        TextView tysdkn_gift_number_tv, tysdkn_tv_gift_desc, tysdkn_tv_gift_name,tysdkn_recharge_gift_tv;
        Button tysdkn_bt_gift_center;
        LinearLayout tysdkn_ll_gift_info;
        RelativeLayout tysdkn_layout_item_gift_rv;
    }
}
