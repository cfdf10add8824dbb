/*
 * Passes a TYRSDK payment request to KyzhLib.startPay, using the order number, amount and the CP
 * user's zone and role ids from TYRPayResult. The outcome is reported through setPayResult, with a
 * new empty TYRPayBean for both success and failure.
 */
package qd;

import android.app.Activity;
import android.util.Log;

import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.PayListener;
import com.fentato.sdk.TYRL;
import com.fentato.sdk.bean.TYRCPUI;
import com.fentato.sdk.bean.TYRPayBean;
import com.fentato.sdk.bean.TYRPayResult;
import com.fentato.sdk.cb.IPayCB;
import com.fentato.sdk.core.TYRSDK;

public class TYPay implements IPayCB{

    private Activity mActivity;

    public TYPay(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onCall(TYRPayResult result) {
        // 支付结果通过TYRSDK.getInstance().setPayResult()传回
        TYRL.e("TYPay init onCall()");
        // The release order number is passed to startPay twice, as the second and the fifth
        // argument.
        String order_id = result.getRelease_order_no();
        String price = result.getAmount();

        // getZoneid is called on this object without a check, so a null value throws before any
        // payment starts.
        TYRCPUI tyrcpui = result.getCp_userinfo();

        try{
            // Any exception from parsing is caught and ignored, and price still goes to startPay
            // as the original string.
            Math.round(Float.parseFloat(price));
        }catch (Exception ex){
        }
        KyzhLib.startPay(mActivity, order_id, tyrcpui.getZoneid(),
                price, order_id, tyrcpui.getRoleid(), new PayListener() {
                    @Override
                    public void success(String s) {
                        // The string from the library goes only to the log and not into the bean.
                        Log.w("tianshu", "pay suc :"+s);
                        TYRSDK.getInstance().setPayResult(true, new TYRPayBean());
                    }

                    @Override
                    public void error(String s) {
                        Log.w("tianshu", "pay err :"+s);
                        TYRSDK.getInstance().setPayResult(false, new TYRPayBean());
                    }
                });

    }


}
