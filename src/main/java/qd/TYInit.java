/*
 * Handles TYRSDK's init request for KyzhLib. onCall reads APP_ID, LOGIN_KEY and PAY_KEY from
 * TYRSDK's sub-SDK parameters into static fields. It then starts KyzhLib.init with the Activity
 * given to the constructor. The listener reports success or failure back through setInitResult,
 * with an empty message either way.
 */
package qd;

import android.app.Activity;
import android.util.Log;

import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.InitListener;
import com.fentato.sdk.TYRL;
import com.fentato.sdk.bean.TYRInitResult;
import com.fentato.sdk.cb.IInitCB;
import com.fentato.sdk.core.TYRSDK;

public class TYInit implements IInitCB {
    private Activity mActivity;

    public TYInit(Activity activity) {
        mActivity = activity;
    }

    /**
     * These are static, so they hold the values read by the latest onCall of any instance, and
     * they stay null until one runs.
     */
    public static String APP_ID;
    public static String LOGIN_KEY;
    public static String PAY_KEY;

    @Override
    public void onCall(TYRInitResult result) {
        TYRL.e("TYInit init onCall()");
        // 初始化结果通过TYRSDK.getInstance().setInitResult()传回
        Log.w("tianshu", "init mActivity：" + mActivity);

        APP_ID = TYRSDK.getSubSdkParam().optString("APP_ID");
        LOGIN_KEY = TYRSDK.getSubSdkParam().optString("LOGIN_KEY");
        PAY_KEY = TYRSDK.getSubSdkParam().optString("PAY_KEY");

        // onCall returns without a result; the outcome arrives later through one of the listener
        // methods.
        KyzhLib.init(mActivity, APP_ID, LOGIN_KEY, PAY_KEY , false, true, new InitListener() {
            @Override
            public void success() {
                Log.w("tianshu", "init suc");
                TYRSDK.getInstance().setInitResult(true, "");
            }

            @Override
            public void error() {
                Log.w("tianshu", "init fal");
                TYRSDK.getInstance().setInitResult(false, "");
            }
        });

    }


}
