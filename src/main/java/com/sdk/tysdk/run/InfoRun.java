/*
 * Sends game-state data to the server from a Runnable. One constructor holds a JSONObject and the
 * other a map, and each sets the other field to null. run() passes whichever payload is non-null
 * to NetHandler.uploadGameInfo, and both callbacks only log the result under TAG.
 */
package com.sdk.tysdk.run;

import android.app.Activity;
import android.util.Log;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交游戏状态 的数据
 */

public class InfoRun implements Runnable {

    private static final String TAG = "InfoRun";

    private Map<String, Object> mMap;
    private JSONObject info;
    private Activity mActivity;

    public InfoRun(Activity activity, HashMap<String, Object> infoMap) {
        mActivity = activity;
        mMap = infoMap;
        info = null;
    }

    public InfoRun(Activity activity, JSONObject infoJson) {
        info = infoJson;
        mActivity = activity;
        mMap = null;
    }

    @Override
    public void run() {
        // The two checks are independent. Because each constructor leaves one field null, an
        // instance uploads at most one payload, and it does nothing if it was given null.
        if (info != null) {
            NetHandler.uploadGameInfo(info, new NewNetCallBack<String>() {
                @Override
                public void onFail(OnetError error) {
                    Log.d(TAG, "onFail() called with: error = [" + error.getMsg() + "]");
                }

                @Override
                public void onSuccess(String gamePacke) {
                    Log.d(TAG, "onSuccess() called with: gamePacke = [" + gamePacke + "]");
                }
            });
        }
        if (mMap != null) {
            NetHandler.uploadGameInfo(mMap, new NewNetCallBack<String>() {
                @Override
                public void onFail(OnetError error) {
                    Log.d(TAG, "onFail() called with: error = [" + error.getMsg() + "]");
                }

                @Override
                public void onSuccess(String gamePacke) {
                    Log.d(TAG, "onSuccess() called with: gamePacke = [" + gamePacke + "]");
                }
            });
        }
    }
}
