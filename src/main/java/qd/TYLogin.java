/*
 * Starts KyzhLib's login when TYRSDK asks for one and turns the outcome into a TYRLoginBean passed
 * back through setLoginResult. A static flag stops a second login from starting while one is
 * pending, and either listener method clears it.
 */
package qd;

import android.app.Activity;
import android.util.Log;

import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.AccountListener;
import com.fentato.sdk.TYRL;
import com.fentato.sdk.TYRUtils;
import com.fentato.sdk.bean.TYRLoginBean;
import com.fentato.sdk.bean.TYRLoginResult;
import com.fentato.sdk.cb.ILoginCB;
import com.fentato.sdk.core.TYRSDK;

import java.util.HashMap;

public class TYLogin implements ILoginCB {

    private Activity mActivity;

    public TYLogin(Activity activity) {
        mActivity = activity;
    }
    /**
     * Static, so it is shared by every TYLogin instance. If neither listener method is ever
     * called, it stays true and later requests are ignored.
     */
    private static boolean loggingIn;

    @Override
    public void onCall(TYRLoginResult result) {
        // 登录结果通过TYRSDK.getInstance().setLoginResult()传回
        TYRL.e("TYLogin init onCall()");
        // A call made while a login is pending does nothing and reports no result.
        if(!loggingIn){
            loggingIn = true;
            KyzhLib.startLogin(new AccountListener() {
                @Override
                public void success(String token, String uid) {
                    loggingIn = false;
                    //获取登陆后的token和uid
                    TYRLoginBean tyrLoginBean = new TYRLoginBean();
                    HashMap<String, String> map = new HashMap<>();
                    Log.w("tianshu", "token :"+token+" &uid :"+uid);
                    // The raw JSON carries the token under "sessionid" and the uid under "author".
                    // The same values also go into the bean's token and sID fields.
                    map.put("sessionid", token);
                    map.put("author",uid);
                    tyrLoginBean.setRawJson(TYRUtils.map2Jsonzy(map));
                    tyrLoginBean.setToken(token);
                    tyrLoginBean.setsID(uid);
                    TYRSDK.getInstance().setLoginResult(true, tyrLoginBean);
                }

                @Override
                public void error(String error) {
                    loggingIn = false;
                    //获取登陆失败原因
                    Log.w("tianshu", "login err :"+error);
                    // Failure reports an empty bean; the error text reaches only the log.
                    TYRSDK.getInstance().setLoginResult(false, new TYRLoginBean());
                }
            });

        }
    }


}
