/*
 * Binds a list of available gifts to rows showing title, description, remaining count, an optional
 * recharge or ordinary label and one action button. The button's text and action depend on the
 * gift state: already claimed, none left, claim through the platform app, or claim here via
 * getGift. A successful claim shows the code in a dialog and posts a NewGiftEvent. It also records
 * the gift in preferences under the gift id plus TYAppService.small_mem_id, which getView checks
 * so the row reads as claimed. Tapping the info area posts a ReceiveEvent with the gift's detail
 * page and title.
 */
package com.sdk.tysdk.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.GiftListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.StartAppJson;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.NewGiftEvent;
import com.sdk.tysdk.event.ReceiveEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;

public class NewGiftAdapter extends BaseAdapter {
    /**
     * Set true once a labelled recharge gift row has been bound, and never set back to false.
     * Every labelled ordinary row bound after that gets the same label size and top margin.
     */
    private boolean giftAdapterIsRechargeGift;
    /**
     * Row source held by reference; getCount reads its size on each call.
     */
    private ArrayList<GiftListBean.DatalistBean> dataList;
    private LayoutInflater mInflater;
    private Activity mContext;

    public NewGiftAdapter(Activity context, ArrayList<GiftListBean.DatalistBean> dataList) {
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
        // View-holder reuse: child lookups happen only when a new row is inflated, and recycled
        // rows reuse the tagged holder, so each field set below must be set again on each bind.
        if (convertView == null) {
            convertView = View.inflate(mContext, Ry.layout.tysdkn_item_get_gift, null);
            holder = new ViewHolder();
            holder.tysdkn_gift_number_tv = (TextView) convertView.findViewById(Ry.id.tysdkn_gift_number_tv);
            holder.tysdkn_bt_gift_center = (Button) convertView.findViewById(Ry.id.tysdkn_bt_gift_center);
            holder.tysdkn_tv_gift_name = (TextView) convertView.findViewById(Ry.id.tysdkn_tv_gift_name);
            holder.tysdkn_tv_gift_desc = (TextView) convertView.findViewById(Ry.id.tysdkn_tv_gift_desc);
            holder.tysdkn_ll_gift_info = (LinearLayout) convertView.findViewById(Ry.id.tysdkn_ll_gift_info);
            holder.tysdkn_layout_item_gift_rv = (RelativeLayout) convertView.findViewById(Ry.id.tysdkn_layout_item_gift_rv);
            holder.tysdkn_recharge_gift_tv = (TextView) convertView.findViewById(Ry.id.tysdkn_recharge_gift_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GiftListBean.DatalistBean datalistBean = dataList.get(position);
        // Fresh params on each bind so margins from an earlier row do not carry over; these
        // margins are raw pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params .leftMargin = 20;
        params.rightMargin = 20;
        holder.tysdkn_tv_gift_name.setText(datalistBean.getTitle());
        holder.tysdkn_tv_gift_desc.setText(datalistBean.getContent());
        holder.tysdkn_gift_number_tv.setText(Html.fromHtml("<font color='#666666'>" + "剩余数量: " + "</font>" + "<font color=\"#30B8FF\">" + datalistBean.getRemain() + "</font>"));
        // Converts dp to px with rounding: at density 2.0, 70 gives (int)140.5 = 140 px and 24
        // gives (int)48.5 = 48 px.
        float density = mContext.getResources().getDisplayMetrics().density;
        if (datalistBean.getIs_recharge_gift() == 1) {
            if (datalistBean.isShowLable()) {
                giftAdapterIsRechargeGift = true;
                holder.tysdkn_recharge_gift_tv.setVisibility(View.VISIBLE);
                holder.tysdkn_recharge_gift_tv.setBackgroundResource(Ry.drawable.tysdkn_recharge_gift);
                LinearLayout.LayoutParams params_fir = new LinearLayout.LayoutParams((int) (70 * density + 0.5f), (int) (24 * density + 0.5f));
                params_fir.topMargin = 30;
                holder.tysdkn_recharge_gift_tv.setLayoutParams(params_fir);
            } else {
                holder.tysdkn_recharge_gift_tv.setVisibility(View.GONE);
                // With no label, the row itself takes a 20 px top margin instead.
                params.topMargin = 20;
            }
        } else {
            if (datalistBean.isShowLable()) {
                holder.tysdkn_recharge_gift_tv.setVisibility(View.VISIBLE);
                holder.tysdkn_recharge_gift_tv.setBackgroundResource(Ry.drawable.tysdkn_ordinary_gift);
                if (giftAdapterIsRechargeGift) {
                    LinearLayout.LayoutParams params_sec = new LinearLayout.LayoutParams((int) (70 * density + 0.5f), (int) (24 * density + 0.5f));
                    params_sec.topMargin = 30;
                    holder.tysdkn_recharge_gift_tv.setLayoutParams(params_sec);
                }

            } else {
                holder.tysdkn_recharge_gift_tv.setVisibility(View.GONE);
                params.topMargin = 20;
            }
        }
        holder.tysdkn_layout_item_gift_rv.setLayoutParams(params);

        // Claimed if the server marks it, or if a local flag was saved by a past successful claim;
        // for gift 12 and member 34 the key is "12&34". A disabled button takes no clicks, so a
        // listener left from a recycled row does not fire.
        if ((datalistBean.getHasgetgift() != null && !TextUtils.isEmpty(datalistBean.getHasgetgift())) || PreferencesUtils.getBoolean(mContext, datalistBean.getGift_id() + "&" + TYAppService.small_mem_id)) {
            holder.tysdkn_bt_gift_center.setText("已领取");
            holder.tysdkn_bt_gift_center.setEnabled(false);
        } else {
            // Zero or negative stock turns the button into a link that posts a ReceiveEvent for a
            // fixed service page.
            if (datalistBean.getRemain() <= 0) {
                holder.tysdkn_bt_gift_center.setText("淘号");
                holder.tysdkn_bt_gift_center.setEnabled(true);
                holder.tysdkn_bt_gift_center.setBackgroundResource(Ry.drawable.tysdkn_button_yuanjiao_selector);
                holder.tysdkn_bt_gift_center.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TYEvent.getDefault().post(new ReceiveEvent("http://sdk3.gamesdk.example/service/run.html",datalistBean.getTitle()));
                    }
                });
            } else {
                // App-only gifts are claimed in the platform app: the click builds a StartAppJson
                // with the game id and user id and hands it to AppUtils.newOpenApp.
                if (datalistBean.getApp_only() == 1) {
                    holder.tysdkn_bt_gift_center.setText("平台领取");
                    holder.tysdkn_bt_gift_center.setEnabled(true);
                    holder.tysdkn_bt_gift_center.setBackgroundResource(Ry.drawable.tysdkn_gift_platform_bg);
                    holder.tysdkn_bt_gift_center.setTextColor(Color.parseColor("#30B8FF"));
                    holder.tysdkn_bt_gift_center.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StartAppJson startAppJson = new StartAppJson();
                            startAppJson.setActivity("gamePackage");
                            // Integer.parseInt throws NumberFormatException if TYAppService.appid
                            // is not a decimal number.
                            startAppJson.setGame_id(Integer.parseInt(TYAppService.appid));
                            startAppJson.setUid(""+ TYAppService.tyuserinfo.getUid());
                            String json = JsonUtil.parseBeanToJson(startAppJson);
                            AppUtils.newOpenApp(mContext, json);
                        }
                    });
                } else {
                    holder.tysdkn_bt_gift_center.setEnabled(true);
                    holder.tysdkn_bt_gift_center.setText("立即领取");
                    holder.tysdkn_bt_gift_center.setTextColor(Color.parseColor("#ffffff"));
                    holder.tysdkn_bt_gift_center.setBackgroundResource(Ry.drawable.tysdkn_gift_blue_bg);
                    holder.tysdkn_bt_gift_center.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getGift(datalistBean);
                        }
                    });
                }
            }
        }

        // Set on every bind so a recycled row always opens the current gift's detail page.
        holder.tysdkn_ll_gift_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://sdk3.gamesdk.example/gift/details.html" + "?gift_id="+datalistBean.getGift_id();
                TYEvent.getDefault().post(new ReceiveEvent(url,datalistBean.getTitle()));
            }
        });
        return convertView;
    }

    /**
     * Claims the gift with the current session token. On failure only a toast with the server
     * message is shown and nothing is stored. On success the response's code field is shown in a
     * dialog, a NewGiftEvent is posted, and the local claimed flag is written so the row shows as
     * claimed on its next bind.
     */
    private void getGift(final GiftListBean.DatalistBean datalistBean) {
        NetHandler.getGift(datalistBean.getGift_id(), TYAppService.token, new NewNetCallBack<String>() {
            @Override
            public void onFail(OnetError error) {
                Toast.makeText(mContext,error.getMsg(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                String code = JsonUtil.getFieldValue(result, "code");
                Dialogs.showDialog_code(mContext,  "领取成功", "礼包码：", "复制礼包码", code, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                TYEvent.getDefault().post(new NewGiftEvent());
                // Same key format as the check in getView; the two must stay in step or claimed
                // rows would show the claim button again.
                PreferencesUtils.putBoolean(mContext,true, datalistBean.getGift_id() + "&" + TYAppService.small_mem_id);
            }
        });
    }


    /**
     * Caches row child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView tysdkn_gift_number_tv, tysdkn_tv_gift_desc, tysdkn_tv_gift_name, tysdkn_recharge_gift_tv;
        Button tysdkn_bt_gift_center;
        LinearLayout tysdkn_ll_gift_info;
        RelativeLayout tysdkn_layout_item_gift_rv;
    }
}
