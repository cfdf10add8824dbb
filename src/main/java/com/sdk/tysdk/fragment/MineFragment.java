/*
 * Shows the logged-in user's avatar, nickname, uid and three balance lines, plus a grid of
 * entries. Every displayed value comes from static fields on TYAppService. showUserInfo copies
 * them into the views, and loadMoney sends getpayaccount and calls showUserInfo again on success.
 * onCreateView displays the cached values first and then refreshes them. UpdateMineEvent,
 * MoneyRefreshEvent and PropertyChangeEvent each trigger the same refresh on the main thread. A
 * grid tap either posts a MainItemEvent or jumps to a named screen.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYEvent.ThreadMode;
import com.sdk.tysdk.adapter.MineItemAdapter;
import com.sdk.tysdk.bean.NewMainItemBean;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.event.MainItemEvent;
import com.sdk.tysdk.event.MoneyRefreshEvent;
import com.sdk.tysdk.event.PropertyChangeEvent;
import com.sdk.tysdk.event.UpdateMineEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.MineFragActionListener;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;

/**
 * 我的: 头像, 昵称, 余额与功能格子
 */
public class MineFragment extends NewBaseF {

    public static final String TAG = MineFragment.class.getSimpleName();
    /**
     * Set only by newInstance; the constructors leave it null.
     */
    private MineFragActionListener mineFragActionListener;
    private ImageView tysdkn_mine_avatar_iv;
    private TextView tysdkn_mine_nick_name_tv;
    private TextView tysdkn_mine_uid_tv;
    private TextView tysdkn_mine_yubi_tv;
    private TextView tysdkn_mine_coupon_tv;
    private TextView tysdkn_mine_integral_tv;
    private MineItemAdapter adapter;

    public MineFragment() {
        super(null);
    }

    public MineFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static MineFragment newInstance(MineFragActionListener mineFragActionListener, OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment(onFragJumpListener);
        fragment.mineFragActionListener = mineFragActionListener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_mine, null, false);
        tysdkn_mine_avatar_iv = (ImageView) view.findViewById(Ry.id.tysdkn_mine_avatar_iv);
        tysdkn_mine_nick_name_tv = (TextView) view.findViewById(Ry.id.tysdkn_mine_nick_name_tv);
        tysdkn_mine_uid_tv = (TextView) view.findViewById(Ry.id.tysdkn_mine_uid_tv);
        tysdkn_mine_yubi_tv = (TextView) view.findViewById(Ry.id.tysdkn_mine_yubi_tv);
        tysdkn_mine_coupon_tv = (TextView) view.findViewById(Ry.id.tysdkn_mine_coupon_tv);
        tysdkn_mine_integral_tv = (TextView) view.findViewById(Ry.id.tysdkn_mine_integral_tv);
        GridView tysdkn_mine_gv = (GridView) view.findViewById(Ry.id.tysdkn_mine_gv);

        tysdkn_mine_avatar_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar picking is handed to the listener given to newInstance.
                mineFragActionListener.photoSelect();
            }
        });
        adapter = new MineItemAdapter(getActivity());
        tysdkn_mine_gv.setAdapter(adapter);
        tysdkn_mine_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // url 为网页地址时打开网页, 否则为界面名 (TYFactory 的 TAG)
                NewMainItemBean item = TYAppService.sNewInitSdkBean.getNew_main_item().get(i);
                // Position i indexes TYAppService.sNewInitSdkBean's new_main_item list directly,
                // so the grid must show that list in the same order. The prefix test also matches
                // addresses that begin with https.
                if (item.getUrl() != null && item.getUrl().startsWith("http")) {
                    TYEvent.getDefault().post(new MainItemEvent(item.getTitle(), item.getUrl()));
                } else {
                    // Passes the url field as onJump's second argument, with a null fragment and
                    // an empty third argument.
                    onJump(null, item.getUrl(), "");
                }
            }
        });
        showUserInfo();
        // The cached values go up first, then the request refreshes them.
        loadMoney();
        return view;
    }

    private void showUserInfo() {
        TYUserInfo userInfo = TYAppService.tyuserinfo;
        // With no user yet, the views keep their layout defaults and the grid is not refreshed.
        if (userInfo == null) {
            return;
        }
        setAvatar(userInfo.getAvatar());
        tysdkn_mine_nick_name_tv.setText(userInfo.getNickname());
        tysdkn_mine_uid_tv.setText("ID: " + userInfo.getUid());
        // Each balance line is written only when its field is non-null, so a null leaves the
        // previous text in place.
        if (TYAppService.usertyb != null) {
            tysdkn_mine_yubi_tv.setText("宇币: " + TYAppService.usertyb.toString());
        }
        if (TYAppService.coupon_num != null) {
            tysdkn_mine_coupon_tv.setText("优惠券: " + TYAppService.coupon_num);
        }
        if (TYAppService.integral != null) {
            tysdkn_mine_integral_tv.setText("积分: " + TYAppService.integral);
        }
        // The grid is redrawn on every pass that finds a user.
        adapter.notifyDataSetChanged();
    }

    /**
     * 重新取余额后刷新
     */
    private void loadMoney() {
        // The reply's NewZJInfo is ignored: success only re-reads the TYAppService fields through
        // showUserInfo, and failure leaves the screen unchanged.
        NetHandler.getpayaccount(new NewNetCallBack<NewZJInfo>() {
            @Override
            public void onFail(OnetError error) {

            }

            @Override
            public void onSuccess(NewZJInfo info) {
                showUserInfo();
            }
        });
    }

    /**
     * A null or empty url shows the bundled default image; otherwise the image loads through
     * HttpUtils with 2 as the third argument.
     */
    public void setAvatar(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            tysdkn_mine_avatar_iv.setImageResource(Ry.drawable.tysdkn_center_usercenter_fg);
        } else {
            HttpUtils.onNetAcition(tysdkn_mine_avatar_iv, imgUrl, 2);
        }
    }

    /**
     * Each of these three handlers starts the same reload as onCreateView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateMineEvent event) {
        loadMoney();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MoneyRefreshEvent event) {
        loadMoney();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PropertyChangeEvent event) {
        loadMoney();
    }

    @Override
    void onScreenOrientationChange(boolean isHorizontal) {

    }
}
