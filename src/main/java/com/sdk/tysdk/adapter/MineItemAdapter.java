/*
 * Feeds a grid of at most eight user-center entries, built from the shared init data in
 * TYAppService and the current user's info. getMineIconInfo turns each configured main item into a
 * MineIconInfo. It fills status text for the phone-binding and real-name entries and stores the
 * binding entry's URL and title back into TYAppService. getView rebuilds that whole list on each
 * call, inflates a new cell, takes the entry at the position and sizes icon and badge by
 * orientation. While TYAppService.sNewInitSdkBean is null, getCount returns 0 and nothing is
 * shown.
 */
package com.sdk.tysdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.MineIconInfo;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewMainItemBean;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心适配器
 */

public class MineItemAdapter extends BaseAdapter {

    /**
     * Used to inflate cells and to convert sizes through DimensionUtil; held for the adapter's
     * lifetime.
     */
    private Context mContext;

    private static final String MIDDLESTAR = "1****************1";
    private static final String ALLSTAR = "******************";

    public MineItemAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * True only when init data exists and its indexconfig list has at least one entry.
     */
    private boolean isNet() {
        if (TYAppService.sNewInitSdkBean == null) {
            return false;
        }
        List<NewInitSdkBean.IndexconfigBean> list = TYAppService.sNewInitSdkBean.indexconfig;
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        // Without init data there is nothing to show, so the grid is empty.
        if (TYAppService.sNewInitSdkBean == null) {
            return 0;
        }
        // Caps the grid at eight cells even when more items are configured; with ten items, only
        // positions 0 to 7 are asked for.
        return Math.min(8, getMineIconInfo().size());
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    /**
     * Builds one MineIconInfo per configured main item, in order, so list index equals grid
     * position. Returns a fresh empty list when init data is missing or the item list is empty.
     * Each call reads the current TYAppService.tyuserinfo, so status texts follow the latest user
     * state.
     */
    public List<MineIconInfo> getMineIconInfo() {
        List<MineIconInfo> result = new ArrayList<>(8);
        if (TYAppService.sNewInitSdkBean == null) {
            return new ArrayList<>();
        }

        List<NewMainItemBean> new_main_item = TYAppService.sNewInitSdkBean.getNew_main_item();
        if (new_main_item.size() == 0) {
            return new ArrayList<>();
        }
        // User info is read only for the phone-binding and real-name entries below.
        TYUserInfo userInfo = TYAppService.tyuserinfo;
        for (int i = 0; i < new_main_item.size(); i++) {
            NewMainItemBean mainItem = new_main_item.get(i);
            if (mainItem.getTitle().equals("绑定手机")) {
                // Side effect: each build stores the binding entry's URL and title in shared
                // static fields that other code can read.
                TYAppService.bindPhoneUrl = mainItem.getUrl();
                TYAppService.bindPhoneTitle = mainItem.getTitle();
            }
            MineIconInfo mineIconInfo = new MineIconInfo();
            mineIconInfo.setUrl(mainItem.getImg());
            mineIconInfo.setFeatureName(mainItem.getTitle()); // 功能标题显示
            // Carries the item's integral value; getView shows the badge image only when it is
            // above 0.
            mineIconInfo.setNew_main_item(mainItem.getIntegral());
            if ("绑定手机".equals(mainItem.getTitle())) {
                String phone = userInfo.getPhone();
                if (!TextUtils.isEmpty(phone)) {
                    mineIconInfo.setAlertMessage("已绑定");// 通过用户信息判断手机是否绑定，决定显示的tiltle
                } else {
                    mineIconInfo.setAlertMessage("未绑定"); // 通过用户信息判断手机是否绑定，决定显示的tiltle
                }
                mineIconInfo.setRightIconShow(true);
                mineIconInfo.setRightIconUrl(Ry.drawable.tysdkn_send_credits);
            } else if ("实名认证".equals(mainItem.getTitle())) {
                // Real values 0 to 3 each map to a status text; any other value leaves the alert
                // message unset, so the cell keeps its layout text.
                switch (userInfo.getReal()) {
                    case 0:
                        mineIconInfo.setAlertMessage("未认证");  // 通过用户信息判断认证状态
                        break;
                    case 1:
                        mineIconInfo.setAlertMessage("已认证"); // 通过用户信息判断认证状态
                        break;
                    case 2:
                        mineIconInfo.setAlertMessage("认证审核中");  // 通过用户信息判断认证状态
                        break;
                    case 3:
                        mineIconInfo.setAlertMessage("认证失败");  // 通过用户信息判断认证状态
                        break;
                }
                mineIconInfo.setRightIconShow(true);
                mineIconInfo.setRightIconUrl(Ry.drawable.tysdkn_send_credits);
            }
            result.add(mineIconInfo);
        }

        return  result;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View convertView;
        // A new cell is inflated for every position; the recycled view argument is not reused.
        convertView = LayoutInflater.from(mContext).inflate(Ry.layout.tysdkn_fragment_mine_gridview_item, null, false);
        // The list is rebuilt here for each cell, so the position must be below its size; the cap
        // of eight in getCount keeps requested positions within the first eight entries.
        List<MineIconInfo> result = getMineIconInfo();
        ImageView mImageView = (ImageView) convertView.findViewById(Ry.id.tysdkn_img_game_icon);
        ImageView mNumber_ImageView = (ImageView) convertView.findViewById(Ry.id.tysdkn_img_send_credits_id);
        TextView mAppName_textView = (TextView) convertView.findViewById(Ry.id.tysdkn_text_feature_name_id);
        TextView mAppRecommended_textView = (TextView) convertView.findViewById(Ry.id.tysdkn_text_alert_name_id);
        final TextView messageNumber = (TextView)convertView.findViewById(Ry.id.text_number_id);

        MineIconInfo mineIcon  = result.get(position);
        HttpUtils.onNetAcition(mImageView, mineIcon.getUrl(), 1);//网络请求图片url
        mAppName_textView.setText(mineIcon.getFeatureName());
        String alertMessage = mineIcon.getAlertMessage();
        // A null or empty message leaves the text view's layout default untouched.
        if (alertMessage != null && !"".equals(alertMessage)) {
            mAppRecommended_textView.setText(alertMessage);
        }
        // Makes the status line visible for the first four cells, positions 0 to 3; other cells
        // keep the visibility set in the layout.
        if (position <= 3) {
            mAppRecommended_textView.setVisibility(View.VISIBLE);
        }
        if (mineIcon.getNew_main_item() > 0) {
            mNumber_ImageView.setVisibility(View.VISIBLE);
        } else {
            mNumber_ImageView.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams image_right_layoutParams;
        RelativeLayout.LayoutParams item_layoutParams;
        // Landscape uses 10sp names and a 20 by 20 icon; portrait uses 12sp and 26 by 26. Both use
        // a 23 by 11 badge and a 67-tall cell, all passed through DimensionUtil.dip2px.
        if (AppUtils.isLand(mContext)){
              mAppName_textView.setTextSize(10);
              image_right_layoutParams = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(mContext, 23),
                      DimensionUtil.dip2px(mContext, 11));
              item_layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(mContext, 67));
              RelativeLayout.LayoutParams previous = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(mContext, 20), DimensionUtil.dip2px(mContext, 20));
              previous.addRule(RelativeLayout.CENTER_HORIZONTAL);
              mImageView.setLayoutParams(previous);

              // Negative pixel margins pull the badge up and left so it overlaps the icon's
              // top-right corner.
              image_right_layoutParams.setMargins(-15,-20,0,0);
        } else {
              mAppName_textView.setTextSize(12);
              image_right_layoutParams = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(mContext, 23),
                      DimensionUtil.dip2px(mContext, 11));
              item_layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(mContext, 67));
              RelativeLayout.LayoutParams previous = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(mContext, 26), DimensionUtil.dip2px(mContext, 26));
              previous.addRule(RelativeLayout.CENTER_HORIZONTAL);
              mImageView.setLayoutParams(previous);

              image_right_layoutParams.setMargins(-15,-15,0,0);
        }

        // Places the badge right of the icon before its negative margins shift it back over the
        // icon.
        image_right_layoutParams.addRule(RelativeLayout.RIGHT_OF, Ry.id.tysdkn_img_game_icon);
        RelativeLayout item = (RelativeLayout) convertView;
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setLayoutParams(item_layoutParams);
        mNumber_ImageView.setLayoutParams(image_right_layoutParams);
        mNumber_ImageView.setLayoutParams(image_right_layoutParams);

        // Only the phone-binding and real-name entries set this flag, so only they get the
        // send-credits drawable as badge background.
        if (mineIcon.isRightIconShow()){
            mNumber_ImageView.setBackgroundResource(mineIcon.getRightIconUrl());
        }

        // Entries without a title skip the message count check.
        if (mineIcon.getFeatureName() == null) {
            return convertView;
        }
        if ("我的消息".equals(mineIcon.getFeatureName())) {
           // A nonzero unread count is written on the message entry; at 0 the count view keeps its
           // layout visibility.
           final int message =  TYAppService.tyuserinfo.getMessage();
                if (message != 0 ) {
                    messageNumber.setVisibility(View.VISIBLE);
                    messageNumber.setText(message+"");
                }
        }
        return convertView;
    }

}
