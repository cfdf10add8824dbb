package com.sdk.tysdk.handle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fentato.sdk.core.TRCore;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.db.impl.UserLoginInfodao;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnNeedAuth;
import com.sdk.tysdk.interfaces.RealNameListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.anim.AnimUtil;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.PermissionUtil;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.WriteToFileUtils;

/**
 * "正在登录"框: 稍等片刻(可切换账号取消)后登录(NetHandler.login设置会话), 按配置实名, 成功后保存账号(下次自动登录),
 * 回调游戏, 再按设置显示游戏公告; 失败时取消自动登录, 以免回到登录框又自动重试
 */
public class LoginingHandler {
    private static final long DELAY = 1500;
    public Handler mHandler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    private String mAccount;
    private String mPwd;
    private OnLoginListener mListener;
    private OnNeedAuth mOnNeedAuth;
    private boolean mSwitched;

    public LoginingHandler(View root, Activity act, String account, String pwd, final View.OnClickListener onSwitch,
                           OnLoginListener listener, OnNeedAuth onNeedAuth) {
        this.mActivity = act;
        this.mAccount = account;
        this.mPwd = pwd;
        this.mListener = listener;
        this.mOnNeedAuth = onNeedAuth;
        ((TextView) root.findViewById(Ry.id.tysdkn_dialog_logining_account)).setText(account);
        root.findViewById(Ry.id.tysdkn_dialog_logining_anim).startAnimation(AnimUtil.rotaAnimation());
        root.findViewById(Ry.id.tysdkn_dialog_logining_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwitched = true;
                mHandler.removeCallbacksAndMessages(null);
                if (onSwitch != null) {
                    onSwitch.onClick(v);
                }
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                login();
            }
        }, DELAY);
    }

    private void login() {
        NetHandler.login(mAccount, mPwd, new NewNetCallBack<TYUserInfo>() {
            @Override
            public void onFail(OnetError error) {
                if (mSwitched) {
                    return;
                }
                PreferencesUtils.saveisShowQuikLogin(mActivity, false);
                String msg = error == null ? "登录失败" : error.getMsg();
                if (TYSDKManager.isShowLogingErrorMsg) {
                    AppUtils.show(mActivity, msg);
                }
                mListener.loginError(new ErrorMsg(error == null ? -1 : error.getCode(), msg));
            }

            @Override
            public void onSuccess(TYUserInfo info) {
                if (mSwitched) {
                    return;
                }
                if (TYSDKManager.hasidcard == 1 && info.getReal() != 1 && info.getReal() != 2) {
                    realName();
                } else {
                    loginSuccess();
                }
            }
        });
    }

    private void saveAccount() {
        WriteToFileUtils.writeToLoc(mAccount, mPwd);
        if (PermissionUtil.canREAD_WRITE(mActivity)) {
            UserLoginInfodao dao = UserLoginInfodao.getInstance(mActivity);
            if (dao.findUserLoginInfoByName(mAccount)) {
                dao.deleteUserLoginByName(mAccount);
            }
            dao.saveUserLoginInfo(mAccount, mPwd);
        }
        PreferencesUtils.saveisShowQuikLogin(mActivity, true);
    }

    /**
     * 实名认证: 可跳过时关闭即继续登录, 否则关闭即需要游戏处理认证
     */
    private void realName() {
        final boolean canSkip = TYSDKManager.idcardcanskip == 1;
        RealNameListener listener = new RealNameListener() {
            @Override
            public void onClose() {
                if (canSkip) {
                    loginSuccess();
                } else {
                    TYAppService.token = null;
                    TYAppService.tyuserinfo = null;
                    PreferencesUtils.saveisShowQuikLogin(mActivity, false);
                    mOnNeedAuth.needIDAuth();
                }
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess() {
                loginSuccess();
            }
        };
        if (canSkip) {
            Dialogs.showRealName(mActivity, TYAppService.token, true, listener);
        } else {
            Dialogs.showRealName(mActivity, TYAppService.token, listener);
        }
    }

    private void loginSuccess() {
        saveAccount();
        TRCore.tianyuyou_uid = TYAppService.tyuserinfo.getUid();
        TRCore.tianyuyou_token = TYAppService.token;
        mListener.loginSuccess(new LoginSucParam(TYAppService.tyuserinfo.getUid(), mAccount, TYAppService.token),
                TYSDKManager.getInstance().getRealNameInfo());
        if (AppUtils.isShowGameNotice(mActivity)) {
            Dialogs.showGameNoticeDg(mActivity);
        }
    }
}
