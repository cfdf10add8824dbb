/*
 * Base splash Activity that gates start-up on a privacy agreement: an accepted agreement runs the
 * subclass's splashFinish, and a declined one finishes the Activity. When the stored agreement
 * flag is already set, the callback fires at once with true; otherwise YSXYTag starts the
 * agreement flow, and getIYSXY exposes the same callback for reporting the choice.
 */
package com.fentato.sdk.core;

import android.app.Activity;
import android.os.Bundle;

import com.sdk.tysdk.YSXYTag;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;

public abstract class TYRSplashActivity extends Activity {

    /** 隐私协议的结果: agreed = 同意 */
    public interface IYSXY {
        void onCall(boolean agreed, Object extra);
    }

    /**
     * Static and replaced on every onCreate, so it always refers to the latest splash instance.
     */
    private static IYSXY iysxy;

    public static IYSXY getIYSXY() {
        return iysxy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iysxy = new IYSXY() {
            @Override
            public void onCall(boolean agreed, Object extra) {
                if (agreed)
                    splashFinish();
                else
                    finish();
            }
        };
        // 隐私协议: 同意过的不再弹出
        if (PreferencesUtils.getAGREESPlash(this))
            iysxy.onCall(true, null);
        else
            new YSXYTag(this);
    }

    /** 闪屏结束 */
    public abstract void splashFinish();
}
