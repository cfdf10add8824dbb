/*
 * Wires a real-name form (name and ID number) inside the given root view and submits it with
 * NetHandler.realName. The constructor finds the views and sets the click listeners, and nothing
 * is sent until commit is pressed with both fields filled. Results go to RealNameCallBack:
 * onSuccess or onFail after the request, and onClose for both the close and skip buttons.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.RealNameCallBack;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Ry;

/**
 * 实名认证表单: 姓名 + 身份证号 (NetHandler.realName 成功后更新当前用户)
 */
public class RealNameHandler {
    private Activity mActivity;
    private String mToken;
    private RealNameCallBack mCallBack;

    public RealNameHandler(Activity act, String data, View root, RealNameCallBack callBack) {
        this(act, data, false, root, callBack);
    }

    /**
     * The public constructor passes false for canSkip; RealNameSkipHandler exposes this one.
     */
    RealNameHandler(Activity act, String data, boolean canSkip, View root, RealNameCallBack callBack) {
        this.mActivity = act;
        // The data argument is passed unchanged as the token of the realName request.
        this.mToken = data;
        this.mCallBack = callBack;
        final EditText name = (EditText) root.findViewById(Ry.id.tysdkn_real_name_name_et);
        final EditText idNo = (EditText) root.findViewById(Ry.id.tysdkn_real_name_id_et);
        root.findViewById(Ry.id.tysdkn_real_name_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed, so an entry of only spaces counts as empty and stops before
                // submit.
                String n = name.getText().toString().trim();
                String id = idNo.getText().toString().trim();
                if (TextUtils.isEmpty(n)) {
                    show("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(id)) {
                    show("请输入身份证号码");
                    return;
                }
                submit(n, id);
            }
        });
        root.findViewById(Ry.id.tysdkn_real_name_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onClose();
            }
        });
        View skip = root.findViewById(Ry.id.tysdkn_real_name_skip);
        // The skip button is hidden unless canSkip is true; when it is shown it calls onClose,
        // just like close.
        skip.setVisibility(canSkip ? View.VISIBLE : View.GONE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onClose();
            }
        });
    }

    private void submit(String name, String idNo) {
        NetHandler.realName(mToken, name, idNo, new NewNetCallBack<TYUserInfo>() {
            @Override
            public void onFail(OnetError error) {
                // On failure a toast shows the server message or a fallback, then onFail runs; the
                // returned TYUserInfo is not read here.
                show(error != null ? error.getMsg() : "实名认证失败");
                mCallBack.onFail();
            }

            @Override
            public void onSuccess(TYUserInfo userInfo) {
                show("实名认证成功");
                mCallBack.onSuccess();
            }
        });
    }

    private void show(String msg) {
        AppUtils.show(mActivity, msg);
    }
}
