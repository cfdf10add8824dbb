/*
 * Login result callback: success carries login data and real-name info, failure an ErrorMsg.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.RealNameInfo;

public interface OnLoginListener {
    void loginSuccess(LoginSucParam param, RealNameInfo realNameInfo);

    void loginError(ErrorMsg msg);
}
