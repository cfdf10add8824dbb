package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYEvent.ThreadMode;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.event.PayPasswordEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.Ry;

/**
 * 密码管理: 设置或修改支付密码 (网页), 开关小额免密支付
 */
public class PasswordManageFragment extends NewBaseF {

    private TextView tysdkn_password_manage_set_tv;
    private CheckBox tysdkn_password_manage_free_cb;

    public PasswordManageFragment() {
        super(null);
    }

    public PasswordManageFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static PasswordManageFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        PasswordManageFragment fragment = new PasswordManageFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_password_manage, null, false);
        tysdkn_password_manage_set_tv = (TextView) view.findViewById(Ry.id.tysdkn_password_manage_set_tv);
        tysdkn_password_manage_free_cb = (CheckBox) view.findViewById(Ry.id.tysdkn_password_manage_free_cb);
        view.findViewById(Ry.id.tysdkn_password_manage_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        tysdkn_password_manage_set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TYAppService.sNewInitSdkBean == null || TextUtils.isEmpty(TYAppService.sNewInitSdkBean.getpaypassword)) {
                    return;
                }
                String url = TYAppService.sNewInitSdkBean.getpaypassword + "?issdk=1";
                onJump(WebViewFragment.newInstance(url, tysdkn_password_manage_set_tv.getText().toString(), onFragJumpListener), WebViewFragment.TAG, url);
            }
        });
        tysdkn_password_manage_free_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tysdkn_password_manage_free_cb.isChecked()) {
                    setPasswordFree("0", "");
                    return;
                }
                // 开启免密先验证支付密码
                if (TYAppService.hassetpaypassword == 0) {
                    show("请先设置支付密码");
                    tysdkn_password_manage_free_cb.setChecked(false);
                    return;
                }
                Dialogs.showTYPayPassDialog(getActivity(), "", false, new PayPassCallBack() {
                    @Override
                    public void pay(String password) {
                        setPasswordFree("1", password);
                    }

                    @Override
                    public void forget() {
                        tysdkn_password_manage_free_cb.setChecked(false);
                        TYEvent.getDefault().post(new ForgetPassEvent());
                    }

                    @Override
                    public void close() {
                        tysdkn_password_manage_free_cb.setChecked(false);
                    }
                });
            }
        });
        showState();
        return view;
    }

    private void showState() {
        tysdkn_password_manage_set_tv.setText(TYAppService.hassetpaypassword == 0 ? "设置支付密码" : "修改支付密码");
        tysdkn_password_manage_free_cb.setChecked(TYAppService.pay_pwd_free == 1);
    }

    private void setPasswordFree(final String flag, String password) {
        NetHandler.getPayPasswordFree(flag, password, new NewNetCallBack<String>() {
            @Override
            public void onFail(OnetError error) {
                show(error.getMsg());
                showState();
            }

            @Override
            public void onSuccess(String result) {
                TYAppService.pay_pwd_free = "1".equals(flag) ? 1 : 0;
                TYAppService.isNoSecret = TYAppService.pay_pwd_free == 1;
                show("设置成功");
                showState();
            }
        });
    }

    /**
     * 网页里设置了支付密码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayPasswordEvent event) {
        showState();
    }

    @Override
    void onScreenOrientationChange(boolean isHorizontal) {

    }
}
