/*
 * Activity lifecycle, key and result events a plugin registers through
 * TYRSDK.setIActivityListener, plus onGameLogout. TYRSDK forwards only some of these methods and
 * none of them while no listener is registered.
 */
package com.fentato.sdk.cb;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fentato.sdk.bean.TYRABean;

public interface IOtherCB {

    /**
     * Called by TYRSDK.setSubSDKLogout after the shared uid and token are cleared, with a new
     * empty TYRABean.
     */
    void onGameLogout(TYRABean tyraBean);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Intent intent, Activity activity);

    void onBackPressed(Activity activity);

    /** 返回 true 表示子SDK已处理退出 */
    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event, ITYRBackCallBack backCallBack);

    void onAttachedToWindow(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity);

    void onRestoreInstanceState(Bundle savedInstanceState, Activity activity);

    void onSaveInstanceState(Bundle outState, Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity);

    void onConfigurationChanged(Configuration newConfig, Activity activity);
}
