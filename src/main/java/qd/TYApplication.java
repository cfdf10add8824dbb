/*
 * Implements IApplicationCB. onCreate initialises KyzhSdk with the Application, then registers an
 * IOtherCB listener with TYRSDK for activity lifecycle and input events. In that listener,
 * onKeyDown shows a confirm-exit dialog; every other method only passes a fixed message to TYRL.e.
 * The Application callbacks after onCreate do the same, so onCreate is the only place that sets
 * anything up.
 */
package qd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.kyzh.sdk2.init.KyzhSdk;
import com.fentato.sdk.TYRL;
import com.fentato.sdk.bean.TYRABean;
import com.fentato.sdk.cb.IApplicationCB;
import com.fentato.sdk.cb.IOtherCB;
import com.fentato.sdk.cb.ITYRBackCallBack;
import com.fentato.sdk.core.TYRSDK;

public class TYApplication implements IApplicationCB {

    private Context mContext;

    public TYApplication(Context context) {
        mContext = context;
    }


    @Override
    public void onCreate(Application application) {
        // Every class in this package logs under the tag "tianshu", so filtering on it shows init,
        // login, pay and submit together.
        Log.w("tianshu", "init application：" + application);
        // KyzhSdk is initialised before the activity listener is registered, at application
        // onCreate time rather than from an activity.
        KyzhSdk.init(application);


        // application生命周期回调
        TYRSDK.getInstance().setIActivityListener(new IOtherCB() {
            // This method and every listener method other than onKeyDown change no state. They
            // only hand a fixed string to TYRL.e, and onCreate also logs the activity.
            @Override
            public void onGameLogout(TYRABean tyraBean) {
                TYRL.e("application init onGameLogout");
            }

            @Override
            public void onCreate(Activity activity) {
                TYRL.e("application init onCreate");
                Log.w("tianshu", "init onCreate：" + activity);
            }

            @Override
            public void onStart(Activity activity) {
                TYRL.e("application init onStart");
            }

            @Override
            public void onResume(Activity activity) {
                TYRL.e("application init onResume");
            }

            @Override
            public void onPause(Activity activity) {
                TYRL.e("application init onPause");
            }

            @Override
            public void onStop(Activity activity) {
                TYRL.e("application init onStop");
            }

            @Override
            public void onDestroy(Activity activity) {
                TYRL.e("application init onDestroy");
            }

            @Override
            public void onRestart(Activity activity) {
                TYRL.e("application init onRestart");
            }

            @Override
            public void onNewIntent(Intent intent, Activity activity) {
                TYRL.e("application init onNewIntent");
            }

            @Override
            public void onBackPressed(Activity activity) {
                TYRL.e("application init onBackPressed");
            }

            @Override
            public boolean onKeyDown(final Activity activity, int keyCode,
                                     KeyEvent event, ITYRBackCallBack backCallBack) {
                TYRL.e("application init onKeyDown");
                // show() does not block, so the method returns true at once, before the user
                // answers. backCallBack is never used here.
                new AlertDialog.Builder(activity)
                        .setTitle("确定要退出吗?")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // Sends the user to the launcher with a HOME intent in a
                                        // new task, then finishes this activity. System.exit(0)
                                        // ends the whole process, so nothing after it runs.
                                        Intent intent = new Intent(
                                                Intent.ACTION_MAIN);
                                        intent.addCategory(Intent.CATEGORY_HOME);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(intent);
                                        activity.finish();
                                        System.exit(0);
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Cancel only closes the dialog, and the activity keeps
                                        // running.
                                        dialog.dismiss();
                                    }
                                }).show();
                // Returning true tells the caller the key event was handled here.
                return true;
            }

            @Override
            public void onAttachedToWindow(Activity activity) {
                TYRL.e("application init onAttachedToWindow");
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                   int[] grantResults, Activity activity) {
                TYRL.e("application init onRequestPermissionsResult");
            }

            @Override
            public void onRestoreInstanceState(Bundle savedInstanceState
                    , Activity activity) {
                TYRL.e("application init onRestoreInstanceState");
            }

            @Override
            public void onSaveInstanceState(Bundle outState, Activity activity) {
                TYRL.e("application init onSaveInstanceState");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data,
                                         Activity activity) {
                TYRL.e("application init onActivityResult");
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig
                    , Activity activity) {
                TYRL.e("application init onConfigurationChanged");
            }
        });
    }

    /**
     * Like the remaining callbacks below, this only passes a fixed message to TYRL.e.
     */
    @Override
    public void onAttachBaseContext(Context base, Application application) {
        TYRL.e("application init onAttachBaseContext");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig,
                                       Application application) {
        TYRL.e("application init onConfigurationChanged");
    }

    @Override
    public void onTerminate(Application application) {
        TYRL.e("application init onTerminate");
    }

}
