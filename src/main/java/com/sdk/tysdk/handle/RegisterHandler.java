/*
 * Drives a phone registration form inside the given root view. The send button asks
 * NetHandler.sendRegisterCode for an SMS code and, on success, starts a 60-second countdown on
 * that button. The commit button checks phone, code and password, then calls
 * NetHandler.phoneRegiste. Success cancels the countdown and reports the "username" field of the
 * reply together with the typed password; the back button also cancels the countdown before
 * onBack.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;

/**
 * 手机号注册: 发送短信验证码, 填验证码和密码注册, 成功后回调服务端给的账号和密码
 */
public class RegisterHandler {
    private Activity mActivity;
    private View mRoot;
    private OnRegisterCallBack mCallBack;
    private TextView mSend;
    private EditText mPhone;
    private EditText mCode;
    private EditText mPwd;

    public RegisterHandler(Activity act, View root, OnRegisterCallBack callBack) {
        this.mActivity = act;
        this.mRoot = root;
        this.mCallBack = callBack;
        // timecount is already set when init runs, because field initializers run before the
        // constructor body.
        init();
    }

    private void init() {
        mPhone = (EditText) mRoot.findViewById(Ry.id.tysdkn_reg_phone_et);
        mCode = (EditText) mRoot.findViewById(Ry.id.tysdkn_reg_code_et);
        mPwd = (EditText) mRoot.findViewById(Ry.id.tysdkn_reg_pwd_et);
        // The password hint is read from TYAppService.password_tips once, when this handler is
        // built.
        mPwd.setHint(TYAppService.password_tips);
        mSend = (TextView) mRoot.findViewById(Ry.id.tysdkn_reg_send_code);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    show("请输入手机号码");
                    return;
                }
                // Only the phone field is checked before sending, because the code and password
                // are not needed yet.
                send(phone);
            }
        });
        mRoot.findViewById(Ry.id.tysdkn_reg_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhone.getText().toString().trim();
                String code = mCode.getText().toString().trim();
                String pwd = mPwd.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    show("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    show("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    show("请输入密码");
                    return;
                }
                registe(phone, code, pwd);
            }
        });
        mRoot.findViewById(Ry.id.tysdkn_reg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown so it does not keep changing the send button after onBack.
                timecount.cancel();
                mCallBack.onBack();
            }
        });
    }

    private void send(String phone) {
        NetHandler.sendRegisterCode(phone, new NewNetCallBack<String>() {
            @Override
            public void onFail(OnetError error) {
                show(error != null ? error.getMsg() : "验证码发送失败");
            }

            @Override
            public void onSuccess(String result) {
                // The countdown starts only after the server confirms the send, so a failed
                // request leaves the button usable.
                timecount.start();
                show("验证码发送成功");
            }
        });
    }

    /**
     * pwd is final so that the success callback can return exactly what the user typed.
     */
    private void registe(String phone, String code, final String pwd) {
        NetHandler.phoneRegiste(phone, code, pwd, new NewNetCallBack<String>() {
            @Override
            public void onFail(OnetError error) {
                // A null error only shows a generic toast; a real error goes to the caller to
                // handle, with no toast here.
                if (error == null) {
                    show("注册失败");
                    return;
                }
                mCallBack.onRegisteFail(error);
            }

            @Override
            public void onSuccess(String result) {
                timecount.cancel();
                mCallBack.onRegisteSucc(JsonUtil.getFieldValue(result, "username"), pwd);
            }
        });
    }

    /**
     * 60 000 ms in total, with a tick every 1 000 ms.
     */
    private TimeCount timecount = new TimeCount(60 * 1000, 1000);

    private class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mSend.setText("重新发送");
            mSend.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mSend.setClickable(false);
            // Integer division: 42 500 ms left shows "42秒". The button stays unclickable through
            // the ticks until onFinish restores it with the resend label.
            mSend.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    private void show(String msg) {
        AppUtils.show(mActivity, msg);
    }

    public interface OnRegisterCallBack {
        void onBack();

        void onRegisteSucc(String account, String password);

        void onRegisteFail(OnetError error);
    }
}
