/*
 * Drives the floating menu panel: it fills a header with the logged-in user's avatar, nickname and
 * balance from static fields on TYAppService, then loads quick-action icons from the network into
 * a list that FloatAdapter renders in a grid. Taps on grid items come back through onClick with a
 * numeric id, which picks the SDK screen, web page or game activity to open. All view lookups
 * happen once, in initView, when the handler is constructed.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.tysdk.adapter.FloatAdapter;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.QuickIconListBean;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.fragment.ActionFragment;
import com.sdk.tysdk.fragment.AddIDFragment;
import com.sdk.tysdk.fragment.CurrentGameFragment;
import com.sdk.tysdk.fragment.PayTyFragment;
import com.sdk.tysdk.fragment.RechargeDiscountFra;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.run.OpenUIRun;
import com.sdk.tysdk.ui.FloatWindowView;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.view.ImageViewPlus;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FloatLayoutHandler implements FloatAdapter.ItemClick {
    /**
     * Context used to launch screens, toasts and the web view for as long as this handler lives.
     */
    private Activity mActivity;

    public FloatLayoutHandler(View root, Activity act) {
        this.mActivity = act;
        initView(root);
    }

    private FloatAdapter adapter;
    /**
     * Backing list shared with the adapter; initData changes it in place and then notifies the
     * adapter, so the instance must not be replaced once the adapter holds it.
     */
    private List<QuickIconListBean.ListBean> datas;

    /**
     * Fetches the quick-icon list asynchronously; on failure nothing changes and the grid keeps
     * its current, initially empty, contents.
     */
    private void initData() {
        NetHandler.getQuickIconList(new NewNetCallBack<QuickIconListBean>() {
            @Override
            public void onFail(OnetError error) {

            }

            @Override
            public void onSuccess(QuickIconListBean result) {
                try {
                    // Clearing first makes a repeated fetch replace entries rather than append
                    // them, and an empty response leaves the grid empty.
                    datas.clear();
                    if (result.getList().size() > 0) {
                        datas.addAll(result.getList());
                        // Drops every item whose title equals the fixed string; i is decremented
                        // after a removal because the next item shifts into index i, e.g. with
                        // matches at 1 and 2, removing 1 moves the old 2 into slot 1 and i-- makes
                        // the loop check it again.
                        for (int i = 0; i < datas.size(); i++) {
                            if (datas.get(i).getTitle().equals("超V会员")) {
                                datas.remove(datas.get(i));
                                i--;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void initView(View root) {
        ImageViewPlus user_img = (ImageViewPlus) root.findViewById(Ry.id.tysdkn_user_img);
        final TextView nick_name = (TextView) root.findViewById(Ry.id.tysdkn_tv_mine_nick_name);
        RelativeLayout float_layout = (RelativeLayout) root.findViewById(Ry.id.tysdkn_float_layout_rl);
        TextView yubiTv = (TextView) root.findViewById(Ry.id.tysdkn_yubi_tv);
        float_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses any open SDK dialog, then posts OpenUIRun through a main-looper
                // Handler so it runs on the UI thread after this click finishes.
                Dialogs.cleanDialog();
                Handler uiHandler = new Handler(Looper.getMainLooper());
                //在主线程中使用该handler
                uiHandler.post(new OpenUIRun(mActivity));
            }
        });
        TYUserInfo userinfo = TYAppService.tyuserinfo;
        // Without a logged-in user the floating window is hidden and setup stops here: no avatar,
        // balance, grid adapter or icon fetch.
        if (userinfo == null) {
            FloatWindowView.getInstance(mActivity).setVisibility(View.GONE);
            return;
        } else {
            FloatWindowView.getInstance(mActivity).setVisibility(View.VISIBLE);

        }
        String user = userinfo.getAvatar();
        // A non-empty avatar URL is loaded over the network; otherwise a bundled placeholder
        // drawable is shown.
        if (!TextUtils.isEmpty(user)) {
            HttpUtils.onNetAcition(user_img, user, 2);
        } else {
            user_img.setImageResource(Ry.drawable.tysdkn_center_usercenter_fg);
        }
        nick_name.setText(userinfo.getNickname());
        BigDecimal amount = TYAppService.usertyb;
        // With no cached balance the label keeps the text from the layout.
        if (amount != null) {
            yubiTv.setText("宇币: " + amount.toString());
        }
        GridView gridView = (GridView) root.findViewById(Ry.id.tysdkn_float_layout_gv);
        // The list exists before initData so the callback has something to fill, and the adapter
        // wraps this same instance.
        datas = new ArrayList<>();
        initData();
        adapter = new FloatAdapter(mActivity, datas, this);
        gridView.setAdapter(adapter);

    }

    @Override
    public void onClick(int id, String gameID, String pkg) {
        // Every id except 5 clears open dialogs first; 5 only shows a toast, so the current panel
        // stays up. Ids outside 1 to 8 clear dialogs and do nothing else.
        if (id != 5) {
            Dialogs.cleanDialog();
        }
        switch (id) {
            case 1://实名认证
                TYActivity.newInstanceSwitchFrg(mActivity, AddIDFragment.TAG, "");
                break;

            case 2:
                TYActivity.newInstanceSwitchFrg(mActivity, CurrentGameFragment.TAG, "");
                break;
            case 3://充值
                TYActivity.newInstanceSwitchFrg(mActivity, PayTyFragment.TAG, "");
                break;
            case 4://折扣充区
                // Same host fragment tag as case 2, with the third argument naming the sub-page to
                // show inside it.
                TYActivity.newInstanceSwitchFrg(mActivity, CurrentGameFragment.TAG, RechargeDiscountFra.TAG);
                break;
            case 5:
                Toast.makeText(mActivity, "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case 6://积分兑换
                // Both static flags are reset before the page opens; its URL comes from the init
                // config bean and the session token is passed along.
                TYAppService.isYub = false;
                TYAppService.isBindPhone = false;
                Dialogs.showWebview(mActivity, "", TYAppService.sNewInitSdkBean.tips_integral, TYAppService.token);
                break;
            case 7://活动中心
                TYActivity.newInstanceSwitchFrg(mActivity, CurrentGameFragment.TAG, ActionFragment.TAG);
                break;
            case 8:
                // The only case that uses gameID and pkg, handing both to TYActivity.newInstance.
                TYActivity.newInstance(mActivity, gameID, pkg);
                break;
        }
    }
}
