/*
 * Serves as the single entry point through which a game drives the SDK, and keeps all state in
 * static fields shared with TYAppService and the run classes. initSDK must come first: it checks
 * the params, stores the credentials, starts network init and sets the init flag. The result comes
 * back through mInitLis, and Login refuses to proceed until TYAppService.sIsInitSuccess is true.
 * Login, Pay, LogOut, setInfo and the main view are posted as runnables to the main looper. Nearly
 * every call that gets a non-null activity overwrites sActivity, which later callbacks use. exit
 * ends the process.
 */
package com.sdk.tysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.db.ACache;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.ITYApi;
import com.sdk.tysdk.interfaces.InitSDKListener;
import com.sdk.tysdk.interfaces.InitSDKNetListener;
import com.sdk.tysdk.interfaces.NeedLogoutCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.interfaces.OnUpdateListener;
import com.sdk.tysdk.interfaces.SwitchAccountCallBack;
import com.sdk.tysdk.interfaces.SwitchUserCallBack;
import com.sdk.tysdk.interfaces.UserLoginOutFinishCallBack;
import com.sdk.tysdk.run.GamePayRun;
import com.sdk.tysdk.run.InfoRun;
import com.sdk.tysdk.run.LoginRun;
import com.sdk.tysdk.run.LogoutRun;
import com.sdk.tysdk.run.OpenUIRun;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.CrashHandler;
import com.sdk.tysdk.utils.DeviceMsg;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.PermissionUtil;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.SdkInfoUtil;
import com.sdk.tysdk.utils.UserStatasUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class TYSDKManager implements ITYApi {

	/**
	 * Static so that the static GoOut can fire it without an instance; set by each Login that
	 * passes every check.
	 */
	public static NeedLogoutCallBack mNeedLogoutCallBack;
	/**
	 * Public static, written here only by setSwitchAccountListener.
	 */
	public static SwitchAccountCallBack accountCallBack;
	/**
	 * Keeps the last non-null callback given to LogOut; a null argument leaves the earlier one in
	 * place.
	 */
	public static UserLoginOutFinishCallBack finishCallBack;
	private static final String TAG = TYSDKManager.class.getSimpleName();
	/**
	 * The game's init callback, stored by initSDK only after all params pass; both the success
	 * branch and the update-skip branch of mInitLis call it.
	 */
	private InitSDKListener mInitSDKListener;
	/**
	 * Receives status tags from NetHandler.sdkInit, which both initSDK and Login pass it to. Tag 1
	 * marks success, tag 2 means an update is required, and any other tag is ignored.
	 */
	private final InitSDKNetListener mInitLis = new InitSDKNetListener() {
		@Override
		public void onStatusChanged(int tag) {
			switch (tag) {
				case 1:    //init success
					Log.e(TAG, "init Success");
					// Login checks this flag, so setting it is what lets Login go ahead.
					TYAppService.sIsInitSuccess = true;
					if (isdebug)
						AppUtils.show(sActivity, "初始化成功");
					if (mInitSDKListener != null)
						mInitSDKListener.onSuccess();
					break;
				case 2: //需要更新
					Log.e(TAG, "init updata");
					if (isdebug)
						AppUtils.show(sActivity, "请更新游戏");
					// In debug mode the flag keeps its earlier value, so a required update does
					// not block login there.
					if (!isdebug) {
						TYAppService.sIsInitSuccess = false;
					}
					// If the init bean, its packageurl or sActivity is missing, no dialog is shown
					// and mInitSDKListener is never called for this status.
					if (TYAppService.sNewInitSdkBean != null) {
						final String url = TYAppService.sNewInitSdkBean.packageurl;
						if (url != null && sActivity != null) {
							Dialogs.showUpdata(
									sActivity,
									TYAppService.sNewInitSdkBean.forceUpdate,
									TYAppService.sNewInitSdkBean.updateContent,
									new OnUpdateListener() {

										@Override
										public void update() {
											// url was captured when the dialog was built, so later
											// changes to the bean do not affect which page opens.
											if (!isdebug) {
												if (!TextUtils.isEmpty(url)) {
													AppUtils.openWebView(sActivity, url);
												} else
													AppUtils.show(sActivity, "地址为空");
											} else {
												AppUtils.show(sActivity, "DEBUG模式");
											}
										}

										@Override
										public void skip() {
											// Skipping counts as a successful init only when
											// forceUpdate is 0; otherwise skip does nothing. It
											// also needs a registered listener, or sIsInitSuccess
											// stays unset too.
											if (TYAppService.sNewInitSdkBean.forceUpdate == 0) {
												if (mInitSDKListener != null) {
													TYAppService.sIsInitSuccess = true;
													mInitSDKListener.onSuccess();
												}
											}
										}
									});
						}

					}
					break;
			}
		}
	};


	public static Context sProviderContext = null;
	/**
	 * Most recent non-null activity handed to an entry point. It is used by later callbacks such
	 * as mInitLis and GoOut, so it may differ from the activity that started an operation.
	 */
	public static Activity sActivity;
	public static SwitchUserCallBack sSwitchUserCallBack;
	/**
	 * Set by Pay only after every check passes.
	 */
	public static OnPaymentListener sOnPaymentListener;
	/**
	 * Lazily created singleton; see getInstance.
	 */
	private static TYSDKManager sTYSDKManager;
	/**
	 * Set true by initSDK with debug true and never set back to false here, so a later non-debug
	 * initSDK keeps debug behaviour.
	 */
	private static boolean isdebug = false;
	private static int REQUESTCAMERA = 4545;
	/**
	 * Request code for the storage permission request made in Login, one above REQUESTCAMERA.
	 */
	private static int REQUESTWRITE = REQUESTCAMERA + 1;
	/**
	 * True once initSDK has checked its params and started network init; it does not mean the
	 * server init succeeded, which TYAppService.sIsInitSuccess tracks.
	 */
	private static boolean init;
	public static String updateContent;
	private static final String CANLOGINERRORCALLBACK = "canloginerrorcallback";
	/**
	 * Starts out as whether an asset named canloginerrorcallback exists, read in initSDK;
	 * setCanLoginErrorCB can override it afterwards.
	 */
	private static boolean canLoginerrorcb = false;

	public static int hasidcard;
	public static int idcardcanskip;
	public static int real_type;
	public static boolean isRealName;


	/**
	 * Set by the first permission prompt in Login, so the tip dialog appears at most once per
	 * process.
	 */
	public static boolean firstrequestPermissions = false;//是否已经请求过权限
	public static boolean isShowLogingErrorMsg = true;
	public static boolean isShowregistErrorMsg = true;
	/**
	 * Read by initSDK, which installs CrashHandler when this is true or when AppUtils.isOutPutLog
	 * is true; setCrashCatch only has an effect if called before initSDK.
	 */
	private static boolean isCrashCatch = true;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private TYSDKManager() {
	}

	@Override
	public final void initSDK(Activity activity, TYParam para,
							  InitSDKListener listener) {
		Log.e(TAG, "initSDK  undebug");
		// Same as the four-argument form with debug false.
		initSDK(activity, para, false, listener);
	}

	@Override
	public final void initSDK(Activity activity, TYParam para, boolean debug, InitSDKListener listener) {
		// Only logs when called off the main thread; init continues anyway.
		if (Looper.myLooper() != Looper.getMainLooper())
			Log.e(TAG, "initSDK: 不是在主线程");
		Log.e(TAG, "initSDK  debug is " + debug);
		if (activity != null) {
			sActivity = activity;
			TYAppService.targetSdkVersion = AppUtils.targetSdkVersion_get(sActivity);
			Ry.init(sActivity);

			boolean outputLog = AppUtils.isOutPutLog();
			if (debug) {
				LG.isdebug=debug;
				isdebug = true;
			}
			if (isCrashCatch||outputLog){
				CrashHandler.toWork(sActivity);
			}
			// This overrides the earlier LG.isdebug assignment, so logging is on when either debug
			// is true or isOutPutLog reports true.
			LG.isdebug=debug||outputLog;
			LG.outputLog=outputLog;
			// The param checks come after crash and log setup, so those are in place even when
			// init is rejected. On any rejection init stays false and the listener is neither
			// stored nor called.
			if (para == null) {
				Log.e(TAG, "initSDK: TYParam is null");
				AppUtils.show(activity, "TYParam is null");
				return;
			}

			canLoginerrorcb = AppUtils.fileIsOnAssets(sActivity, CANLOGINERRORCALLBACK);
			Log.e(TAG, "initSDK: canLoginerrorcb " + canLoginerrorcb);

			String ty_appid = para.TY_APPID;
			String ty_clientid = para.TY_CLIENTID;
			String ty_clientkey = para.TY_CLIENTKEY;
			// the client key is a secret, only whether it is set gets logged
			LG.e("tysdk_typaram", "ty_appid : " + ty_appid + ",ty_clientid : " + ty_clientid + ",ty_clientkey : " + (TextUtils.isEmpty(ty_clientkey) ? "" : "***"));

			if (TextUtils.isEmpty(ty_appid)) {
				Log.e(TAG, "initSDK: TY_APPID is null");
				AppUtils.show(activity, "TY_APPID is null");
				return;
			}

			if (TextUtils.isEmpty(ty_clientid)) {
				Log.e(TAG, "initSDK: TY_CLIENTID is null");
				AppUtils.show(activity, "TY_CLIENTID is null");
				return;
			}

			if (TextUtils.isEmpty(ty_clientkey)) {
				Log.e(TAG, "initSDK: TY_CLIENTKEY is null");
				AppUtils.show(activity, "TY_CLIENTKEY is null");
				return;
			}
			// Credentials are copied only after all three pass, so a rejected call leaves earlier
			// values in TYAppService untouched.
			TYAppService.appid = para.TY_APPID;
			TYAppService.clientId = para.TY_CLIENTID;
			TYAppService.clientKey = para.TY_CLIENTKEY;
			// Stored before NetHandler.sdkInit runs, because mInitLis reads this field when the
			// status arrives.
			this.mInitSDKListener = listener;

			// Empties the whole cache before the fresh DeviceMsg is stored.
			ACache.get(sActivity).clear();

			TYAppService.startService(sActivity);

			TYAppService.dm = new DeviceMsg(sActivity);
			// Cached under the key dm for 24 * 60 * 60 = 86400 seconds.
			ACache.get(sActivity).put("dm", TYAppService.dm, 24 * 60 * 60);

			SdkInfoUtil.configAndSaveData(sActivity);
			NetHandler.sdkInit(sActivity, debug, mInitLis);

			// Set right after the network request starts and before any result, so Login's init
			// check passes while sIsInitSuccess may still be false.
			init = true;
			TYAppService.ShowFloatLayout = true;

		} else {
			Log.e(TAG, "initSDK: activity is null");
		}
	}

	@Override
	public void setSwitchAccountListener(SwitchAccountCallBack callBack) {
		accountCallBack = callBack;
	}

	@Override
	public final void showFloatView(final Activity activity) {
		Log.e("TAG", "showFloatView");
		if (activity != null) {
			sActivity = activity;
			// Before initSDK has passed its checks, this call only updates sActivity.
			if (init) {
				NetHandler.InitAllData(sActivity);
				// InitAllData still runs first, but without a token no float window opens.
				if (TextUtils.isEmpty(TYAppService.token)) {
					return;
				}
				FloatWindowUtils.openFloatWindow(sActivity);
			}
		} else {
			Log.e(TAG, "showFloatView: activity is null");
		}
	}

	@Override
	public final void removeFloatView(final Activity activity) {
		Log.e("TAG", "removeFloatView");
		if (activity != null) {
			sActivity = activity;
			FloatWindowUtils.closeFloatWindow();
			FloatWindowUtils.stop();
		} else {
			Log.e(TAG, "removeFloatView: activity is null");
		}
	}


	@Override
	public void switchUser(Activity activity, SwitchUserCallBack callBack) {
		if (activity != null) {
			sActivity = activity;
			sSwitchUserCallBack = callBack;
		} else {
			Log.e(TAG, "switchUser: activity is null");
		}
	}

	@Override
	public final void Pay(final Activity activity, final TYPayParam payParams, final OnPaymentListener callback) {
		if (activity != null) {
			sActivity = activity;
		} else {
			Log.e(TAG, "Pay: activity is null");
			return;
		}

		if (!HttpUtils.isNetWorkConneted(sActivity)) {
			AppUtils.show(sActivity, "请检查网络");
			Log.e(TAG, "Pay: net is no link");
			return;
		}

		if (payParams == null) {
			Log.e(TAG, "Pay: TYPayParam is null");
			return;
		}

		if (TextUtils.isEmpty(payParams.roleid)) {
			AppUtils.show(sActivity, "rolei is null");
			Log.e(TAG, "Pay: rolei is null");
			return;
		}

		if (TextUtils.isEmpty(payParams.serverid)) {
			AppUtils.show(sActivity, "serverid is null");
			Log.e(TAG, "Pay: serverid is null");
			return;
		}

		if (TextUtils.isEmpty(payParams.productname)) {
			AppUtils.show(sActivity, "productname is null");
			Log.e(TAG, "Pay: productname is null");
			return;
		}

		if (TextUtils.isEmpty(payParams.productdesc)) {
			AppUtils.show(sActivity, "productdesc is null");
			Log.e(TAG, "Pay: productdesc is null");
			return;
		}

		if (TextUtils.isEmpty(payParams.attach)) {
			AppUtils.show(sActivity, "attach is null");
			Log.e(TAG, "Pay: attach is null");
			return;
		}

		// remark is optional; an empty one is only logged.
		if (TextUtils.isEmpty(payParams.remark)) {
			Log.e(TAG, "Pay: remark is null");
		}
		// Only an exact zero is rejected; for example 0.01 passes.
		if (payParams.money.doubleValue() == 0.0) {
			AppUtils.show(sActivity, "money is 0");
			Log.e(TAG, "Pay: money is null");
			return;
		}
		if (callback == null) {
			AppUtils.show(sActivity, "callback is null");
			Log.e(TAG, "Pay: callback is null");
			return;
		}
		// Stored statically before posting, since the listener is not handed to GamePayRun.
		sOnPaymentListener = callback;

		// Posting to the main looper runs GamePayRun on the UI thread even when Pay is called from
		// another thread.
		new Handler(Looper.getMainLooper()).post(new GamePayRun(sActivity,payParams));

	}

	@Override
	public final RealNameInfo getRealNameInfo() {
		TYUserInfo tyUserInfo = TYAppService.tyuserinfo;
		if (tyUserInfo == null)
			return null;
		String name = tyUserInfo.getName();
		String identity = tyUserInfo.getIdentity();
		name = TextUtils.isEmpty(name) ? "" : name;
		identity = TextUtils.isEmpty(identity) ? "" : identity;
		return new RealNameInfo(name, identity);
	}

	@Override
	public final void Login(final Activity activity, final OnLoginListener loginListener, final NeedLogoutCallBack needLogoutCallBack) {

		// This only shows that initSDK passed its checks; the server result is checked further
		// down through sIsInitSuccess.
		if (!init) {
			AppUtils.show(activity, "SDK未初始化成功请检查网络!");
			return;
		}

		if (activity != null) {
			sActivity = activity;
			SdkInfoUtil.configAndSaveData(sActivity);
		} else {
			Log.e(TAG, "Login: activity is null");
			return;
		}

		if (loginListener == null) {
			AppUtils.show(activity, "未设置登录回调");
			return;
		}

		if (needLogoutCallBack == null) {
			AppUtils.show(activity, "未设置强制退出回调");
			return;
		}

		// Missing device info triggers NetHandler.InitAllData and aborts this call, so the game
		// has to call Login again.
		if (TYAppService.dm == null) {
			if (isdebug)
				AppUtils.show(activity, "设备信息为空");
			NetHandler.InitAllData(activity);
			return;
		}

		// When server init has not succeeded, init is retried with mInitLis and this call aborts;
		// Login must be called again after it succeeds.
		if (!TYAppService.sIsInitSuccess) {
			if (isdebug)
				AppUtils.show(activity, "SDK初始化失败..");
			NetHandler.sdkInit(activity, isdebug, mInitLis);
			AppUtils.show(activity, "未初始化");
			return;
		}

		// No network only shows a message; login still goes ahead.
		if (!HttpUtils.isNetWorkConneted(activity))
			AppUtils.show(activity, "请检查网络");

		TYSDKManager.mNeedLogoutCallBack = needLogoutCallBack;

		// LoginRun is posted before the permission check, so the login UI comes first and the
		// permission tip follows 5 ms later.
		new Handler(Looper.getMainLooper()).post(new LoginRun(activity, loginListener));

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {

				// The tip appears only when storage read/write is not granted and no earlier Login
				// has shown it. The flag is set before the dialog opens.
				if (!PermissionUtil.canREAD_WRITE(activity) && !firstrequestPermissions) {
					firstrequestPermissions = true;

					Dialogs.showPermissionTip(activity,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									PermissionUtil.requestPermissions_EXTERNAL_STORAGE(activity, REQUESTWRITE);
									PermissionUtil.checkAllFilesAccess(activity, "1");
								}
							});
				}

			}
		}, 5);
	}

	@Override
	public final void LogOut(final Activity activity, UserLoginOutFinishCallBack finishCallBacks) {
		if (activity != null) {
			sActivity = activity;
			Ry.init(sActivity);
		} else {
			Log.e(TAG, "LogOut: sActivity is null");
			return;
		}


		// A null callback keeps the earlier finishCallBack, but the local copy passed to finish is
		// still null, so confirming then does nothing.
		if (finishCallBacks != null) {
			finishCallBack = finishCallBacks;
		}
		final UserLoginOutFinishCallBack callBack = finishCallBacks;
		View.OnClickListener yesListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TYSDKManager.getInstance().finish(activity, callBack);
			}
		};
		// LogoutRun gets yesListener; clicking it runs finish with this call's callback.
		new Handler(Looper.getMainLooper()).post(new LogoutRun(activity,yesListener));

	}

	/**
	 * Does nothing without a callback. Otherwise preExit logs out first. Then, on the UI thread,
	 * the game's LoginOut supplies the activity to finish, and exit ends the process, falling back
	 * to sActivity for the home intent when LoginOut returns null.
	 */
	private void finish(Activity activity, UserLoginOutFinishCallBack callBack) {
		if (callBack != null) {

			preExit(activity);

			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Activity act = callBack.LoginOut();
						if (act != null) {
							Log.e(TAG, "invoke finish callback");
							act.finish();
						} else {
							Log.e(TAG, "invoke finish callback act is null");
						}
						exit(act);
					}
				});

			} else {
				// Reached only with a null activity; preExit has already run, so exit makes the
				// logout calls again with sActivity.
				Log.e(TAG, "LogOut: callBack is not null 2, sActivity is null");
				if (sActivity != null) {
					exit(sActivity);
				}
			}
		}
	}

	@Override
	public void showSDKMainView(final Activity activity) {
		// Needs both user info and a token; either one missing shows a message.
		if (TYAppService.tyuserinfo == null) {
			AppUtils.show(activity, "未登录");
			return;
		}

		if (activity != null) {
			TYSDKManager.sActivity = activity;
			if (TYAppService.token != null) {
				new Handler(Looper.getMainLooper()).post(new OpenUIRun(activity));
			} else {
				AppUtils.show(TYSDKManager.sActivity, "未登录");
			}
		} else {
			Log.e(TAG, "showSDKMainView: activity is null");
		}
	}

	@Override
	public void exit(Activity activity) {
		if (activity != null) {
			UserStatasUtils.logout(activity);
		} else {
			Log.e(TAG, "exit:  Activity is null");
		}

		NetHandler.Logout(null);
		AppUtils.recycle();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (activity == null) {
			if (sActivity != null) {
				sActivity.startActivity(intent);
			}
		} else {
			activity.startActivity(intent);
		}
		System.exit(0);
	}

	@Override
	public void preExit(Activity activity) {
		if (activity != null) {
			UserStatasUtils.logout(activity);
		} else {
			Log.e(TAG, "LogOut: callBack is not null 1, sActivity is null");
		}

		NetHandler.Logout(null);
		AppUtils.recycle();
	}

	/**
	 * synchronized so that concurrent first calls create a single instance.
	 */
	public static final synchronized TYSDKManager getInstance() {
		if (sTYSDKManager == null) {
			Log.e(TAG, "TYSDKManager is null");
			sTYSDKManager = new TYSDKManager();
		}
		return sTYSDKManager;
	}

	@Override
	public boolean isInit() {
		// Reads TYAppService.sSDKInit, not the init field that Login checks.
		return TYAppService.sSDKInit;
	}

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public boolean isLogin() {
		// Logged in means a non-empty token; null and "" both count as logged out.
		return !TextUtils.isEmpty(TYAppService.token);
	}

	@Override
	public String getSDKVer() {
		return "v5.2.7";
	}

	@Override
	public final void setServerID(String serverId) {
		// Null or empty ids are ignored, keeping the earlier server_id.
		if (!TextUtils.isEmpty(serverId)) {
			TYAppService.server_id = serverId;
		}

	}

	@Override
	public final boolean getCanLoginErrorCB() {
		return canLoginerrorcb;
	}

	@Override
	public final void setCanLoginErrorCB(boolean loginerrorcb) {
		canLoginerrorcb = loginerrorcb;
	}

	@Override
	public void setInfo(Activity activity, HashMap<String, Object> map) {
		Log.e(TAG, "tysdkma_setInfo:_m " + map.toString());
		// Both overloads post an InfoRun to the main looper and differ only in the InfoRun
		// constructor used.
		new Handler(Looper.getMainLooper()).post(new InfoRun(activity, map));
	}

	@Override
	public void setInfo(Activity activity, JSONObject jsonObject) {
		Log.e(TAG, "tysdkma_setInfo: " + jsonObject.toString());
		new Handler(Looper.getMainLooper()).post(new InfoRun(activity, jsonObject));
	}

	/**
	 * Static so it can run without the instance. It shows the expiry message at once, then after
	 * 2000 ms logs out sActivity and calls the callback stored by the last Login; it does not end
	 * the process itself.
	 */
	public static void GoOut() {
		AppUtils.show(sActivity, "登录过期,游戏将在2s后退出");
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (sActivity != null) {
					UserStatasUtils.logout(TYSDKManager.sActivity);
				}
				if (mNeedLogoutCallBack != null) {
					mNeedLogoutCallBack.onLoginOut();
				}
			}
		}, 2000);
	}

	@Override
	public void setShowregistErrorMsg(boolean isShowErrorMsg) {
		isShowregistErrorMsg = isShowErrorMsg;
	}

	@Override
	public void setLoginErrorMsgShow(boolean show) {
		isShowLogingErrorMsg = show;

	}

	@Override
	public void setCrashCatch(boolean isOpen) {
		isCrashCatch = isOpen;
	}

}
