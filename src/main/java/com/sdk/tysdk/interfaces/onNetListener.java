/*
 * Callback for one network response, with separate hooks for empty data, expired login or
 * interface, errors, raw data, parse failure, the parsed bean and a bind-phone demand.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.OnetBean;
import com.sdk.tysdk.bean.OnetError;

public interface onNetListener {
    void getNull();

    void needLoginOverdue(OnetError error);

    void interfaceOverdue(OnetError error);

    void getError(OnetError error);

    void getSuccess(String data);

    void parseError();

    void afterParse(OnetBean bean);

    void needBindPhone(OnetError error);
}
