/*
 * Binds a phone number to the logged-in account in two steps. The get-code button validates the
 * number and asks the server to send a verification code. The bind button then validates the
 * number and the code and submits both. Both steps need a non-empty TYAppService.token. When a
 * code request succeeds, a 120-second TimeCount disables the get-code button and shows the seconds
 * left, and onDestroyView cancels that timer.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;

import java.util.regex.Pattern;

public class BindPhoneFragment extends NewBaseF {

    public static final String TAG = BindPhoneFragment.class.getSimpleName();
    /**
     * Kept as a field because TimeCount's callbacks change its text, clickability and background.
     */
    private Button tysdkn_btn_get_code;
    TimeCount timeCount;
    /**
     * Accepts 11 digits: a three-digit prefix from the listed groups, then exactly eight more
     * digits. matches() requires the whole trimmed input to fit; for example, 13812345678 matches.
     */
    String regex = "^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$";

    public BindPhoneFragment() {
        super(null);
    }

    public BindPhoneFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    @Override
    void onScreenOrientationChange(boolean changeLand) {

    }

    private void initView(View view) {
        // Runs 120 * 1000 ms in total with a tick every 1000 ms. It is created here, so
        // onDestroyView relies on onCreateView having run first.
        timeCount = new TimeCount(120 * 1000, 1000);

        ImageView backView = (ImageView) view.findViewById(Ry.id.tysdkn_bind_phone_back);
        final EditText tysdkn_et_phone_number = view.findViewById(Ry.id.tysdkn_et_phone_number);
        final EditText tysdkn_et_code = view.findViewById(Ry.id.tysdkn_et_code);
        Button tysdkn_btn_bind_phone = view.findViewById(Ry.id.tysdkn_btn_bind_phone);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        tysdkn_btn_get_code = view.findViewById(Ry.id.tysdkn_btn_get_code);
        tysdkn_btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone number is checked here; the code field is not needed until
                // binding.
                final String phone = tysdkn_et_phone_number.getText().toString().trim();
                if (!isLegal(phone)) {
                    return;
                }
                // Both server calls need a logged-in session, so an empty token stops the request
                // and shows a prompt to log in again.
                if (TextUtils.isEmpty(TYAppService.token)) {
                    show("请重新登录后尝试操作！");
                    return;
                }
                NetHandler.sendMessage(phone, new NewNetCallBack<String>() {

                    @Override
                    public void onFail(OnetError error) {
                        show(error.getMsg());
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The countdown starts only when the response's status field is "1"; any
                        // other status leaves the button enabled and shows no message.
                        if (JsonUtil.getFieldValue(data, "status").equals("1")) {
                            show("发送中,请耐心等待！");
                            timeCount.start();
                        }
                    }
                });
            }
        });
        tysdkn_btn_bind_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = tysdkn_et_phone_number.getText().toString().trim();
                final String code = tysdkn_et_code.getText().toString().trim();
                // The two-argument isLegal reports the first failing check through show and
                // returns false.
                if (!isLegal(phone, code)) {
                    return;
                }
                if (TextUtils.isEmpty(TYAppService.token)) {
                    show("请重新登录后尝试操作！");
                    return;
                }
                NetHandler.bindPhone(phone, code, new NewNetCallBack<String>() {

                    @Override
                    public void onFail(OnetError error) {
                        show(error.getMsg());
                    }

                    @Override
                    public void onSuccess(String data) {
                        // Only success is announced; a status other than "1" gives no feedback.
                        if (JsonUtil.getFieldValue(data, "status").equals("1")) {
                            show("绑定成功");
                        }
                    }
                });
            }
        });
    }

    /**
     * An empty input and a regex mismatch each show their own message; true means the number can
     * be sent.
     */
    private boolean isLegal(String phone) {
        if (TextUtils.isEmpty(phone)) {
            show("手机号码不能为空！");
            return false;
        }
        if (!Pattern.compile(regex).matcher(phone).matches()) {
            show("逗我呢，请输入正确的手机号！");
            return false;
        }
        return true;
    }

    /**
     * Runs the phone check first, so the empty-code message appears only for a valid number.
     */
    private boolean isLegal(String phone, String code) {
        if (!isLegal(phone)) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            show("验证码不能为空");
            return false;
        }
        return true;
    }

    public static BindPhoneFragment newInstance(OnFragJumpListener onFragJumpListener) {

        Bundle args = new Bundle();
        BindPhoneFragment fragment = new BindPhoneFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_bind_phone, null, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the timer so onTick and onFinish no longer touch the get-code button after its
        // view is torn down.
        timeCount.cancel();
        super.onDestroyView();
    }

    /**
     * An inner class so its callbacks can reach the enclosing fragment's button. onTick keeps the
     * button unclickable while counting, and onFinish restores its label, clickability and
     * background.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tysdkn_btn_get_code.setText("重新发送");
            tysdkn_btn_get_code.setClickable(true);
            tysdkn_btn_get_code.setBackgroundResource(Ry.drawable.tysdkn_btn_yuanjiao_1);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tysdkn_btn_get_code.setClickable(false);
            // Integer division shows whole seconds; for example, 65400 ms left gives "65秒".
            tysdkn_btn_get_code.setText(millisUntilFinished / 1000 + "秒");
            tysdkn_btn_get_code.setBackgroundResource(Ry.drawable.tysdkn_button_yuanjiao_2);
        }
    }
}
