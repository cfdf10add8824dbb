/*
 * Builds and shows the SDK's dialogs as static helpers over CommonDialog and AlertDialog, plus one
 * popup window for the floating button's menu. The login flow is a chain of dialogs: showlogin
 * hands its view to LoginHandler, whose callbacks open showlogining, showPwdRegisterDialog or
 * showPhoneRegiste, and showlogining goes back to showlogin on cancel, error or an ID-auth
 * request. Many flow dialogs call cleanDialog before showing and then add themselves to sDialogs,
 * so the next step can close them all in one call; popupWindows does the same for the float menu.
 * The last login listener, account name and password are held in static fields, so dialogs that
 * aren't passed them, such as showWebview and showLoginAccount, can still restart a login.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.adapter.AccountListAdapter;
import com.sdk.tysdk.adapter.UpdateListAdapter;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.GameAdbean;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.MainItemBean;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.OnkeyUser;
import com.sdk.tysdk.bean.PwdRegisterBean;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.StartAppJson;
import com.sdk.tysdk.db.UserInfo;
import com.sdk.tysdk.db.impl.UserLoginInfodao;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.fragment.CurrentGameFragment;
import com.sdk.tysdk.fragment.GiftCenterFra;
import com.sdk.tysdk.handle.FloatLayoutHandler;
import com.sdk.tysdk.handle.ForgetHandler;
import com.sdk.tysdk.handle.LoginHandler;
import com.sdk.tysdk.handle.LoginingHandler;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.handle.RealNameHandler;
import com.sdk.tysdk.handle.RealNameSkipHandler;
import com.sdk.tysdk.handle.RegisterHandler;
import com.sdk.tysdk.handle.WebHandler;
import com.sdk.tysdk.interfaces.AgreementCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.NoSecretPayCallBack;
import com.sdk.tysdk.interfaces.OnLoginAuthListener;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnNeedAuth;
import com.sdk.tysdk.interfaces.OnSwitchTrumpetListener;
import com.sdk.tysdk.interfaces.OnUpdateListener;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.interfaces.RealNameCallBack;
import com.sdk.tysdk.interfaces.RealNameListener;
import com.sdk.tysdk.interfaces.RealNameTipListener;
import com.sdk.tysdk.ui.CommonDialog;
import com.sdk.tysdk.ui.FloatWindowView;
import com.sdk.tysdk.ui.HttpTextView;
import com.sdk.tysdk.ui.ProgressWebView;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.anim.AnimUtil;
import com.sdk.tysdk.ui.view.PasswordEditText;
import com.sdk.tysdk.ui.view.SlideShowView;
import com.fentato.sdk.TYRUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对话框工具
 */
public class Dialogs {
	private static final String TAG = "Dialogs";
	/**
	 * Set back to true each time showlogining returns to the login dialog, and settable from
	 * outside through setFlag.
	 */
	private static boolean flag = true;
	/**
	 * Listener stored by the public showlogin; showLoginAccount and showWebview read it here
	 * because they are not given one.
	 */
	private static OnLoginListener onLoginListener;
	/**
	 * Set with accountName at the start of every showlogining call, so showWebview's close
	 * callback can rerun the same login.
	 */
	private static String password;
	private static String accountName;

	/**
	 * Registers an account from a password alone. An empty password only shows a toast; otherwise
	 * NetHandler.pwdRegiste is called, and on success a spinner replaces the register dialog, the
	 * new credentials are stored, and one second later the normal login runs with them. On failure
	 * the server message is shown and the register dialog stays open.
	 */
	private static void checkPwd(final String pwd, final Activity activity, final OnLoginListener loginlistener, final CommonDialog commonDialog) {
		if (pwd.isEmpty()) {
			AppUtils.show(activity, "密码不能为空！");
			return;
		}
		NetHandler.pwdRegiste(pwd, new NewNetCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				// Top-aligned, non-cancelable spinner; it isn't added to sDialogs, so it must be
				// dismissed explicitly below.
				CommonDialog loginingDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_registering_dialog).setWidth(-2).setHeight(-2).setGravity(Gravity.TOP).setCancelable(false).create();
				loginingDialog.show();
				loginingDialog.findViewById(Ry.id.tysdkn_dialog_logining_anim).startAnimation(AnimUtil.rotaAnimation());
				// The register dialog is closed only after the spinner is up, so the spinner takes
				// its place without a gap; a null dialog is skipped.
				if(commonDialog!=null && commonDialog.isShowing()){
					commonDialog.dismiss();
				}
				// Turns quick login on; showLoginAccount's return button, showlogining's cancel
				// path and showWebview turn it off again.
				PreferencesUtils.saveisShowQuikLogin(activity,true);
				Log.w("TYYSDK","gamePacke : "+result);
				// The login name is the literal "tyyx" followed by the returned mem_id, e.g. a
				// mem_id of 1024 gives "tyyx1024"; the same string is used for the file, the
				// database and the login below.
				final PwdRegisterBean pwdRegisterBean = JsonUtil.parseJsonToBean(result, PwdRegisterBean.class);
				boolean canWrite = PermissionUtil.canREAD_WRITE(activity);
				// This write happens whatever the permission check returned; only the database
				// step below depends on it.
				WriteToFileUtils.writeToLoc("tyyx" + pwdRegisterBean.getMem_id() , pwd);
				// With read/write permission the account is stored locally; an existing row with
				// the same name is deleted and saved again so it holds the new password.
				if (canWrite){
					boolean saved =  UserLoginInfodao.getInstance(activity).findUserLoginInfoByName( "tyyx" + pwdRegisterBean.getMem_id() );
					if (saved==false){
						UserLoginInfodao.getInstance(activity).saveUserLoginInfo("tyyx" + pwdRegisterBean.getMem_id() , pwd);
					}else {
						UserLoginInfodao.getInstance(activity).deleteUserLoginByName("tyyx" + pwdRegisterBean.getMem_id());
						UserLoginInfodao.getInstance(activity).saveUserLoginInfo("tyyx" + pwdRegisterBean.getMem_id() , pwd);
					}
				}
				// The delayed login is scheduled only while the spinner is still showing. new
				// Handler() binds to the looper of the thread running this callback.
				if(loginingDialog.isShowing()) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loginingDialog.dismiss();
							// showlogining's cleanDialog would not reach this untracked spinner,
							// so it is dismissed here first.
							Dialogs.showlogining(activity, "tyyx" + pwdRegisterBean.getMem_id(), pwd, loginlistener);
						}
					}, 1000);

				}
			}

			@Override
			public void onFail(OnetError error) {
				// No dialog changes on failure; the user can edit the password and submit again.
				AppUtils.show(activity, error.getMsg());
			}
		});
	}

	/**
	 * Dialogs that cleanDialog closes in bulk. Only dialogs added explicitly are tracked, so
	 * others, such as the payment prompts, stay open when the flow moves on.
	 */
	private static ArrayList<Dialog> sDialogs = new ArrayList<>();

	/**
	 * Shows a centered, non-cancelable loading dialog. No reference is returned, so callers close
	 * it through cleanDialog, which reaches it through sDialogs.
	 */
	public static void showLoadingDialog(Activity activity) {
		if (activity == null) {
			return;
		}
		CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_loading_dialog).setWidth(-2).setHeight(-2)
				.setGravity(Gravity.CENTER).setCancelable(false).create();
		commonDialog.show();
		sDialogs.add(commonDialog);
	}

	/**
	 * Dismisses every tracked dialog that is still showing and every tracked popup, then empties
	 * both lists so nothing is dismissed twice on a later call.
	 */
	public static void cleanDialog() {
		if (sDialogs != null) {
			for (Dialog dialog : sDialogs) {
				if (dialog != null && dialog.isShowing()) {
					// A dismiss that throws is only logged, so one failing dialog does not stop
					// the rest of the loop.
					try{
						dialog.dismiss();
					}catch (Exception e){
						Log.e(TAG, "cleanDialog: dismiss");
					}
				}
			}
			// The list is cleared after the loop; removing entries inside a for-each over the same
			// ArrayList would throw ConcurrentModificationException.
			sDialogs.clear();
		}
		if (popupWindows!=null){
			for (PopupWindow popupWindow : popupWindows) {
				if (popupWindow!=null){
					popupWindow.dismiss();
				}
			}
		}
		popupWindows.clear();
	}

	/**
	 * Asks for the payment password before turning password-free payment on. An empty entry only
	 * shows a toast and keeps the dialog open; a non-empty one is trimmed, passed to callBack.pay
	 * and closes the dialog.
	 */
	public static void densityFreeDialog( final Context context,final PayPassCallBack callBack) {
		if (context == null) {
			Log.e(TAG, "showTYPayPassDialog: ac is null");
			return;
		}

		CommonDialog commonDialog = new CommonDialog.Builder(context, Ry.style.tysdkn_dialog2).setView(Ry.layout.tysdkn_dialog_density_free)
				.setWidth(DimensionUtil.dip2px(context, 230)).setHeight(-2).setGravity(Gravity.CENTER)
				.setCancelable(false).create();
		final EditText pass = (EditText) commonDialog.getView(Ry.id.tysdkn_dialog_pay_pass);
		commonDialog.getView(Ry.id.tysdkn_dialog_open_density_free_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = pass.getText().toString().trim();
				if (TextUtils.isEmpty(pwd)) {
					Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					if (callBack != null) {
						callBack.pay(pwd);
					}
					commonDialog.dismiss();
				}
			}
		});
		// The close button dismisses without calling the callback, so the caller never hears of a
		// cancel.
		commonDialog.getView(Ry.id.tysdkn_dialog_pay_close_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commonDialog.dismiss();
			}
		});
		commonDialog.show();

	}

	/**
	 * Opens the password-recovery dialog, whose views are driven by ForgetHandler. When
	 * ForgetHandler fires its listener the dialog is dismissed 100 ms later; posting through the
	 * main looper runs that dismiss on the UI thread whichever thread the listener is called on.
	 */
	public static void forgetPwd(final Activity activity) {
		final Handler handler = new Handler(Looper.getMainLooper());
		if (activity == null) {
			Log.e(TAG, "showLogout: ac is null");
			return;
		}
		final CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_dialog_forget)
				.setWidth(DimensionUtil.dip2px(activity, 330)).setHeight(-2).setGravity(Gravity.CENTER)
				.setCancelable(false).setNoTitle(true).create();
		new ForgetHandler(commonDialog.getView(Ry.id.tysdkn_dialog_forget_root), activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						commonDialog.dismiss();
					}
				}, 100);
			}
		});
		commonDialog.show();
		sDialogs.add(commonDialog);
	}

	/**
	 * Shows the first entry of the init data's popup list as a notice. Nothing is shown when that
	 * list is null or empty, when both the title and content are empty, or when activity is null.
	 */
	public static void showGameNoticeDg(final Activity activity) {
		if(null == TYAppService.sNewInitSdkBean.popup) {
			return;
		}
		if(0 == TYAppService.sNewInitSdkBean.popup.size()) {
			return;
		}
		GameAdbean gameAdbean = TYAppService.sNewInitSdkBean.popup.get(0);
		String title = gameAdbean.getAdtitle();
		String content = gameAdbean.getAdcontent();
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
			return;
		}
		if (activity == null) {
			return;
        }
		// Closes the tracked flow dialogs before the notice appears; the notice itself is not
		// tracked, so a later cleanDialog leaves it open.
		cleanDialog();
		// -1 and -2 are the values of ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT; in
		// landscape the width is narrowed to 400 dp instead.
		int w = -1;
		boolean isLand = AppUtils.isLand(activity);
		if (isLand) {
			w = DimensionUtil.dip2px(activity, 400);
		}
		CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_login_dialog_game_notice).setWidth(w)
				.setHeight(-2).setGravity(Gravity.CENTER).setCancelable(false).create();
		commonDialog.getView(Ry.id.tysdkn_loging_gamenotice_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});

		((TextView) commonDialog.getView(Ry.id.tysdkn_loging_gamenotice_title)).setText("" + gameAdbean.getAdtitle());

		HttpTextView httpTextView = ((HttpTextView) commonDialog.getView(Ry.id.tysdkn_loging_gamenotice_content));
		// The content is set with a size of 1.3 times the view's current text size, truncated to
		// int, e.g. 20 px becomes 26.
		httpTextView.setUrlText("" + gameAdbean.getAdcontent(),(int)(httpTextView.getTextSize()*1.3));
		// A tapped link is parsed into a Uri and opened with ACTION_VIEW, leaving the choice of
		// app to the system.
		httpTextView.setUrlClickListener(new HttpTextView.UrlClickListener() {
			@Override
			public void urlClick(String url) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				activity.startActivity(intent);
			}
		});


		final CheckBox tysdkn_cb_self_today_remind = (CheckBox) commonDialog.getView(Ry.id.tysdkn_cb_self_today_remind);
		// Checking the box stores "don't show the notice" through AppUtils and switches the icon;
		// unchecking stores the opposite and restores the icon.
		tysdkn_cb_self_today_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				Log.w("TYYSDK","isCheck : "+isChecked);
				if (isChecked){
					AppUtils.noShowGameNotice(activity);
					tysdkn_cb_self_today_remind.setBackgroundResource(Ry.drawable.tysdkn_no_remind_icon);
				}else {
					AppUtils.showGameNotice(activity);
					tysdkn_cb_self_today_remind.setBackgroundResource(Ry.drawable.tysdkn_remind_icon);
				}
			}
		});

		commonDialog.getView(Ry.id.tysdkn_logout_consider_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * Wraps an HTML body in a page with a device-width viewport and an img rule capping images at
	 * 100% width, so wide images shrink to fit the WebView. For "<p>hi</p>" the result is the
	 * fixed head, then "<p>hi</p>", then "</body></html>".
	 */
	public static String getHtmlData(String bodyHTML) {
		String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head><body>";
		String foot = "</body></html>";
		return head + bodyHTML + foot;
	}

	/**
	 * Shows the logout dialog with a banner and several buttons. Close and consider only dismiss;
	 * the gift and second buttons open pages from the init data; logout passes null to the
	 * caller's listener; the icon opens the SDK main view under a condition.
	 */
	public static void showLogout(Activity activity, final View.OnClickListener onClickListener) {
		if (activity == null) {
			Log.e(TAG, "showLogout: ac is null");
			return;
		}
		int px = DimensionUtil.dip2px(activity, 280);
		final CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_logout_dialog)
				.setWidth(px).setHeight(-2).setGravity(Gravity.CENTER).create();
		((SlideShowView) commonDialog.getView(Ry.id.tysdk_logout_banner)).mActivity = activity;

		commonDialog.getView(Ry.id.tysdkn_logout_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		commonDialog.getView(Ry.id.tysdkn_logout_consider_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		// Opens the gift center on its current-game tab. It needs init data with at least one
		// backconfig entry, and the tab index is the position of the last mainitem whose content
		// equals the literal "当前游戏", 0 when none matches.
		commonDialog.getView(Ry.id.tysdkn_logout_gife).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commonDialog.dismiss();
				if (TYAppService.sNewInitSdkBean != null) {
					List<NewInitSdkBean.IndexconfigBean> indexconfig = TYAppService.sNewInitSdkBean.backconfig;
					// Returns quietly when backconfig is null or empty, e.g. size 0 opens nothing.
					if (indexconfig == null || indexconfig.size() < 1) {
						return;
					}
					List<MainItemBean> mainitem = TYAppService.sNewInitSdkBean.mainitem;
					int selectItem=0;
					// Without mainitem a toast asks the user to log in again or check the network
					// and nothing is opened.
					if (mainitem!=null){
						for(int i=0;i<mainitem.size();i++){
							if (mainitem.get(i).getContent().equals("当前游戏")){
								selectItem = i;
							}
						}
					}else {
						AppUtils.show(activity,"尝试重新登录或检查网络！");
						return;
					}
					TYActivity.newInstance(activity,GiftCenterFra.TAG,CurrentGameFragment.TAG,"",selectItem);
				}
			}
		});
		// Opens the second backconfig entry's httpurl under its title. At least two entries are
		// needed; with exactly one the click only dismisses.
		commonDialog.getView(Ry.id.tysdkn_logout_commni).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commonDialog.dismiss();
				if (TYAppService.sNewInitSdkBean != null) {
					List<NewInitSdkBean.IndexconfigBean> indexconfig = TYAppService.sNewInitSdkBean.backconfig;
					if (indexconfig == null || indexconfig.size() < 2) {
						return;
					}
					NewInitSdkBean.IndexconfigBean xinxiBean = indexconfig.get(1);
					TYActivity.newInstance(activity, xinxiBean.httpurl, xinxiBean.title);
				}
			}
		});
		// The dialog is dismissed before the listener runs, so the listener sees no logout dialog
		// on screen; the listener receives a null View.
		commonDialog.getView(Ry.id.tysdkn_logout_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
				if (onClickListener != null) {
					onClickListener.onClick(null);
				}
			}
		});
		// Acts only when AppUtils.isOutPutLog() is true; then it dismisses and opens the SDK main
		// view if TYAppService.tyuserinfo is set, otherwise the click does nothing.
		commonDialog.getView(Ry.id.tysdkn_logout_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (AppUtils.isOutPutLog()){
					commonDialog.dismiss();
					if (TYAppService.tyuserinfo!=null){
						TYFactory.getTYApi().showSDKMainView(activity);
					}
				}
			}
		});
		commonDialog.show();
	}

	/**
	 * Non-cancelable permission notice. The OK view calls the listener with a null View and then
	 * dismisses; the second view only dismisses.
	 */
	public static void showPermissionTip(final Activity activity, final View.OnClickListener listener) {
		final CommonDialog dialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_permission_tips).setWidth(DimensionUtil.dip2px(activity, 250)).setHeight(-2).setGravity(Gravity.CENTER).setCancelable(false).create();
		dialog.getView(Ry.id.tysdkn_permission_Ok_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(null);
				}
				dialog.dismiss();
			}
		});
		dialog.getView(Ry.id.tysdkn_real_name_i_see_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		TextView textView = (TextView) dialog.getView(Ry.id.tysdkn_real_name_i_see_tv);
		// After show, the second view's TextView is passed to CommonDialog.djs.
		dialog.djs(textView);
	}
	/**
	 * Reuses the permission-tips layout with new labels for the float button's tip. The view with
	 * id tysdkn_permission_Ok_tv becomes the close action that calls the listener, while
	 * tysdkn_real_name_i_see_tv becomes the cancel that only dismisses.
	 */
	public static void showFloatViewTip(final Activity activity, final View.OnClickListener listener) {
		final CommonDialog dialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_permission_tips).setWidth(DimensionUtil.dip2px(activity, 250)).setHeight(-2).setGravity(Gravity.CENTER).create();
		((TextView) dialog.getView(Ry.id.tysdkn_logout_iv)).setText("关闭悬浮按钮后，可摇晃手机或重新登录开启悬浮按钮");
		TextView ok = (TextView) dialog.getView(Ry.id.tysdkn_real_name_i_see_tv);
		TextView cancel = (TextView) dialog.getView(Ry.id.tysdkn_permission_Ok_tv);
		cancel.setText("关闭");
		ok.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (listener != null) {
					listener.onClick(null);
				}
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Width is 85% of the screen height in landscape and of the screen width in portrait, so the
	 * dialog fits the shorter side, e.g. a 1080 px landscape height gives 918.
	 */
	public static void showTrumpetDialog(final Context context,final OnSwitchTrumpetListener trumpetListener) {
		int h = (int) (AppUtils.isLand(context) ?DimensionUtil.getHeight(context)*0.85:DimensionUtil.getWidth(context)*0.85);
		CommonDialog commonDialog = new CommonDialog.Builder(context)
				.setView(Ry.layout.tysdkn_switch_trumpet_dialog).setWidth(h).setHeight(-2)
				.setGravity(Gravity.CENTER).create();
		// Each button calls the listener first and then dismisses; a null listener just closes the
		// dialog.
		commonDialog.getView(Ry.id.tysdkn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (trumpetListener!=null){
					trumpetListener.cancel();
				}
				commonDialog.dismiss();
			}
		});
		commonDialog.getView(Ry.id.tysdkn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (trumpetListener!=null){
					trumpetListener.confirm();
				}
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * Shows agreement HTML in a WebView, wrapped by getHtmlData and loaded with an empty base URL
	 * as UTF-8 text/html. Both buttons only dismiss.
	 */
	public static void showAgreementDialog(Activity activity, String title, String content) {
		if (activity == null) {
			return;
		}
		boolean isLand = AppUtils.isLand(activity);
		int width = -1;
		if (isLand) {
			width = DimensionUtil.dip2px(activity, 400);
		}
		CommonDialog commonDialog = new CommonDialog.Builder(activity, Ry.style.tysdkn_dialog2)
				.setView(Ry.layout.tysdkn_ver_agreement_dialog).setWidth(width)
				.setHeight(-2).setGravity(Gravity.CENTER).create();

		((TextView) commonDialog.getView(Ry.id.tysdkn_dialog_message_title)).setText("" + title);
		((WebView) commonDialog.getView(Ry.id.tysdkn_dialog_message_content)).loadDataWithBaseURL("", getHtmlData(content
				), "text/html", "utf-8", null);

		commonDialog.getView(Ry.id.tysdkn_logout_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		commonDialog.getView(Ry.id.tysdkn_logout_consider_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * Static, so the show/hide password state carries over from one registration dialog to the
	 * next.
	 */
	static boolean showpwd;
	/**
	 * Input filter that drops an inserted chunk when it contains any character in the listed
	 * ranges: surrogate pairs with high surrogate D83C or D83D, or U+2600 to U+27FF. Returning ""
	 * discards the whole insertion, e.g. pasting "ab" plus an emoji inserts nothing; returning
	 * null keeps the input as typed.
	 */
	static InputFilter inputFilter = new InputFilter() {
		Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
				Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Matcher emojiMatcher = emoji.matcher(source);
			if (emojiMatcher.find()) {//如果当前输入的内容为表情则返回，不显示
				return "";
			}
			return null;
		}
	};

	/**
	 * Shows the registration agreement by loading reginfo as a URL. The decline button is hidden
	 * and the other button becomes a white-on-background "OK" that only dismisses.
	 */
	public static void showRegisterAgreementDialog(final Activity activity, String reginfo) {
		if (activity == null) {
			return;
		}
		boolean isLand = AppUtils.isLand(activity);
		int width = -1;
		if (isLand) {
			width = DimensionUtil.dip2px(activity, 400);
		}
		CommonDialog commonDialog = new CommonDialog.Builder(activity,Ry.style.tysdkn_dialog2)
				.setView(Ry.layout.tysdkn_ver_agreement_dialog2).setWidth(width)
				.setHeight(-2).setGravity(Gravity.CENTER).create();
		((TextView) commonDialog.getView(Ry.id.tysdkn_dialog_message_title)).setText("" + "");
		((WebView) commonDialog.getView(Ry.id.tysdkn_dialog_message_content)).loadUrl(reginfo);
		commonDialog.getView(Ry.id.tysdkn_logout_logout).setVisibility(View.GONE);
		commonDialog.getView(Ry.id.tysdkn_logout_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		TextView ok = (TextView) commonDialog.getView(Ry.id.tysdkn_logout_consider_tv);
		ok.setText("OK");
		Drawable pass = activity.getResources().getDrawable(Ry.drawable.tysdkn_agreemnt2);
		ok.setBackgroundDrawable(pass);
		ok.setTextColor(Color.parseColor("#ffffff"));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * Same single-button layout as showRegisterAgreementDialog, but the content is HTML wrapped by
	 * getHtmlData rather than a URL.
	 */
	public static void showPrivacyPolicyDialog(final Activity activity, String title, String content) {
		if (activity == null) {
			return;
		}
		boolean isLand = AppUtils.isLand(activity);
		int width = -1;
		if (isLand) {
			width = DimensionUtil.dip2px(activity, 400);
		}
		CommonDialog commonDialog = new CommonDialog.Builder(activity,Ry.style.tysdkn_dialog2)
				.setView(Ry.layout.tysdkn_ver_agreement_dialog2).setWidth(width)
				.setHeight(-2).setGravity(Gravity.CENTER).create();
		((TextView) commonDialog.getView(Ry.id.tysdkn_dialog_message_title)).setText("" + title);
		((WebView) commonDialog.getView(Ry.id.tysdkn_dialog_message_content)).loadDataWithBaseURL("", getHtmlData(content), "text/html", "utf-8", null);
		commonDialog.getView(Ry.id.tysdkn_logout_logout).setVisibility(View.GONE);
		commonDialog.getView(Ry.id.tysdkn_logout_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		TextView ok = (TextView) commonDialog.getView(Ry.id.tysdkn_logout_consider_tv);
		ok.setText("OK");
		Drawable pass = activity.getResources().getDrawable(Ry.drawable.tysdkn_agreemnt2);
		ok.setBackgroundDrawable(pass);
		ok.setTextColor(Color.parseColor("#ffffff"));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * Non-cancelable consent dialog. Declining dismisses and calls callBack.no; the accept button
	 * starts disabled and greyed, and is enabled only when a five-second countdown ends, after
	 * which it dismisses and calls callBack.ok. callBack is used without a null check.
	 */
	public static void showAgreementConsentDialog(final Activity activity, String title, String content, final AgreementCallBack callBack) {
		if (activity == null) {
			return;
		}
		boolean isLand = AppUtils.isLand(activity);
		int width = -1;
		if (isLand) {
			width = DimensionUtil.dip2px(activity, 400);
		}
		CommonDialog commonDialog = new CommonDialog.Builder(activity,Ry.style.tysdkn_dialog2)
				.setView(Ry.layout.tysdkn_ver_agreement_dialog2).setWidth(width)
				.setHeight(-2).setGravity(Gravity.CENTER)
				.setCancelable(false).create();
		((TextView) commonDialog.getView(Ry.id.tysdkn_dialog_message_title)).setText("" + title);
		((WebView) commonDialog.getView(Ry.id.tysdkn_dialog_message_content)).loadDataWithBaseURL("", getHtmlData(
				content), "text/html", "utf-8", null);

		commonDialog.getView(Ry.id.tysdkn_logout_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
				callBack.no();
			}
		});
		final TextView ok = (TextView) commonDialog.getView(Ry.id.tysdkn_logout_consider_tv);
		Drawable pass = activity.getResources().getDrawable(Ry.drawable.tysdkn_agreemnt3);
		ok.setBackgroundDrawable(pass);
		ok.setTextColor(Color.parseColor("#757575"));
		ok.setEnabled(false);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
				callBack.ok();
			}
		});
		commonDialog.show();
		// The countdown state is static and reset on every call, so two consent dialogs at once
		// would share one counter.
		djsCount = 5;
		countDo = true;
		// Each message while the dialog shows writes the remaining seconds, decrements and reposts
		// itself one second later. Messages at 0 to 4 s show 5 down to 1; the one at 5 s finds 0,
		// enables the button and restyles it. If the dialog is gone, pending messages are dropped.
		// new Handler() binds to the calling thread's looper.
		ysxyokHandle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				boolean showing = commonDialog.isShowing();
				if (showing) {
					if (djsCount != 0) {
						ok.setText("同意协议(" + djsCount + "s)");
						djsCount--;
						this.sendEmptyMessageDelayed(0, 1000);
					} else {
						countDo = false;
						this.removeCallbacksAndMessages(null);
						ok.setText("同意协议");
						Drawable pass = activity.getResources().getDrawable(Ry.drawable.tysdkn_agreemnt2);
						ok.setBackgroundDrawable(pass);
						ok.setTextColor(Color.parseColor("#ffffff"));
						ok.setEnabled(true);
						ysxyokHandle = null;
					}
				} else {
					this.removeCallbacksAndMessages(null);
					ysxyokHandle = null;
				}
			}
		};
		// The first tick runs at once, so the label shows 5 s immediately.
		ysxyokHandle.sendEmptyMessage(0);
	}

	/**
	 * Countdown handler for the consent dialog; set to null when the countdown ends or the dialog
	 * has closed.
	 */
	static Handler ysxyokHandle;
	static int djsCount = 5;
	static boolean countDo = false;

	/**
	 * System AlertDialog offering camera, album or cancel. Each button dismisses first, and camera
	 * or album then calls its listener with a null View.
	 */
	public static void showChoosePhoto(Activity activity, String title, final View.OnClickListener cameraListener, final View.OnClickListener albumListener) {
		new AlertDialog.Builder(activity).setTitle("" + title).setMessage("选择获取头像方式").setPositiveButton(
				"相机", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (cameraListener != null) {
							cameraListener.onClick(null);
						}
					}
				}).setNeutralButton("相册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (albumListener != null) {
							albumListener.onClick(null);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Returns the dialog so the caller can dismiss it from the adapter's item handler. The list
	 * gets 5 dp side padding and a cache colour hint of 0, i.e. transparent.
	 */
	public static CommonDialog showDetectionList(final Activity activity, BaseAdapter adapter) {
		final CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_login_dialog_detection_list).setWidth(DimensionUtil.dip2px(activity, 330)).setHeight(DimensionUtil.dip2px(activity, 300)).setGravity(Gravity.CENTER).create();
		RelativeLayout return_rl = (RelativeLayout) commonDialog.getView(Ry.id.tysdkn_return_rl);
		ListView trumpet_listview = (ListView) commonDialog.getView(Ry.id.tysdkn_dialog_detection_listview);
		trumpet_listview.setPadding(DimensionUtil.dip2px(activity, 5), 0, DimensionUtil.dip2px(activity, 5), 0);
		trumpet_listview.setAdapter(adapter);
		trumpet_listview.setCacheColorHint(0);
		return_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
		return commonDialog;
	}

	/**
	 * Same list dialog as showAccountList with its own layout; showLoginAccount uses it as the
	 * account picker.
	 */
	public static CommonDialog showTrumpetList(final Activity activity, BaseAdapter adapter) {
		final CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_login_dialog_trumpet_list)
				.setWidth(DimensionUtil.dip2px(activity, 330)).setHeight(DimensionUtil.dip2px(activity, 300)).setGravity(Gravity.CENTER).create();
		RelativeLayout return_rl = (RelativeLayout) commonDialog.getView(Ry.id.tysdkn_trumpet_return_rl);
		ListView trumpet_listview = (ListView) commonDialog.getView(Ry.id.tysdkn_dialog_trumpet_listview);
		trumpet_listview.setCacheColorHint(0);//设置背景为透明
		trumpet_listview.setPadding(DimensionUtil.dip2px(activity, 5), 0, DimensionUtil.dip2px(activity, 5), 0);
		trumpet_listview.setAdapter(adapter);
		trumpet_listview.setCacheColorHint(0);
		return_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
		return commonDialog;
	}

	public static CommonDialog showAccountList(final Activity activity, BaseAdapter adapter) {
		final CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_login_dialog_account_list)
				.setWidth(DimensionUtil.dip2px(activity, 330)).setHeight(DimensionUtil.dip2px(activity, 300)).setGravity(Gravity.CENTER).create();
		RelativeLayout return_rl = (RelativeLayout) commonDialog.getView(Ry.id.tysdkn_return_rl);
		ListView account_listview = (ListView) commonDialog.getView(Ry.id.tysdkn_dialog_account_listview);
		account_listview.setCacheColorHint(0);//设置背景为透明
		account_listview.setPadding(DimensionUtil.dip2px(activity, 5), 0, DimensionUtil.dip2px(activity, 5), 0);
		account_listview.setAdapter(adapter);
		account_listview.setCacheColorHint(0);
		return_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
		return commonDialog;
	}

	/**
	 * Real-name ID type picker; it has no return button, so the caller dismisses it through the
	 * returned dialog.
	 */
	public static CommonDialog showRealNameTypeList(final Activity activity, BaseAdapter adapter) {
		final CommonDialog dialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_real_name_dialog_id_list)
				.setWidth(DimensionUtil.dip2px(activity, 330)).setHeight(DimensionUtil.dip2px(activity, 335)).setGravity(Gravity.CENTER).create();
		ListView real_name_listview = (ListView) dialog.getView(Ry.id.tysdkn_real_name_listview);
		real_name_listview.setCacheColorHint(0);//设置背景为透明
		real_name_listview.setPadding(DimensionUtil.dip2px(activity, 5), 0, DimensionUtil.dip2px(activity, 5), 0);
		real_name_listview.setAdapter(adapter);
		real_name_listview.setCacheColorHint(0);
		dialog.show();
		return dialog;
	}


	/**
	 * Quick login showing the first saved account. Returns without showing anything when the list
	 * is null or empty; otherwise it closes the tracked dialogs first. The picker can change the
	 * shown name, and the return button goes to the full login.
	 */
	public static void showLoginAccount(final Activity activity, final List<UserInfo> userInfoList) {
		if (userInfoList == null || userInfoList.size() <= 0) {
			return;
		}
		cleanDialog();
		final CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_login_account_dialog).setWidth(DimensionUtil.dip2px(activity, 330)).setHeight(DimensionUtil.dip2px(activity, 230)).setGravity(Gravity.CENTER).create();
		RelativeLayout return_rl = (RelativeLayout) commonDialog.getView(Ry.id.tysdkn_login_account_return_rl);
		TextView commit_tv = (TextView) commonDialog.getView(Ry.id.tysdkn_login_account_commit_tv);
		LinearLayout input_account_root_ll = (LinearLayout) commonDialog.getView(Ry.id.tysdkn_input_account_root_ll);
		final TextView tysdkn_login_account_username_tv = (TextView) commonDialog.getView(Ry.id.tysdkn_login_account_username_tv);

		// Logs in with the name currently on the label and the password of userInfoList.get(0),
		// using the listener stored by the public showlogin.
		commit_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commonDialog.dismiss();
				Dialogs.showlogining(activity, tysdkn_login_account_username_tv.getText().toString(),
						userInfoList.get(0).password, onLoginListener);
			}
		});

		tysdkn_login_account_username_tv.setText(userInfoList.get(0).username);
		// Turns quick login off before opening the full login, so the next start goes straight to
		// the login dialog.
		return_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commonDialog.dismiss();
				PreferencesUtils.saveisShowQuikLogin(activity, false);
				Dialogs.showlogin(activity, onLoginListener);
			}
		});
		// Each tap opens a fresh picker over the same list; choosing an entry closes it and
		// updates the label, and delete does nothing here.
		input_account_root_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AccountListAdapter adapter = new AccountListAdapter(userInfoList, activity, false);
				final CommonDialog mShowTrumpetList = showTrumpetList(activity, adapter);
				adapter.setOnclick(new AccountListAdapter.Onclick() {
					@Override
					public void onClick(UserInfo userInfo) {
						mShowTrumpetList.dismiss();
						tysdkn_login_account_username_tv.setText(userInfo.username);
					}

					@Override
					public void onDelete(UserInfo userInfo) {

					}
				});
			}
		});
		commonDialog.show();
	}

	/**
	 * Stores the listener for the dialogs that aren't given one, then opens the login dialog with
	 * empty account and password fields.
	 */
	public static void showlogin(final Activity activity, final OnLoginListener onLoginListener) {
		Dialogs.onLoginListener = onLoginListener;
		showlogin(activity, onLoginListener,"","");
	}
	/**
	 * Closes the tracked dialogs and shows the non-cancelable login dialog, prefilled with account
	 * and pwd, whose logic lives in LoginHandler. Its callbacks lead to showlogining, to
	 * password-only registration or to phone registration.
	 */
	private static void showlogin(final Activity activity, final OnLoginListener loginlistener, String account, String pwd) {
		LG.e("showlogin", account);
		cleanDialog();
		final Handler handler = new Handler(Looper.getMainLooper());
		if (activity == null) {
			Log.e(TAG, "showLogout: ac is null");
			return;
		}
		final CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_login_dialog)
				.setWidth(DimensionUtil.dip2px(activity, 330)).setHeight(-2).setGravity(Gravity.CENTER)
				.setCancelable(false).create();
		new LoginHandler(commonDialog.getView(Ry.id.tysdkn_login_root), activity, account, pwd, new LoginHandler.OnLoginCallBack() {

			@Override
			public void onLogin(final String accountName, final String password) {
				// The 100 ms delay before dismissing and starting the login is posted to the main
				// looper, so both run on the UI thread.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						commonDialog.dismiss();
						showlogining(activity, accountName, password, loginlistener);
					}
				}, 100);
			}

			// Password-only registration receives this dismissed dialog, so its back button can
			// show it again.
			@Override
			public void onCancel() {
				commonDialog.dismiss();
				showPwdRegisterDialog(activity, loginlistener,commonDialog);
			}

			@Override
			public void onRegiste() {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						commonDialog.dismiss();
						showPhoneRegiste(activity, loginlistener);
					}
				}, 100);
			}
		});
		commonDialog.show();
		// Tracked so the next step's cleanDialog closes it.
		sDialogs.add(commonDialog);
	}

	/**
	 * Whether the agreement box is ticked; reset to false each time the password registration
	 * dialog opens.
	 */
	static boolean checkXieYi = false;

	/**
	 * Password-only registration: submit requires the agreement box, hides the keyboard and sends
	 * the trimmed password to checkPwd. Back reshows chooseLoginDialog, and the two links open the
	 * registration agreement and the privacy policy. The dialog is shown before its views are
	 * looked up through findViewById.
	 */
	private static void showPwdRegisterDialog(final Activity activity, final OnLoginListener loginlistener, final CommonDialog chooseLoginDialog) {
		checkXieYi = false;//默认不同意协议。
		final CommonDialog dialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_pwd_register_dialog).setWidth(DimensionUtil.dip2px(activity, 330)).setHeight(-2).setGravity(Gravity.CENTER)
				.setCancelable(false).create();
		dialog.show();
		final ImageView xieyi = (ImageView) dialog.findViewById(Ry.id.tysdkn_pay_tyb_item_1);
		xieyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap flips checkXieYi and swaps the box icon to match.
				checkXieYi = !checkXieYi;
				if (checkXieYi) {
					xieyi.setBackgroundDrawable(activity.getResources().getDrawable(Ry.drawable.tysdkn_recharge_cb_select));
				} else {
					xieyi.setBackgroundDrawable(activity.getResources().getDrawable(Ry.drawable.tysdkn_recharge_cb_norma));
				}
			}
		});
		final EditText tysdkn_et_pwd = (EditText) dialog.findViewById(Ry.id.tysdkn_et_pwd);
		tysdkn_et_pwd.setHint(TYAppService.password_tips);
		final ImageView chgshowPwd = (ImageView) dialog.findViewById(Ry.id.tysdkn_regist_pass_show);
		TextView register = (TextView) dialog.findViewById(Ry.id.tysdkn_pwd_register_commit);
		LinearLayout back = (LinearLayout) dialog.findViewById(Ry.id.ll_back_login);
		// Opens the registration agreement only when the init data exists and its reginfo is
		// non-empty; otherwise the tap does nothing.
		dialog.findViewById(Ry.id.tysdkn_dialog_regist_reginfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TYAppService.sNewInitSdkBean!=null){
					if (!TextUtils.isEmpty(TYAppService.sNewInitSdkBean.reginfo)){
						showRegisterAgreementDialog(activity,TYAppService.sNewInitSdkBean.reginfo);
					}
				}
			}
		});
		dialog.findViewById(Ry.id.tysdk_back_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NewInitSdkBean.AgreementPopup agreement_popup = TYAppService.getAgreement_popup();
				if (agreement_popup != null) {
					showPrivacyPolicyDialog(activity, agreement_popup.getTitle(), agreement_popup.getContent());
				}
			}
		});
		// Switches between a hidden password input type and a visible one, tracking the state in
		// the static showpwd and the icon's selected state.
		chgshowPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (showpwd) {
					tysdkn_et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					chgshowPwd.setSelected(false);
					showpwd = false;
				} else {
					tysdkn_et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					chgshowPwd.setSelected(true);//改变图标
					showpwd = true;
				}

			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				chooseLoginDialog.show();
			}
		});
		// Without a ticked agreement a toast asks for consent and nothing is sent.
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//判断用户协议
				if (!checkXieYi) {
					AppUtils.show(activity, "请同意注册协议和隐私政策");
					return;
				}
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (view != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				String trim = tysdkn_et_pwd.getText().toString().trim();
				checkPwd(trim, activity, loginlistener, dialog);
			}
		});

		// Tracked, so a later cleanDialog, e.g. in showlogining after a successful registration,
		// closes it.
		sDialogs.add(dialog);
	}


	/**
	 * Phone registration dialog, full height and vertically centered, driven by RegisterHandler.
	 * Back and success move through runOnUiThread, since the callbacks may arrive off the UI
	 * thread; success reopens login prefilled with the new account.
	 */
	private static void showPhoneRegiste(final Activity activity, final OnLoginListener loginlistener) {
		cleanDialog();
		if (activity == null) {
			Log.e(TAG, "showLogout: ac is null");
			return;
		}
		final CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_phone_registe_dialog).setWidth(-2).setHeight(-1).
				setGravity(android.view.Gravity.CENTER_VERTICAL).setNoTitle(true).setCancelable(false).create();
		new RegisterHandler(activity, commonDialog.findViewById(Ry.id.tysdkn_reg_dilog_root), new RegisterHandler.OnRegisterCallBack() {
			@Override
			public void onBack() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						commonDialog.dismiss();
						showlogin(activity, loginlistener,"","");
					}
				});
			}

			@Override
			public void onRegisteSucc(final String account, final String password) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						commonDialog.dismiss();
						PreferencesUtils.saveisShowQuikLogin(activity, true);
						showlogin(activity, loginlistener, account, password);
					}
				});

			}

			// The toast depends on TYSDKManager.isShowregistErrorMsg, and the error goes to the
			// listener only when getCanLoginErrorCB() is true and a listener exists; the dialog
			// stays open.
			@Override
			public void onRegisteFail(OnetError error) {
				if (TYSDKManager.isShowregistErrorMsg){
					AppUtils.show(activity, error.getMsg());
				}
				if(TYFactory.getTYApi().getCanLoginErrorCB()){
					if(null != loginlistener) {
						loginlistener.loginError(new ErrorMsg(error.getCode(),error.getMsg()));
					}
				}
			}
		});
		commonDialog.show();
		sDialogs.add(commonDialog);
	}

	/**
	 * Real-name verification dialog driven by RealNameHandler. A null listener returns before
	 * anything is closed; close and success notify the listener and dismiss, while fail only
	 * notifies and leaves the dialog open.
	 */
	public static void showRealName(final Activity activity, String data, final RealNameListener listener) {
		if (listener == null) {
			return;
		}
		cleanDialog();
		if (activity == null) {
			Log.e(TAG, "showLogout: ac is null");
			return;
		}
		final CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_real_name_dialog)
				.setWidth(DimensionUtil.dip2px(activity, 330)).setHeight(-2).setGravity(Gravity.CENTER)
				.setCancelable(false).create();
		new RealNameHandler(activity, data, commonDialog.getView(Ry.id.tysdkn_dialog_real_name_root), new RealNameCallBack() {
			@Override
			public void onClose() {
				listener.onClose();
				commonDialog.dismiss();
			}

			@Override
			public void onFail() {
				listener.onFail();
			}

			@Override
			public void onSuccess() {
				listener.onSuccess();
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
		sDialogs.add(commonDialog);
	}

	/**
	 * Same as the other showRealName, but RealNameSkipHandler also receives canSkip.
	 */
	public static void showRealName(final Activity activity, String data, boolean canSkip, final RealNameListener listener) {
		if (listener == null) {
			return;
		}
		cleanDialog();
		if (activity == null) {
			Log.e(TAG, "showLogout: ac is null");
			return;
		}
		final CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_real_name_dialog)
				.setWidth(DimensionUtil.dip2px(activity, 330)).setHeight(-2).setGravity(Gravity.CENTER)
				.setCancelable(false).create();
		new RealNameSkipHandler(activity, data, canSkip, commonDialog.getView(Ry.id.tysdkn_dialog_real_name_root), new RealNameCallBack() {
			@Override
			public void onClose() {
				listener.onClose();
				commonDialog.dismiss();
			}

			@Override
			public void onFail() {
				listener.onFail();
			}

			@Override
			public void onSuccess() {
				listener.onSuccess();
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
		sDialogs.add(commonDialog);
	}

	/**
	 * Tip that payment is limited until real-name details are bound, with the middle clause in red
	 * through Html.fromHtml. Both buttons notify the listener and then dismiss; the tip is not
	 * tracked.
	 */
	public static void showRealNameTip(final Activity activity, final RealNameTipListener listener) {
		if (listener == null) {
			return;
		}
		cleanDialog();
		final CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_real_name_tip_dialog)
				.setWidth(DimensionUtil.dip2px(activity, 250)).setHeight(DimensionUtil.dip2px(activity, 230))
				.setGravity(Gravity.CENTER).setCancelable(false).create();
		TextView content_tv = (TextView) commonDialog.getView(Ry.id.tysdkn_real_name_content_tv);
		TextView i_see_tv = (TextView) commonDialog.getView(Ry.id.tysdkn_real_name_i_see_tv);
		TextView prefect_tv = (TextView) commonDialog.getView(Ry.id.tysdkn_real_name_prefect_tv);
		content_tv.setText(Html.fromHtml("按照政府部门关于实名注册的需求，<font color='#F4340E'> 在您未绑定有效身份信息之前 </font>充值服务收到限制，敬请谅解。"));
		i_see_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onISee();
				commonDialog.dismiss();
			}
		});
		prefect_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onPerfect();
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * Closes the tracked dialogs and shows a fixed recharge-limit notice; its button runs
	 * cleanDialog again and then dismisses itself.
	 */
	public static void showRechargeLimitTip(final Activity activity) {
		cleanDialog();
		final CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_recharge_limit_tip_dialog)
				.setWidth(DimensionUtil.dip2px(activity, 250)).setHeight(DimensionUtil.dip2px(activity, 230))
				.setGravity(Gravity.CENTER).setCancelable(false).create();
		TextView i_see_tv = (TextView) commonDialog.getView(Ry.id.tysdkn_recharge_limit_i_see_tv);
		i_see_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cleanDialog();
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}


	/**
	 * Shows a generated account and password with buttons to save the dialog as an image and to
	 * log in. A failed save only shows a toast. Enter does not dismiss this dialog; it is tracked,
	 * so showlogining's cleanDialog closes it.
	 */
	private static void showloginAuto(final OnkeyUser onkeyUser, final Activity activity, final OnLoginListener loginlistener) {
		final CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_login_dialog_auto)
				.setWidth(DimensionUtil.dip2px(activity, 350)).setHeight(-2).setGravity(Gravity.CENTER)
				.setCancelable(false).create();
		commonDialog.show();
		commonDialog.findViewById(Ry.id.tysdkn_tv_auto_recode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					AppUtils.saveImageToGallery(activity, commonDialog.getView(Ry.id.tysdkn_login_root));
				} catch (Exception e) {
					Toast.makeText(activity, "截屏保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		final TextView tysdkn_tv_auto_account = (TextView) commonDialog.findViewById(Ry.id.tysdkn_tv_auto_account);
		final TextView tysdkn_tv_auto_password = (TextView) commonDialog.findViewById(Ry.id.tysdkn_tv_auto_password);
		tysdkn_tv_auto_account.setText(onkeyUser.getUsername());
		tysdkn_tv_auto_password.setText(onkeyUser.getPassword());
		commonDialog.findViewById(Ry.id.tysdkn_tv_auto_enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showlogining(activity, tysdkn_tv_auto_account.getText().toString(), tysdkn_tv_auto_password.getText().toString(), loginlistener);
			}
		});

		sDialogs.add(commonDialog);
	}

	/**
	 * Records the credentials, closes the tracked dialogs and shows a top-aligned spinner while
	 * LoginingHandler performs the login. Cancel, error and ID-auth requests all dismiss it and
	 * reopen the login dialog; success reports to the listener and only dismisses.
	 */
	private static void showlogining(final Activity activity, final String accountName, final String password, final OnLoginListener loginlistener) {
		Dialogs.accountName = accountName;
		Dialogs.password = password;
		cleanDialog();
		if (activity == null) {
			Log.e(TAG, "showLogout: ac is null");
			return;
		}
		final CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_logining_dialog).setWidth(-2).setHeight(-2).setGravity(Gravity.TOP)
				.setCancelable(false).create();
		// Cancel turns quick login off before going back to the login dialog through the UI
		// thread.
		LoginingHandler loginingHandler = new LoginingHandler(commonDialog.getView(Ry.id.tysdkn_dialog_logining_root), activity, accountName, password, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferencesUtils.saveisShowQuikLogin(activity, false);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						commonDialog.dismiss();
						flag = true;
						showlogin(activity, loginlistener);
					}
				});
			}
		}, new OnLoginListener() {
			@Override
			public void loginError(ErrorMsg msg) {
				// The error goes to the caller only when getCanLoginErrorCB() is true, but the
				// return to the login dialog happens either way.
				if(TYFactory.getTYApi().getCanLoginErrorCB()){
					if(null != loginlistener) {
						loginlistener.loginError(msg);
					}
				}

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						commonDialog.dismiss();
						flag = true;
						showlogin(activity, loginlistener);
					}
				});
			}

			@Override
			public void loginSuccess(LoginSucParam param, RealNameInfo realNameInfo) {
				// With a listener, it is told first and the tracked dialogs are then closed;
				// without one only this spinner is dismissed.
				if(null != loginlistener) {
					loginlistener.loginSuccess(param, realNameInfo);
					cleanDialog();
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						commonDialog.dismiss();
					}
				});
			}
		},new OnNeedAuth() {
			@Override
			public void needIDAuth() {
				Log.w("needIDAuth","needIDAuth");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						commonDialog.dismiss();
						flag = true;
						showlogin(activity,loginlistener);
					}
				});
				// The ID-auth request is forwarded only when the listener also implements
				// OnLoginAuthListener; plain listeners just see the login dialog again.
				if (loginlistener!=null){
					if (loginlistener instanceof OnLoginAuthListener){
						((OnLoginAuthListener)loginlistener).needIDAuth();
					}
				}
			}
		});
		commonDialog.show();
		// Read after the constructor. On dismiss all pending messages on LoginingHandler's handler
		// are removed, so no queued login step runs after the spinner is gone.
		final Handler handler = loginingHandler.mHandler;
		commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
			}
		});
		sDialogs.add(commonDialog);
	}


	/**
	 * Confirmation dialog sized like showTrumpetDialog, 85% of the shorter screen side. Cancel
	 * only dismisses; sure dismisses and then calls the listener with a new blank View.
	 */
	public static void showWarnLayout(Context activity, String title, String content, String sureContent, final View.OnClickListener onClickListener) {
		boolean isLand = AppUtils.isLand(activity);
		int heigth = DimensionUtil.getHeight(activity);
		int width = DimensionUtil.getWidth(activity);
		int h = -1;
		if (isLand) {
			h = (int) (heigth * 0.85);
		} else {
			h = (int) (width * 0.85);
		}
		final CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_change_id_dialog)
				.setWidth(h).setHeight(-2).setGravity(Gravity.CENTER).create();

		TextView title_tv = (TextView) commonDialog.getView(Ry.id.tysdkn_dialog_warn_title);
		TextView content_tv = (TextView) commonDialog.getView(Ry.id.tysdkn_dialog_warn_content);
		TextView cancle_tv = (TextView) commonDialog.getView(Ry.id.tysdkn_dialog_warn_cancle);
		TextView sure_tv = (TextView) commonDialog.getView(Ry.id.tysdkn_dialog_warn_sure);

		title_tv.setText(title);
		content_tv.setText(content);
		sure_tv.setText("" + sureContent);

		cancle_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		sure_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				commonDialog.dismiss();
				if (onClickListener != null) {
					View v1 = new View(activity);
					onClickListener.onClick(v1);
				}
			}
		});
		commonDialog.show();
	}

	/**
	 * Single-field input dialog. inputType 1 sets a number class, 2 sets only the decimal flag, 3
	 * sets plain text, and other values keep the layout's type. The trimmed text is passed as the
	 * tag of a new View to the listener.
	 */
	public static void showAddidLayout(Context activity, String title, String content, String hint, int inputType, String sureContent, final View.OnClickListener onClickListener) {
		boolean isLand = AppUtils.isLand(activity);
		int heigth = DimensionUtil.getHeight(activity);
		int width = DimensionUtil.getWidth(activity);
		int h = -1;
		if (isLand) {
			h = (int) (heigth * 0.85);
		} else {
			h = (int) (width * 0.85);
		}
		final CommonDialog commonDialog = new CommonDialog.Builder(activity,Ry.style.tysdkn_dialog2).setView(Ry.layout.tysdkn_id_dialog)
				.setWidth(h).setHeight(-2).setGravity(Gravity.CENTER).create();
		final EditText editText = (EditText) commonDialog.getView(Ry.id.tysdkn_dialog_add_id_new_name);

		switch (inputType) {
			case 3:
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
				break;
			case 2:
				editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
				break;
			case 1:
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
		}
		// Emoji filter plus a 12-character cap; setFilters replaces any filters the layout
		// defined.
		editText.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(12)});

		editText.setText("" + content);
		editText.setHint("" + hint);
		//获取EditText的焦点//
		editText.setFocusable(true);
		// Puts the cursor after the prefilled text, e.g. after the fourth character for "abcd".
		if (!TextUtils.isEmpty(content) && content.length() > 0) {
			editText.setSelection(content.length());
		}
		editText.setFocusableInTouchMode(true);

		TextView cancle_tv = (TextView) commonDialog.getView(Ry.id.tysdkn_dialog_id_cancle);
		TextView sure_tv = (TextView) commonDialog.getView(Ry.id.tysdkn_dialog_id_sure);
		TextView title_tv = (TextView) commonDialog.getView(Ry.id.tysdkn_dialog_add_id_title);

		title_tv.setText(title);
		sure_tv.setText("" + sureContent);

		cancle_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		sure_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
				String trim = editText.getText().toString().trim();
				if (onClickListener != null) {
					View v1 = new View(activity);
					v1.setTag(trim);
					onClickListener.onClick(v1);
				}
			}
		});

		commonDialog.show();

		// The focus request and keyboard are delayed 200 ms after show, giving the dialog window
		// time to appear before the keyboard is asked for.
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				editText.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}
		}, 200);
	}

	/**
	 * Web page dialog handled by WebHandler. Quick login is turned off, and when WebHandler
	 * reports close the dialog goes and the login reruns with the stored account, password and
	 * listener. The title TextView is created but never added to a layout.
	 */
	public static void showWebview(final Activity activity, String title, String url, final String context) {
		if (activity == null) {
			Log.e(TAG, "showWebview: ac is null");
			return;
		}
		PreferencesUtils.saveisShowQuikLogin(activity, false);
		CommonDialog commonDialog = new CommonDialog.Builder(activity, Ry.style.tysdkn_dialog2).setView(Ry.layout.tysdkn_dialog_wb)
				.setWidth(-2).setHeight(-2).setGravity(Gravity.CENTER).create();
		ProgressWebView webView = (ProgressWebView) commonDialog.getView(Ry.id.tysdkn_dialog_wb);
		ImageView close_iv = (ImageView) commonDialog.getView(Ry.id.tysdkn_close_iv);
		final TextView title_tv = new TextView(activity);
		close_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		new WebHandler(activity, webView, url, title_tv, context, new WebHandler.OnWBClose() {
			@Override
			public void onClose() {
				commonDialog.dismiss();
				showlogining(activity, accountName, password, onLoginListener);
			}
		});
		commonDialog.show();
		sDialogs.add(commonDialog);
	}

	/**
	 * isflag must not be null, since it is unboxed into the primitive field.
	 */
	public static void setFlag(Boolean isflag) {
		flag = isflag;
	}

	/**
	 * System AlertDialog for a nickname, prefilled with oldCode; confirm passes the trimmed text
	 * as the tag of a new View, and cancel only closes.
	 */
	public static void setNameDialog(final Activity activity, String oldCode, final View.OnClickListener onClickListener) {
		android.app.AlertDialog.Builder alterDiaglog = new android.app.AlertDialog.Builder(activity);
		final EditText edit = new EditText(activity);
		edit.setText("" + oldCode);
		alterDiaglog.setTitle("设置昵称").setView(edit).setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String trim = edit.getText().toString().trim();
				if (onClickListener != null) {
					View v1 = new View(activity);
					v1.setTag(trim);
					onClickListener.onClick(v1);
				}
			}
		}).setNegativeButton("取消", null).show();
	}

	/**
	 * 显示自定义输入框对话框
	 *
	 * @param activity
	 * @param content
	 * @param hint
	 * @param inputType    1是数字 2是8192 3是文字，其他值不改变输入类型
	 * @param sureContent
	 * @param onClickListener
	 */
	public static void showInputLayout(Context activity, String content, String hint, int inputType, String sureContent, final View.OnClickListener onClickListener) {
		// Full-width, 300 dp high, top-aligned input dialog. Unlike showAddidLayout it sets no
		// emoji filter or length cap, and the keyboard appears 200 ms after show.
		final CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_dialog_inputtext)
				.setWidth(-1).setHeight(DimensionUtil.dip2px(activity, 300)).setGravity(android.view.Gravity.TOP).create();
		final EditText editText = (EditText) commonDialog.getView(Ry.id.tysdkn_dialog_input_et);
		switch (inputType) {
			case 3:
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
				break;
			case 2:
				editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
				break;
			case 1:
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
		}

		editText.setText("" + content);
		editText.setHint("" + hint);
		//获取EditText的焦点//
		editText.setFocusable(true);
		if (!TextUtils.isEmpty(content) && content.length() > 0) {
			editText.setSelection(content.length());
		}
		editText.setFocusableInTouchMode(true);

		View cancle_tv = commonDialog.getView(Ry.id.tysdkn_dialog_inputtext_nvi);
		TextView sure_tv = (TextView) commonDialog.getView(Ry.id.tysdkn_dialog_inputtext_pos);

		sure_tv.setText("" + sureContent);

		cancle_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		sure_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
				String trim = editText.getText().toString().trim();
				if (onClickListener != null) {
					View v1 = new View(activity);
					v1.setTag(trim);
					onClickListener.onClick(v1);
				}
			}
		});

		commonDialog.show();
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				editText.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}
		}, 200);
	}


	/**
	 * Two-button system dialog. An empty positive or negative label is replaced by a default, and
	 * the tag of the View passed to the listener is the clicked label, so one listener can tell
	 * the buttons apart.
	 */
	public static void showStatus(Context activity, String title, String positive, String negative, final View.OnClickListener onClickListener) {

		new android.app.AlertDialog.Builder(activity).setTitle("" + title).setPositiveButton(TextUtils.isEmpty(
				positive) ? "确认" : positive, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (onClickListener != null) {
					View view = new View(activity);
					view.setTag(TextUtils.isEmpty(positive) ? "确认" : positive);
					onClickListener.onClick(view);
				}
			}
		}).setNegativeButton(TextUtils.isEmpty(negative) ? "取消" : negative, new DialogInterface
				.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (onClickListener != null) {
					View view = new View(activity);
					view.setTag(TextUtils.isEmpty(negative) ? "取消" : negative);
					onClickListener.onClick(view);
				}
			}
		}).show();

	}

	/**
	 * Asks to move to the companion app. The intent is started only when AppUtils.getTyAppVerCode
	 * returns at least 2031; e.g. 2030 gives a toast and closes the dialog.
	 */
	public static void showGoAPPDialog(final Context activity, final Intent intent) {
		CommonDialog commonDialog = new CommonDialog.Builder(activity, Ry.style.tysdkn_dialog2)
				.setView(Ry.layout.tysdkn_dialog_go_app).setWidth(-2).setHeight(-2)
				.setGravity(Gravity.CENTER).showAnimation(Ry.style.tysdkn_dialogWindowAnim).create();
		commonDialog.getView(Ry.id.tysdkn_tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commonDialog.dismiss();
			}
		});
		commonDialog.getView(Ry.id.tysdkn_tv_go_app).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (AppUtils.getTyAppVerCode(activity)<2031){
					AppUtils.show(activity,"您的天宇互动app未升级至最新版或功能暂未开放");
					commonDialog.dismiss();
					return;
				}
				activity.startActivity(intent);
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * No reference is kept and it isn't added to sDialogs, so no method here can dismiss it.
	 */
	public static void showCheckPayProgress(Context context) {
		new CommonDialog.Builder(context, Ry.style.tysdkn_dialog2)
				.setView(Ry.layout.tysdkn_dialog_checkpay_progress).setWidth(DimensionUtil.dip2px(context, 250))
				.setHeight(DimensionUtil.dip2px(context, 130))
				.setGravity(Gravity.CENTER).showAnimation(Ry.style.tysdkn_dialogWindowAnim).create().show();
	}

	/**
	 * Non-cancelable result dialog; both buttons pass their own View to callback, which must not
	 * be null, and then dismiss.
	 */
	public static void showCheckPayResult(Context context, final View.OnClickListener callback) {
		final CommonDialog commonDialog = new CommonDialog.Builder(context, Ry.style.tysdkn_dialog2)
				.setView(Ry.layout.tysdkn_dialog_checkpay).setWidth(DimensionUtil.dip2px(context, 250))
				.setHeight(DimensionUtil.dip2px(context, 130))
				.setGravity(Gravity.CENTER).setCancelable(false)
				.showAnimation(Ry.style.tysdkn_dialogWindowAnim).create();
		commonDialog.getView(Ry.id.tysdkn_tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.onClick(view);
				commonDialog.dismiss();
			}
		});
		commonDialog.getView(Ry.id.tysdkn_tv_go_app).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.onClick(view);
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * Confirms a password-free payment of money. Nothing is shown when context or callBack is
	 * null; the buttons lead to password management, confirm the payment, or just close.
	 */
	public static void showTYPayNoSecretDialog(Context context, String money, final NoSecretPayCallBack callBack) {
		if (context == null || callBack == null) {
			Log.e(TAG, "showTYPayPassDialog: ac is null");
			return;
		}
		final CommonDialog commonDialog = new CommonDialog.Builder(context, Ry.style.tysdkn_dialog2)
				.setView(Ry.layout.tysdkn_dialog_typay_no_secret).setWidth(-1).setHeight(-2)
				.setGravity(Gravity.CENTER).create();
		commonDialog.getView(Ry.id.tysdkn_go_pass_manager_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.goPassManager();
				commonDialog.dismiss();
			}
		});
		commonDialog.getView(Ry.id.tysdkn_dialog_no_secret_confirm_pay_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.confirmPay();
				commonDialog.dismiss();
			}
		});
		((TextView) commonDialog.getView(Ry.id.tysdkn_dialog_pay_no_secret_money_tv)).setText(money);
		commonDialog.getView(Ry.id.tysdkn_dialog_pay__no_secret_close_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * Payment password prompt for an amount shown in money, coloured differently for in-app
	 * currency and for cash. Pay needs a non-empty password; forget and close call their
	 * callbacks, and the row toggles the shared no-secret flag.
	 */
	public static void showTYPayPassDialog(final Context context, String money, boolean isYubi, final PayPassCallBack callBack) {
		if (context == null) {
			Log.e(TAG, "showTYPayPassDialog: ac is null");
			return;
		}
		final CommonDialog commonDialog = new CommonDialog.Builder(context, Ry.style.tysdkn_dialog2)
				.setView(Ry.layout.tysdkn_dialog_typay_pass).setWidth(DimensionUtil.dip2px(context, 230)).setHeight(-2)
				.setGravity(Gravity.CENTER).create();
		EditText pass_et = (EditText) commonDialog.getView(Ry.id.tysdkn_dialog_pay_pass);
		final PasswordEditText tysdkn_passwordEdt = (PasswordEditText) commonDialog.getView(Ry.id.tysdkn_passwordEdt);
		final CheckBox tysdkn_cb_self_auto_pay_cb = (CheckBox) commonDialog.getView(Ry.id.tysdkn_cb_self_auto_pay_cb);
		RelativeLayout auto_pay_rl = (RelativeLayout) commonDialog.getView(Ry.id.tysdkn_self_auto_pay_rl);
		// The box starts unchecked; each tap on the row flips TYAppService.isNoSecret and sets the
		// box to its new value.
		tysdkn_cb_self_auto_pay_cb.setChecked(false);
		auto_pay_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TYAppService.isNoSecret) {
					TYAppService.isNoSecret = false;
					tysdkn_cb_self_auto_pay_cb.setChecked(false);
				} else {
					TYAppService.isNoSecret = true;
					tysdkn_cb_self_auto_pay_cb.setChecked(true);
				}
				Log.w("TYYSDK", "TYAppService.isNoSecret 2222 : " + TYAppService.isNoSecret);
			}
		});
		// The password comes from the PasswordEditText; empty input shows a toast and keeps the
		// dialog open.
		commonDialog.getView(Ry.id.tysdkn_dialog_pay_goto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = tysdkn_passwordEdt.getText().toString().trim();
				if (TextUtils.isEmpty(pwd)) {
					Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (callBack != null) {
					callBack.pay(pwd);
				}
				commonDialog.dismiss();
			}
		});
		commonDialog.getView(Ry.id.tysdkn_dialog_pay_nopass).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.forget();
				}
				commonDialog.dismiss();
			}
		});
		TextView money_tv = (TextView) commonDialog.getView(Ry.id.tysdkn_dialog_pay_money);
		money_tv.setText(money);
		// Close dismisses first and then tells the callback, which may be null.
		commonDialog.getView(Ry.id.tysdkn_dialog_pay_close_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
				if (callBack != null) {
					callBack.close();
				}
			}
		});
		TextView yubi_tv = (TextView) commonDialog.getView(Ry.id.tysdkn_dialog_yubi_tv);
		TextView symbol_tv = (TextView) commonDialog.getView(Ry.id.tysdkn_dialog_symbol_tv);
		// isYubi shows the currency label in dark text and hides the symbol; otherwise the symbol
		// shows and the amount turns red.
		if (isYubi) {
			money_tv.setTextColor(Color.parseColor("#111111"));
			yubi_tv.setVisibility(View.VISIBLE);
			symbol_tv.setVisibility(View.GONE);
		} else {
			symbol_tv.setVisibility(View.VISIBLE);
			yubi_tv.setVisibility(View.GONE);
			money_tv.setTextColor(Color.parseColor("#FF4747"));
		}
		commonDialog.show();
	}

	/**
	 * Shows a hint made of game followed by a fixed 11-character link text, underlined and
	 * coloured only over the link part. For game "ABC" the spans cover 3 to 14. type 1 and 2
	 * choose layout and colour; any other type shows nothing.
	 */
	public static void toAppPayDialog(final Activity activity, int type, String game) {
		String toApp = "点我打开天宇互动App";
		String tips = game + toApp;
		SpannableString spannableString = new SpannableString(tips);
		UnderlineSpan span = new UnderlineSpan();
		spannableString.setSpan(span, game.length(), tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (type == 1) {
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F4340E")), game.length(), tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (type == 2) {
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#30B8FF")), game.length(), tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		switch (type) {
			case 1:
				CommonDialog commonDialog1 = new CommonDialog.Builder(activity)
						.setView(Ry.layout.tysdkn_dialog_alipay_to_app).setWidth(-2).setHeight(-2)
						.setGravity(Gravity.CENTER)
						.create();
				commonDialog1.show();
				TextView alipay_tips = (TextView) commonDialog1.getView(Ry.id.tysdkn_tv_content);
				alipay_tips.setText(spannableString);
				// Tapping the hint opens the companion app's top-up screen through jumpAppPay; the
				// dialog stays open.
				alipay_tips.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						jumpAppPay(activity);
					}
				});
				commonDialog1.getView(Ry.id.tysdkn_iv_close).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						commonDialog1.dismiss();
					}
				});
				break;
			case 2:
				CommonDialog commonDialog2 = new CommonDialog.Builder(activity)
						.setView(Ry.layout.tysdkn_dialog_wechat_to_app).setWidth(-2).setHeight(-2)
						.setGravity(Gravity.CENTER)
						.create();
				commonDialog2.show();
				TextView wechat_tips = (TextView) commonDialog2.getView(Ry.id.tysdkn_tv_content);
				wechat_tips.setText(spannableString);
				wechat_tips.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						jumpAppPay(activity);
					}
				});
				commonDialog2.getView(Ry.id.tysdkn_iv_close).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						commonDialog2.dismiss();
					}
				});
				break;
		}

	}

	/**
	 * Opens the companion app's top-up screen only when the service is running and the game name
	 * and appid are set. The activity name, game name, appid, rate, user balance and uid go into a
	 * StartAppJson sent through AppUtils.newOpenApp.
	 */
	private static void jumpAppPay(Activity activity) {
		if (TYAppService.isServiceRunning(activity) && TYAppService.game_name != null && TYAppService.appid != null) {
			StartAppJson startAppJson = new StartAppJson();
			startAppJson.setActivity("ChongzhiTybActivity");
			startAppJson.setValue1(TYAppService.game_name);
			startAppJson.setValue2(TYAppService.appid);
			startAppJson.setValue3(TYAppService.rate + "");
			startAppJson.setValue4(TYAppService.usertyb + "");
			startAppJson.setUid(TYAppService.tyuserinfo.getUid() + "");
			AppUtils.newOpenApp(activity, JsonUtil.parseBeanToJson(startAppJson));
		} else {
			StartAppJson startAppJson2 = new StartAppJson();
			startAppJson2.setActivity("GetGameListActivity");
		}

	}

	/**
	 * Update prompt listing the single update text. type 1 hides the skip section, leaving only
	 * the update button; update dismisses before calling the listener, skip calls it first.
	 */
	public static void showUpdata(Activity activity, int type, String update, final OnUpdateListener onClickListener) {
		if (activity == null) {
			return;
		}

		ArrayList<String> strings = new ArrayList<>();
		strings.add(update);
		final CommonDialog commonDialog = new CommonDialog.Builder(activity)
				.setView(Ry.layout.tysdkn_show_dialog_updata).setWidth(-2).setHeight(-2)
				.setCancelable(false)
				.setGravity(Gravity.CENTER).create();
		ListView listView = (ListView) commonDialog.getView(Ry.id.tysdkn_update_listview);
		listView.setAdapter(new UpdateListAdapter(activity, strings));
		commonDialog.getView(Ry.id.tysdkn_show_dialog_update_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
				if (onClickListener != null) {
					onClickListener.update();
				}
			}
		});
		if (type == 1) {
			commonDialog.getView(Ry.id.tysdkn_show_dialog_update_pass).setVisibility(View.GONE);
		} else {
			commonDialog.getView(Ry.id.tysdkn_show_dialog_update_pass).setVisibility(View.VISIBLE);
		}
		commonDialog.getView(Ry.id.tysdkn_show_dialog_update_btn_pass).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.skip();
				}
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * Code dialog without text; its close button only dismisses.
	 */
	public static void showDialog_code(final Activity activity) {
		if (activity == null) {
			return;
		}
		CommonDialog commonDialog = new CommonDialog.Builder(activity, Ry.style.tysdkn_dialog2).setView(Ry.layout
				.tysdkn_show_dialog_dialog_code).setWidth(-2).setHeight(-2).setGravity(Gravity.CENTER).create();
		commonDialog.getView(Ry.id.tysdkn_dialog_close_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * Message dialog; both the acknowledgement text and the close button only dismiss.
	 */
	public static void showMessageDialog(final Activity activity, String title, String message, String knowText) {
		if (activity == null) {
			return;
		}
		final CommonDialog commonDialog = new CommonDialog.Builder(activity,Ry.style.tysdkn_dialog2)
				.setView(Ry.layout.tysdkn_show_dialog_messge).setWidth(-2).setHeight(-2)
				.setGravity(Gravity.CENTER).create();
		((TextView) commonDialog.getView(Ry.id.tysdkn_dialog_message_title)).setText("" + title);
		((TextView) commonDialog.getView(Ry.id.tysdkn_dialog_message_content)).setText("" + message);
		TextView knowTextView = (TextView) commonDialog.getView(Ry.id.tysdkn_dialog_message_konw);
		knowTextView.setText("" + knowText);
		knowTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		commonDialog.getView(Ry.id.tysdkn_dialog_message_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * Result dialog whose icon is the success image when isGift is true and the failure image
	 * otherwise.
	 */
	public static void showDialog(Activity activity, boolean isGift, String title, String ms, String knowText) {
		if (activity == null) {
			return;
		}
		final CommonDialog commonDialog = new CommonDialog.Builder(activity).setView(Ry.layout.tysdkn_show_dialog_dialog)
				.setWidth(-2).setHeight(-2)
				.setGravity(Gravity.CENTER).create();
		commonDialog.getView(Ry.id.tysdkn_only_dialog_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});

		((TextView) commonDialog.getView(Ry.id.tysdkn_only_dialog_tv1)).setText("" + title);
		((TextView) commonDialog.getView(Ry.id.tysdkn_only_dialog_tv2)).setText("" + ms);
		TextView knowTextView = (TextView) commonDialog.getView(Ry.id.tysdkn_only_dialog_tv3);
		knowTextView.setText("" + knowText);
		knowTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		ImageView icon = (ImageView) commonDialog.getView(Ry.id.tysdkn_only_dialog_icon);
		if (isGift) {
			icon.setBackgroundDrawable(activity.getResources().getDrawable(Ry.drawable.tysdkn_succ));
		} else {
			icon.setBackgroundDrawable(activity.getResources().getDrawable(Ry.drawable.tysdkn_fail));
		}
		commonDialog.show();
	}

	/**
	 * Shows title, message and code. Copy dismisses and copies code through AppUtils.showCopy;
	 * close acts only when onClickListener is set, then dismisses and passes it null.
	 */
	public static void showDialog_code(final Activity activity, String title, String ms, String knowText, final String
			code, final View.OnClickListener onClickListener) {
		if (activity == null) {
			return;
		}
		CommonDialog commonDialog = new CommonDialog.Builder(activity, Ry.style.tysdkn_dialog2).setView(Ry.layout
				.tysdkn_show_dialog_dialog_code).setWidth(-2).setHeight(-2).setGravity(Gravity.CENTER_HORIZONTAL).create();
		commonDialog.getView(Ry.id.tysdkn_dialog_close_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					commonDialog.dismiss();
					onClickListener.onClick(null);
				}

			}
		});
		((TextView) commonDialog.getView(Ry.id.tysdkn_dialog_tv1)).setText("" + title);
		((TextView) commonDialog.getView(Ry.id.tysdkn_dialog_tv2)).setText("" + ms);
		((TextView) commonDialog.getView(Ry.id.tysdkn_dialog_code)).setText("" + code);
		final TextView knowTextView = (TextView) commonDialog.getView(Ry.id.tysdkn_dialog_copy);
		knowTextView.setText("" + knowText);
		knowTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
				AppUtils.showCopy(activity, code);
			}
		});
		commonDialog.show();
	}

	/**
	 * Popups that cleanDialog dismisses together with the tracked dialogs.
	 */
	private static ArrayList<PopupWindow> popupWindows = new ArrayList<>();
	/**
	 * Opens the float button's menu next to it. The popup is not shown here but from a pre-draw
	 * listener on the float view, once its screen position can be read; dismissing it clears the
	 * show-layout mark and notifies the float manager's listener. FloatLayoutHandler binds the
	 * menu's content.
	 */
	public static void showFloatLayout(final Activity activity) {
		cleanDialog();
		boolean land = TYRUtils.appisLand(activity);
		FloatWindowView.getInstance(activity).setShowLayout(true);
		LayoutInflater inflater = LayoutInflater.from(activity);
		final View contentView = inflater.inflate(Ry.layout.tysdkn_float_layout, null);
		PopupWindow popupWindow = new PopupWindow(contentView,DimensionUtil.dip2px(activity,230),-2);
		popupWindow.setOutsideTouchable(true);
		// The slide-in animation follows the side the float button sits on.
		if (FloatWindowUtils.isLeftDirection()){
			popupWindow.setAnimationStyle(Ry.style.tysdkn_showPopupLeftAnimation);
		}else{
			popupWindow.setAnimationStyle(Ry.style.tysdkn_showPopupRightAnimation);
		}
		popupWindow.setContentView(contentView);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				FloatWindowView.getInstance(activity).setShowLayout(false);
				if (FloatWindowUtils.mFloatWindowManager != null && FloatWindowUtils.mFloatWindowManager.floatListener != null) {
					FloatWindowUtils.mFloatWindowManager.floatListener.notifyFloat();
				}
			}
		});
		// Placement runs on the float view's next pre-draw and then removes the listener, so it
		// happens once. The content is measured unconstrained; on the right in portrait with the
		// button at (1000, 800) and a 600x540 menu, x = 1000 - 600 - 10 = 390 and y = 800 - 200 =
		// 600.
		FloatWindowView.getInstance(activity).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (FloatWindowView.getInstance(activity).getViewTreeObserver().isAlive()){
					int[] showPos = new int[2];
					int[] thisPos = new int[2];

					FloatWindowView.getInstance(activity).getLocationOnScreen(showPos);
					contentView.getLocationOnScreen(thisPos);

					int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
					contentView.measure(w,h);

					int measuredWidth = contentView.getMeasuredWidth();
					int measuredHeight = contentView.getMeasuredHeight();

					if (FloatWindowUtils.isLeftDirection()) {//左
						// Landscape lifts the menu a fixed 25 px; portrait lifts it by the menu
						// height divided by 2.7.
						if (land) {
							popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, measuredWidth/4, showPos[1] - 25);
						} else {
							popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, measuredWidth/4, showPos[1] - (int)(measuredHeight/2.7));
						}
					} else {//右
						if (land) {
							popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, (int) (showPos[0] - measuredWidth*1.2), showPos[1] - 25);
						} else {
							popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, showPos[0] - measuredWidth - 10, showPos[1] - (int)(measuredHeight/2.7));
						}
					}
					FloatWindowView.getInstance(activity).getViewTreeObserver().removeOnPreDrawListener(this);
				}
				return true;
			}
		});
		new FloatLayoutHandler(contentView, activity);

		// Added to the list so the next cleanDialog closes it.
		popupWindows.add(popupWindow);
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

}
