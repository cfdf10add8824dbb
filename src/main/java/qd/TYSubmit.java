/*
 * Sends the game's role data to KyzhLib.pushRoleInfo whenever TYRSDK submits it. A request without
 * a usable role id is only logged. The push outcome is logged and is not reported back to TYRSDK.
 */
package qd;

import android.app.Activity;
import android.util.Log;

import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.fentato.sdk.TYRL;
import com.fentato.sdk.bean.TYRUploadInfo;
import com.fentato.sdk.cb.ISubmitCB;

public class TYSubmit implements ISubmitCB{
    private Activity mActivity;

    public TYSubmit(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onCall(TYRUploadInfo tyrUploadInfo) {
        // 提交角色相关信息
        TYRL.e("TYSubmit init onCall()");
        //获取上传参数
        String roleId = tyrUploadInfo.getRoleid();
        String roleName = tyrUploadInfo.getRolename();
        String zoneId =tyrUploadInfo.getZoneid();

        String zoneName = tyrUploadInfo.getZonename();
        String level = tyrUploadInfo.getRolelevel();
        // A null, empty or "无" role id skips the push entirely, whatever the upload type.
        if (roleId == null || roleId.equals("") || roleId == "无" || roleId.equals("无")) {
            Log.w("tianshu", "null roleid :"+roleId);
        } else {
            Log.w("tianshu", "roleid :"+roleId);
            // The argument order is role name, role id, level, an empty string, zone id and zone
            // name. Each accepted call pushes again, so repeated submits send repeated pushes.
            KyzhLib.pushRoleInfo(roleName, roleId, level, "", zoneId, zoneName,
                    new GuestLoginListener() {
                        @Override
                        public void success() {
                            //信息传输成功
                            Log.w("tianshu", "sub suc");
                        }

                        @Override
                        public void error(String s) {
                            //信息传输失败
                            Log.w("tianshu", "sub suc :"+s);
                        }
                    });

            // The push above has already run for every type, and no case here adds a further step.
            switch (tyrUploadInfo.getType()) {
                case CREATE_ROLE:

                    break;
                case UPGRADE:

                    break;
                case JOIN_SERVER:

                    break;
                case EXIT:

                    break;
                default:
                    break;
            }
        }
    }
}
