/*
 * A password-change screen for a logged-in user. Clicking the change button reads the old, new and
 * confirmation fields and validates them locally. It then checks that a session token exists and
 * only then sends the request through NetHandler.changePwd. A success response with status "1"
 * shows a confirmation and clears all three fields; a failure shows the error's message.
 */
package com.sdk.tysdk.fragment;

import android.os.Bundle;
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

public class ChangePasswordFragment extends NewBaseF {
    public static final String TAG = ChangePasswordFragment.class.getSimpleName();

    /**
     * Android recreates fragments through a public no-argument constructor, and such instances get
     * a null jump listener.
     */
    public ChangePasswordFragment() {
        super(null);
    }

    public ChangePasswordFragment(OnFragJumpListener mListener) {
        super(mListener);
    }

    private void initView(View view) {
        ImageView imageView= (ImageView) view.findViewById(Ry.id.tysdkn_change_password_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        // These are final so the anonymous click and network callbacks can read them and later
        // clear them.
        final EditText tysdkn_et_old_password= (EditText) view.findViewById(Ry.id.tysdkn_et_old_password);
        final EditText tysdkn_et_new_password= (EditText) view.findViewById(Ry.id.tysdkn_et_new_password);
        final EditText tysdkn_et_confirm_password= (EditText) view.findViewById(Ry.id.tysdkn_et_confirm_password);
        Button btn_change= (Button) view.findViewById(Ry.id.tysdkn_btn_change_password);
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means input made only of spaces counts as empty in isLegal, and
                // surrounding spaces are never sent.
                final String oldPassword=tysdkn_et_old_password.getText().toString().trim();
                final String newPassword=tysdkn_et_new_password.getText().toString().trim();
                String confirmPassword=tysdkn_et_confirm_password.getText().toString().trim();
                // Local validation runs before the token check, so no request is made unless both
                // pass.
                if(isLegal(oldPassword,newPassword,confirmPassword)){
                    // An empty or null token means there is no active session, and the user is
                    // asked to log in again.
                    if(TextUtils.isEmpty(TYAppService.token)){
                        show("请重新登录后尝试操作！");
                        return;
                    }
                    NetHandler.changePwd(oldPassword, newPassword, new NewNetCallBack<String>() {
                        @Override
                        public void onFail(OnetError onetError) {
                            show(onetError.getMsg());
                        }

                        @Override
                        public void onSuccess(String data) {
                            // Only a status of exactly "1" counts as success; any other value
                            // shows nothing and leaves the fields filled.
                            String result = JsonUtil.getFieldValue(data, "status");
                            if(result.equals("1")){
                                show("修改成功！");
                                tysdkn_et_old_password.setText("");
                                tysdkn_et_new_password.setText("");
                                tysdkn_et_confirm_password.setText("");
                            }
                        }
                    });


                }
            }
        });
    }

    /**
     * Shows one message and returns false on the first failing rule. Emptiness is checked before
     * matching, so ("", "a", "b") reports empty input, not a mismatch. The old password is never
     * compared with the new one.
     */
    private boolean isLegal(String old, String newer, String confirm) {
        if(TextUtils.isEmpty(old)||TextUtils.isEmpty(newer)||TextUtils.isEmpty(confirm)){
            show("输入不能为空！");
            return false;
        } else if(!newer.equals(confirm)){
            show("密码两次输入不一致，请重新输入！");
            return false;
        }
        return true;
    }

    /**
     * Orientation changes need no layout adjustment on this screen.
     */
    @Override
    void onScreenOrientationChange(boolean isLandscape) {

    }

    /**
     * Attaches an empty argument Bundle.
     */
    public static ChangePasswordFragment newInstance(final OnFragJumpListener listener) {
        final Bundle args = new Bundle();
        final ChangePasswordFragment fragment = new ChangePasswordFragment(listener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout parameters are not applied
        // by a parent here.
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_change_password, null, false);
        initView(view);
        return view;
    }

}
