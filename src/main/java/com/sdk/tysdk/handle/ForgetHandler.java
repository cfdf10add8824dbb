/*
 * Wires up the password-reset dialog: one button requests a verification code and starts a
 * 60-second resend lockout, another validates the form and submits the new password. Both requests
 * go through NetHandler and every outcome is reported as a toast via show. After a successful
 * reset, or when the back control is pressed, the optional close listener is invoked with a null
 * view, so that listener must not rely on its argument.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Ry;

public class ForgetHandler {
    View mRoot;
    Activity mActivity;
    /**
     * Supplied by the caller to dismiss the dialog; may be null, in which case closing is simply
     * skipped.
     */
    private View.OnClickListener mCloseListener;
    /**
     * Send-code button, also the view the countdown relabels and locks.
     */
    private Button mSend;

    public ForgetHandler(View root, Activity act, View.OnClickListener closeListener) {
        this.mRoot = root;
        this.mActivity = act;
        this.mCloseListener = closeListener;
        init();
    }

    /**
     * Submits the reset; the failure callback casts its argument to OnetError, so NetHandler must
     * report failures with that type.
     */
    private void bind(String phone, String account, String pwd1, String code) {
        NetHandler.bindNewPWD(phone, account, pwd1, code, new NetCallBack() {
            @Override
            public <T> void onInitFail(T t) {
                String msg = ((OnetError) t).getMsg();
                show("找回密码失败 " + msg);
            }

            @Override
            public <T> void onInitSuccess(T t) {
                show("找回密码成功 ");
                if (mCloseListener != null) {
                    mCloseListener.onClick(null);
                }
            }
        });
    }

    private void init() {
        mSend = (Button) mRoot.findViewById(Ry.id.tysdkn_dialog_forget_b1);
        mRoot.findViewById(Ry.id.tysdkn_dialog_forget_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCloseListener != null) {
                            mCloseListener.onClick(null);
                        }
                    }
                }
        );
        // The field held in phone is read as the account by both buttons, while
        // tysdkn_dialog_phone_et holds the phone number or email that the code is sent to.
        final EditText phone = (EditText) mRoot.findViewById(Ry.id.tysdkn_dialog_forget_input1);
        final EditText pwd1 = (EditText) mRoot.findViewById(Ry.id.tysdkn_dialog_forget_input2);
        pwd1.setHint(TYAppService.password_tips);
        final EditText pwd2 = (EditText) mRoot.findViewById(Ry.id.tysdkn_dialog_forget_input3);
        final EditText sms = (EditText) mRoot.findViewById(Ry.id.tysdkn_dialog_forget_input4);
        final EditText tysdkn_dialog_phone_et = (EditText) mRoot.findViewById(Ry.id.tysdkn_dialog_phone_et);
        mRoot.findViewById(Ry.id.tysdkn_dialog_forget_b2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = phone.getText().toString().trim();
                String p1 = pwd1.getText().toString().trim();
                String p2 = pwd2.getText().toString().trim();
                String s = sms.getText().toString().trim();

                // Checks run in this order and stop at the first problem, so each tap shows at
                // most one toast; the two passwords must match exactly after trimming.
                if (TextUtils.isEmpty(account)) {
                    show("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    show("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(p1)) {
                    show("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(p2)) {
                    show("请再次输入新密码");
                    return;
                }
                if (!TextUtils.equals(p2, p1)) {
                    show("2次密码不一致");
                    return;
                }
                // Arguments go to bind in the order destination, account, new password, code.
                bind(tysdkn_dialog_phone_et.getText().toString(), account, p1, s);
            }
        });
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the destination and the account are required before a code is requested.
                String phones = tysdkn_dialog_phone_et.getText().toString().trim();
                if (TextUtils.isEmpty(phones)) {
                    show("请输入手机号或邮箱");
                    return;
                }
                String account = phone.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    show("请输入账号");
                    return;
                }
                send(phones, account);
            }
        });
    }

    private void send(String phones, String account) {
        // The second argument is a fixed template identifier passed through unchanged; on failure
        // the server message is shown when present, otherwise a generic one.
        NetHandler.SendMsg(account, "SMS_25920210", phones, new NewNetCallBack<String>() {
            @Override
            public void onFail(OnetError error) {
                if (error != null) {
                    show(error.getMsg());
                } else {
                    show("验证码发送失败");
                }
            }

            @Override
            public void onSuccess(String result) {
                // The lockout starts only after the server accepts the request, so a failed send
                // leaves the button usable.
                timecount.start();
                show("验证码发送成功");
            }
        });
    }

    /**
     * 60000 ms in total with a tick every 1000 ms; one timer instance is reused for each resend.
     */
    private TimeCount timecount = new TimeCount(60 * 1000, 1000);

    private class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the button so a new code can be requested.
            mSend.setText("重新发送");
            mSend.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mSend.setClickable(false);
            // Integer division drops the remainder, e.g. 45300 ms left shows 45; the button stays
            // unclickable until onFinish.
            mSend.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Package-private helper that routes every message through AppUtils.show with this dialog's
     * activity.
     */
    void show(String msg) {
        AppUtils.show(mActivity, msg);
    }

}
