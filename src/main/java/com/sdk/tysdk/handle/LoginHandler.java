/*
 * Runs the account-and-password login form. Credentials come from the constructor, from the last
 * saved user (SQLite first, then a file store) or from a history dropdown; doLogin validates them,
 * login checks the network, and netLogin asks the server for the accounts tied to them. When the
 * server returns names, the user picks one in a dialog; otherwise, or when the request fails, the
 * typed credentials go to OnLoginCallBack.onLogin. The same callback also receives cancel and
 * register taps.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sdk.tysdk.adapter.AccountListAdapter;
import com.sdk.tysdk.bean.LoginAccountBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.db.UserInfo;
import com.sdk.tysdk.db.impl.UserLoginInfodao;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.CommonDialog;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.PermissionUtil;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.WriteToFileUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginHandler {
    private Activity mActivity;
    private View mRoot;
    private EditText mAccount;
    private EditText mPassword;
    private LayoutInflater inflater;
    private String account;
    private String pwd;
    /**
     * Receives login, cancel and register events from this form.
     */
    private OnLoginCallBack mOnLoginCallBack;
    private LinearLayout tysdkn_login_back_right;
    private View tysdkn_login_pass_show;
    private View tysdkn_password_show_rl;

    /**
     * init runs first, so a passed-in account and password are applied, and may start a login,
     * before any saved user is considered; the saved user is loaded only when no account was
     * passed and storage can be read.
     */
    public LoginHandler(View account_layout, Activity act, String account, String pwd, OnLoginCallBack callBack) {
        this.mRoot = account_layout;
        this.mActivity = act;
        this.mOnLoginCallBack = callBack;
        this.account = account;
        this.pwd = pwd;
        init();
        if (TextUtils.isEmpty(account) && PermissionUtil.canREAD_WRITE(mActivity)) {
            getSqliteUser();
        }
    }

    /**
     * Accounts shown in the history dropdown; the delete callback removes entries from this same
     * list.
     */
    private List<UserInfo> userLoginInfos;

    /**
     * Reads the fields, not the constructor arguments, so it also covers values filled in from
     * storage or from the history list.
     */
    private void doLogin() {
        /**登录*/
        String account = mAccount.getText().toString().trim();
        String pwd = mPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            show("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            show("请输入密码");
            return;
        }

        PermissionUtil.canREAD_WRITE(mActivity);
        login(account, pwd);
    }

    private void getSqliteUser() {
        new AsyncTask<Void, Void, UserInfo>() {

            @Override
            protected UserInfo doInBackground(Void... params) {
                try {
                    UserInfo userinfo = UserLoginInfodao.getInstance(mActivity).getUserInfoLast();
                    Log.w("TYYSDK", "userlogini : " + userinfo.username);
                    return userinfo;
                } catch (Exception e) {
                    Log.w("TYYSDK", "Exception : " + e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(UserInfo result) {
                // Username and password must both be present; then the form is filled and, if the
                // quick-login preference is on, submitted at once.
                if (result != null && !TextUtils.isEmpty(result.username) && !TextUtils.isEmpty(result.password)) {
                    mAccount.setText(result.username);
                    mPassword.setText(result.password);
                    if (PreferencesUtils.getisShowQuikLogin(mActivity)) {
                        doLogin();
                    }
                } else {
                    // The fallback fills the form from the first file-stored user but never logs
                    // in automatically.
                    if (WriteToFileUtils.getUserInfo() != null && WriteToFileUtils.getUserInfo().size() > 0) {
                        List<UserInfo> userInfo = WriteToFileUtils.getUserInfo();
                        mAccount.setText(userInfo.get(0).username);
                        mPassword.setText(userInfo.get(0).password);
                    }
                }
                super.onPostExecute(result);
            }

        }.execute();
    }

    private static final String TAG = LoginHandler.class.getSimpleName();

    private void init() {

        inflater = mActivity.getLayoutInflater();
        mAccount = (EditText) mRoot.findViewById(Ry.id.tysdkn_login_username);
        mPassword = (EditText) mRoot.findViewById(Ry.id.tysdkn_login_pass);
        mPassword.setHint(TYAppService.password_tips);
        this.tysdkn_login_back_right = (LinearLayout) mRoot.findViewById(Ry.id.tysdkn_login_back_right);
        final View accountSelect = mRoot.findViewById(Ry.id.tysdkn_login_username_s);
        mInput_account_root = mRoot.findViewById(Ry.id.tysdkn_input_account_root);
        accountSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAccount(accountSelect);
            }
        });
        // The corner control is shown only when one_key_reg is exactly 1, and tapping it reports
        // onCancel.
        if (TYAppService.one_key_reg == 1) {
            tysdkn_login_back_right.setVisibility(View.VISIBLE);
        } else {
            tysdkn_login_back_right.setVisibility(View.GONE);
        }
        tysdkn_login_back_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnLoginCallBack.onCancel();
            }
        });
        tysdkn_login_pass_show = mRoot.findViewById(Ry.id.tysdkn_login_pass_show);
        tysdkn_password_show_rl = mRoot.findViewById(Ry.id.tysdkn_password_show_rl);
        // Toggles between hidden and visible password input and mirrors the state in the icon's
        // selected flag; because showpwd starts false, the first tap reveals the password.
        tysdkn_password_show_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showpwd) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    tysdkn_login_pass_show.setSelected(false);
                    showpwd = false;
                } else {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    tysdkn_login_pass_show.setSelected(true);
                    showpwd = true;
                }
            }
        });
        mRoot.findViewById(Ry.id.tysdkn_login_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });

        mRoot.findViewById(Ry.id.tysdkn_login_zc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLoginCallBack != null) {
                    mOnLoginCallBack.onRegiste();
                }
            }
        });

        mRoot.findViewById(Ry.id.tysdkn_login_wj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.forgetPwd(mActivity);
            }
        });

        // An account alone only fills the field; with a non-empty password as well, login starts
        // right away during construction.
        if (!TextUtils.isEmpty(account)) {

            mAccount.setText(account);
            if (!TextUtils.isEmpty(pwd)) {

                mPassword.setText(pwd);
                doLogin();
            }
        }
    }

    private boolean showpwd;

    private void login(String account, String pwd) {
        //判断网络连接
        if (!HttpUtils.isNetWorkConneted(mActivity)) {
            show("网络错误");
            return;
        }

        if (TextUtils.isEmpty(account)) {
            show("请输入账号");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            show("请输入密码");
            return;
        }

        netLogin(account, pwd);
    }

    private void netLogin(String account, String pwd) {
        // account and pwd are captured by the callback, which runs later when the request
        // completes.
        NetHandler.getAccountList(mActivity, account, pwd, new NewNetCallBack<LoginAccountBean>() {
            @Override
            public void onFail(OnetError error) {
                // 取不到账号列表时照常登录, 登录的结果 (或错误) 再告诉用户和游戏
                if (mOnLoginCallBack != null) {
                    mOnLoginCallBack.onLogin(account, pwd);
                }
            }

            @Override
            public void onSuccess(LoginAccountBean result) {
                // If the server returns one or more usernames, each is paired with the typed
                // password and handed to Dialogs.showLoginAccount, and onLogin is not called here;
                // an empty or missing list falls through to onLogin, as a failure does.
                if (result != null && result.getUsername() != null && result.getUsername().size() > 0) {
                    List<UserInfo> infos = new ArrayList<UserInfo>();
                    for (int i = 0; i < result.getUsername().size(); i++) {
                        UserInfo info = new UserInfo();
                        info.username = result.getUsername().get(i);
                        info.password = pwd;
                        infos.add(info);
                    }
                    Dialogs.showLoginAccount(mActivity, infos);
                } else {
                    if (mOnLoginCallBack != null) {
                        mOnLoginCallBack.onLogin(account, pwd);
                    }
                }

            }
        });
    }

    private void show(String msg) {
        AppUtils.show(mActivity, msg);
    }

    private View mInput_account_root;
    private CommonDialog mShowAccountList;
    private CommonDialog mShowTrumpetList;

    /**
     * 选择历史账号登陆
     */
    private void selectAccount(View view) {
        // Reading the history needs storage access; without it the user is prompted with request
        // code 456 and no list opens.
        if (!PermissionUtil.canREAD_WRITE(mActivity)) {
            Toast.makeText(mActivity, "请打开SD卡读写权限", Toast.LENGTH_SHORT).show();
            PermissionUtil.requestPermissions_EXTERNAL_STORAGE(mActivity, 456);
            return;
        }
        PermissionUtil.checkAllFilesAccess(mActivity, "2");
        // A second tap on the selector closes an open list instead of reopening it.
        if (mShowAccountList != null && mShowAccountList.isShowing()) {
            mShowAccountList.dismiss();
            return;
        }
        if (userLoginInfos != null) {
            userLoginInfos.clear();
        }
        // SQLite history is preferred; the file store is read only when the DAO returns null, and
        // a null or empty result opens nothing.
        userLoginInfos = UserLoginInfodao.getInstance(mActivity).getUserLoginInfo();
        if (userLoginInfos == null) {
            userLoginInfos = WriteToFileUtils.getUserInfo();
        }
        if (userLoginInfos == null) {
            return;
        }

        int size = userLoginInfos.size();
        if (size == 0) {
            return;
        }
        // Keeps only the first 20 entries, e.g. 25 become entries 0 to 19; copying into mt first
        // is needed because subList is a view of userLoginInfos, so clearing the original before
        // copying would lose the data.
        if (size > 20) {
            List<UserInfo> mt = new ArrayList<>();
            mt.clear();
            mt.addAll(userLoginInfos.subList(0, 20));
            userLoginInfos.clear();
            userLoginInfos.addAll(mt);
        }
        final AccountListAdapter adapter = new AccountListAdapter(userLoginInfos, mActivity, true);
        adapter.setOnclick(new AccountListAdapter.Onclick() {
            @Override
            public void onClick(UserInfo info) {
                // Picking an entry fills both fields but does not log in; mShowAccountList is
                // assigned at the end of this method, before any click can arrive, so it is set
                // when these callbacks run.
                mAccount.setText(info.username);
                mPassword.setText(info.password);
                mShowAccountList.dismiss();
            }

            @Override
            public void onDelete(UserInfo info) {
                if (!PermissionUtil.canREAD_WRITE(mActivity)) {
                    Toast.makeText(mActivity, "请打开SD卡读写权限", Toast.LENGTH_SHORT).show();
                    PermissionUtil.requestPermissions_EXTERNAL_STORAGE(mActivity, 456);
                    return;
                }
                // If the deleted account is the one in the form, both fields are cleared so it
                // cannot be submitted.
                if (mAccount.getText().toString().trim().equals(info.username)) {
                    mAccount.setText("");
                    mPassword.setText("");
                }
                // The entry is removed from the file store and the database, then from the
                // displayed list, and the dialog closes once nothing is left.
                WriteToFileUtils.delUserName(info.username);

                UserLoginInfodao.getInstance(mActivity).deleteUserLoginByName(info.username);
                userLoginInfos.remove(info);
                adapter.notifyDataSetChanged();
                if (userLoginInfos.size() == 0) {
                    mShowAccountList.dismiss();
                }
            }
        });
        // Kept so the next selector tap and the adapter callbacks can dismiss it.
        mShowAccountList = Dialogs.showAccountList(mActivity, adapter);
    }


    /**
     * Events the host must handle: onLogin gets the trimmed typed credentials when no account
     * choice is shown, onCancel comes from the corner control, onRegiste from the register button.
     */
    public interface OnLoginCallBack {
        void onLogin(String account, String pwd);

        void onCancel();

        void onRegiste();
    }
}
