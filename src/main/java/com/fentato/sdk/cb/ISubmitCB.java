/*
 * TYRSDK.reportedRoleInfo creates a new implementation for each report and passes the game's data
 * unchanged.
 */
package com.fentato.sdk.cb;

import com.fentato.sdk.bean.TYRUploadInfo;

public interface ISubmitCB {

    void onCall(TYRUploadInfo result);
}
