/*
 * Hosts the SDK's pages as fragments inside one container. It is started by the static newInstance
 * variants, which set a "type" extra that handleIntent reads: 0 for the menu home, 1 for payment,
 * 2 for a web page and 3 for a chosen menu position. OnJump is the single path for showing a page:
 * it keys each fragment by action plus a hash of its parameter, then either re-shows a cached
 * fragment by moving it to the tail of the insertion-ordered map or builds a new one through
 * TYFactory. The map's tail acts as the top of a back stack, which popFragment and the back key
 * unwind. Bus events reach the @Subscribe onEvent methods between the register call in onCreate
 * and the unregister call in onDestroy. onActivityResult sends file-picker results back to a web
 * page, and payment results to AppUtils and to the top web page.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYEvent.ThreadMode;
import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.adapter.MainactAdapter;
import com.sdk.tysdk.bean.ImageBrowseParam;
import com.sdk.tysdk.bean.MainItemBean;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewMsgNotice;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.TYWebParam;
import com.sdk.tysdk.event.AutoLoginEvent;
import com.sdk.tysdk.event.CallPhoneEvent;
import com.sdk.tysdk.event.ClickBlankEvent;
import com.sdk.tysdk.event.ClosAllEvent;
import com.sdk.tysdk.event.DialogEvent;
import com.sdk.tysdk.event.ExitEvent;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.event.GiftEvent;
import com.sdk.tysdk.event.MainItemEvent;
import com.sdk.tysdk.event.MoneyRefreshEvent;
import com.sdk.tysdk.event.NewMessageDialogEvent;
import com.sdk.tysdk.event.NewOpenApp;
import com.sdk.tysdk.event.NewWebEvent;
import com.sdk.tysdk.event.NotifyFloatEvent;
import com.sdk.tysdk.event.OpenAppEvent;
import com.sdk.tysdk.event.OpenImagsEvent;
import com.sdk.tysdk.event.OpenNewApp;
import com.sdk.tysdk.event.OpenWebView;
import com.sdk.tysdk.event.QQEvents;
import com.sdk.tysdk.event.QQGroupEvent;
import com.sdk.tysdk.event.ReadMessageEvent;
import com.sdk.tysdk.event.ReturnMainEvent;
import com.sdk.tysdk.event.SchemeOpenAppEvent;
import com.sdk.tysdk.event.SelectItemEvent;
import com.sdk.tysdk.event.SwitchUserEvent;
import com.sdk.tysdk.event.ToTybEvent;
import com.sdk.tysdk.event.ToastEvent;
import com.sdk.tysdk.event.UpdateMineEvent;
import com.sdk.tysdk.event.VerEvent;
import com.sdk.tysdk.event.WFTPayEvent;
import com.sdk.tysdk.fragment.GamePayFragment;
import com.sdk.tysdk.fragment.ImgeBrowseFragment;
import com.sdk.tysdk.fragment.MineFragment;
import com.sdk.tysdk.fragment.NewBaseF;
import com.sdk.tysdk.fragment.PayTyFragment;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.handle.MultiPhotoUploadHandle;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.handle.PhotoHandler;
import com.sdk.tysdk.interfaces.MineFragActionListener;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.interfaces.OnUpdateListener;
import com.sdk.tysdk.interfaces.OnUploadCallBack;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.PermissionUtil;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.SdkInfoUtil;
import com.sdk.tysdk.utils.TYLog;
import com.sdk.tysdk.utils.UserStatasUtils;
import com.fentato.sdk.TYRUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 聚合界面activity
 */
public class TYActivity extends FragmentActivity implements OnFragJumpListener,
        MineFragActionListener {

    /**
     * Used as the log tag for the payment result messages in onActivityResult.
     */
    private static final String TAG = TYActivity.class.getSimpleName();
    /**
     * 请求摄像头权限code
     */
    private static int REQUESTCAMERA = 4545;
    /**
     * 请求文件读写权限code
     */
    private static int REQUESTWRITE = REQUESTCAMERA + 1;

    /**
     * 请求拔打电话权限code
     */
    public static int REQUESTCALLPHONE = REQUESTWRITE +1;

    /**
     * Container that every fragment transaction in OnJump adds its fragment to; its layout params
     * are set in onCreate according to orientation.
     */
    private FrameLayout tysdkn_frame_contain;
    /**
     * Header view whose click closes the activity (see initView).
     */
    private View tysdkn_ty_top_head;
    /**
     * Side menu list; each position maps to a MainItemBean from the adapter.
     */
    private ListView tysdkn_main_left_lisview;

    /**
     * Supplies the menu items; getItems() positions are the same indexes the click listeners and
     * SelectItemEvent use, and it also renders selection and the red badges.
     */
    private MainactAdapter adapter;
    /**
     * Insertion order doubles as the back stack: OnJump appends new pages and moves reused ones to
     * the tail, so the last entry is the page on screen and getTopEntry reads it. Keys come from
     * produceKey, or from a raw key when iskey is set. The map is set to null in onDestroy.
     */
    private LinkedHashMap<String, NewBaseF> fragmentMap = new LinkedHashMap<String, NewBaseF>();
    /**
     * Hidden in every transaction before another fragment is shown; it is null only until the
     * first add.
     */
    private NewBaseF currentFragment;
    /**
     * Assigned in onCreate only after handleIntent and jumpNewMsg; OnJump returns early while it
     * is still null.
     */
    private FragmentManager mSupportFragmentManager;
    /**
     * Position in sNewInitSdkBean.mainitem that returnMain opens: 3 for a system message, 1 for a
     * gift or coupon, otherwise 0.
     */
    private int index = 0;

    /**
     * Read from the "fragmentTag" extra, which only newInstanceSwitchFrg sets; switchFragment
     * passes it to OnJump as the action.
     */
    private String fragmentTag;

    /**
     * Field copy of the "action" extra; switchFragment passes it to OnJump as the url/param.
     */
    private String action;
    /**
     * Title for the type 2 web page, wrapped together with mUrl into a TYWebParam.
     */
    private String mTitle;
    /**
     * Badge markers "0", "1" and "3" that are handed to the adapter; jumpNewMsg adds them and
     * clearRedMsg removes them.
     */
    public ArrayList redList = new ArrayList<>();
    private String mUrl;
    /**
     * Launch mode from the "type" extra; -1 when the extra is absent, as for newInstanceSwitchFrg,
     * which skips every mType branch.
     */
    private int mType;
    /**
     * Payment bean from the "param" extra, serialized to JSON for the type 1 pages.
     */
    private TYPayParam mPayParam;

    /**
     * Current photo handler. photoSelect and the photo dialog each replace it with a new instance,
     * and onActivityResult gives it the first chance at every non-picker result.
     */
    PhotoHandler mPhotoHandler;
    /**
     * Amount and JavaScript function name stored by WFTPayEvent, then used when a payment result
     * arrives in onActivityResult.
     */
    private double money;
    private String webviewFunc;
    /**
     * The "actionparam" extra; it is also reused as the PayTyFragment parameter by ToTybEvent.
     */
    private String actionParam;

    /**
     * Created when the activity is constructed; used only for the delayed MoneyRefreshEvent in the
     * ReturnMainEvent handler.
     */
    Handler mHandler = new Handler();

    /**
     * Request code that marks results of the image chooser started by goToPhotos.
     */
    private int WEBGETFILE_142 = 142;

    /**
     * Pending web file-chooser callbacks from webGetFile; onActivityResult answers whichever is
     * non-null and then clears both.
     */
    ValueCallback<Uri> uploadMsg;
    ValueCallback<Uri[]> filePathCallback;
    /**
     * Set only in the type 1 payment branch; cancelPay reports a cancelled payment only when it is
     * true.
     */
    boolean game_tag;

    /**
     * One-shot flag: when true, OnJump uses the action string itself as the map key and then
     * resets the flag. popFragment sets it to re-show a page whose key it already has.
     */
    private boolean iskey = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers on the event bus first, so that events posted while the first fragments are
        // built reach this activity.
        super.onCreate(savedInstanceState);
        TYEvent.getDefault().register(this);
        Ry.init(this);
        // Window features must be requested before setContentView, which is why this runs before
        // either layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        boolean isLand = AppUtils.isLand(this);
        int height = DimensionUtil.getHeight(this);
        int width = DimensionUtil.getWidth(this);
        // The adapter is created before initView and setListViewBasedOnChildren, so the width
        // measurement runs over real items instead of taking the 60dp fallback.
        adapter = new MainactAdapter(this);
        if (isLand) {
            setContentView(Ry.layout.tysdkn_ty_act);
            initView();
            // Landscape puts the menu beside the container; the container gets the remaining
            // width. For example, height 1080 px, a 200 px list and 40dp at density 3 (120 px)
            // give 1080 - 200 - 120 = 760 px.
            int listWidth = setListViewBasedOnChildren(tysdkn_main_left_lisview);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(height - listWidth - DimensionUtil.dip2px(this, 40), LinearLayout.LayoutParams.MATCH_PARENT);
            tysdkn_frame_contain.setLayoutParams(params1);
        } else {
            setContentView(Ry.layout.tysdkn_ty_act_portrait);
            initView();
            // Portrait fills the parent and aligns the container to the bottom.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.BOTTOM;
            tysdkn_frame_contain.setLayoutParams(params);
        }

        // Hides the floating window while this screen is open; finish and the header click make it
        // visible again.
        FloatWindowView.getInstance(this).setVisibility(View.GONE);
        // Must run before the mType branches, which depend on the fields it fills.
        handleIntent();
        // Flag on TYAppService that stays true while this activity is alive; onDestroy resets it.
        TYAppService.isOpenYaoYiYao = true;
        tysdkn_main_left_lisview.setAdapter(adapter);
        // Fills redList and badges the menu before any page opens.
        jumpNewMsg();
        mSupportFragmentManager = getSupportFragmentManager();
        FloatWindowView.getInstance(this).hideNewMsgTip();
        // Type 0: returnMain picks the first page from pending notices, and the menu stays
        // clickable.
        if (mType == 0) {
            returnMain();
            tysdkn_main_left_lisview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i indexes the adapter's items; the bean's fields are logged before
                    // navigation.
                    MainItemBean bean = adapter.getItems().get(i);
                    Log.w("TYYSDK", "getAction : " + bean.getAction());
                    Log.w("TYYSDK", "getActionurl : " + bean.getActionurl());
                    Log.w("TYYSDK", "getContent : " + bean.getContent());
                    Log.w("TYYSDK", "getNormalbg : " + bean.getNormalbg());
                    Log.w("TYYSDK", "getNortextcolor : " + bean.getNortextcolor());
                    Log.w("TYYSDK", "getState : " + bean.getState());
                    Log.w("TYYSDK", "getSeltextcolor : " + bean.getSeltextcolor());
                    Log.w("TYYSDK", "getSelectbg : " + bean.getSelectbg());

                    // Tapping the already selected item is ignored, so the same page is not shown
                    // twice.
                    if (bean.isSelected()) return;
                    adapter.setSelect(bean);
                    OnJump(null, bean.getAction(), bean.getActionurl());
                }
            });
        } else if (mType == 1) {
            // Type 1 hides the menu, so only the payment page is available.
            tysdkn_main_left_lisview.setVisibility(View.GONE);
            game_tag = true;
            // Needs either the serialized bean or a raw actionparam. Otherwise it shows a toast,
            // finishes and returns, which also skips switchFragment, getAllMoneyInfo and the
            // permission request.
            if (mPayParam == null && TextUtils.isEmpty(actionParam)) {
                Toast.makeText(this, "支付参数为null", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // JSON from the bean takes priority; actionParam is used only when that JSON is empty.
            String param = "";
            if (mPayParam != null) {
                param = JsonUtil.parseBeanToJson(mPayParam);
            }
            if (TextUtils.isEmpty(param) && !TextUtils.isEmpty(actionParam)) {
                param = actionParam;
            }
            // Clears the menu highlight, since the payment page is not a menu entry.
            adapter.setSelect(null);
            // Web payment is used only when the init bean exists, has a non-empty paygame and
            // payCanWeb() returns true; otherwise the native GamePayFragment handles the same
            // JSON.
            if (TYAppService.sNewInitSdkBean != null && !TextUtils.isEmpty(TYAppService.sNewInitSdkBean.paygame) && TYAppService.sNewInitSdkBean.payCanWeb()) {
                Log.w("TYYSDK", "TYAppService.sNewInitSdkBean : iffffffff " + param);
                OnJump(null, WebViewFragment.TAG, param);
            } else {
                Log.w("TYYSDK", "TYAppService.sNewInitSdkBean : elseelseelseelseelse " + param);
                OnJump(null, GamePayFragment.TAG, param);
            }
        } else if (mType == 2) {
            // Type 2 keeps the menu clickable but opens a web page first.
            tysdkn_main_left_lisview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    MainItemBean bean = adapter.getItems().get(i);
                    if (bean.isSelected()) return;
                    adapter.setSelect(bean);
                    OnJump(null, bean.getAction(), bean.getActionurl());
                }
            });
            adapter.setSelect(null);
            // Without a url or actionparam there is nothing to show, so it finishes with a slide
            // animation and returns before the shared tail steps.
            if (TextUtils.isEmpty(mUrl) && TextUtils.isEmpty(actionParam)) {
                finish();
                overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left,
                        Ry.anim.tysdkn_slide_out_to_right);
                return;
            }
            String param = "";
            // A non-empty url is wrapped with the title into TYWebParam JSON; actionParam is the
            // fallback.
            if (!TextUtils.isEmpty(mUrl)) {
                TYWebParam webparam = new TYWebParam();
                webparam.url = mUrl;
                webparam.title = mTitle;
                param = JsonUtil.parseBeanToJson(webparam);
            }
            if (TextUtils.isEmpty(param) && !TextUtils.isEmpty(actionParam)) {
                param = actionParam;
            }
            OnJump(null, WebViewFragment.TAG, param);
        } else if (mType == 3) {

            // Type 3 reads the extras directly into locals, which shadow the action and
            // actionParam fields.
            String childfragment = getIntent().getStringExtra("childfragment");

            String action = getIntent().getStringExtra("action");
            String actionParam = getIntent().getStringExtra("actionparam");
            // The key "postion" matches what newInstance writes, with a default of 1; the position
            // is used as an index into the adapter's items to preselect that entry.
            int position = getIntent().getIntExtra("postion", 1);
            MainItemBean bean = adapter.getItems().get(position);
            adapter.setSelect(bean);

            tysdkn_main_left_lisview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    MainItemBean bean = adapter.getItems().get(i);
                    if (bean.isSelected()) return;
                    adapter.setSelect(bean);
                    OnJump(null, bean.getAction(), bean.getActionurl());
                }
            });

            // An empty action ends onCreate here, skipping switchFragment, getAllMoneyInfo and the
            // permission request.
            if (action.isEmpty()) {
                return;
            }
            // A non-empty childfragment takes the url/param slot for the action; otherwise
            // actionparam does.
            if (!childfragment.isEmpty()) {
                OnJump(null, action, childfragment);
            } else {
                OnJump(null, action, actionParam);
            }
        }
        // Every branch that reaches here calls this, but only newInstanceSwitchFrg sets
        // fragmentTag; with a null tag OnJump returns at its empty-action check.
        switchFragment();
        // Fetches pay account data; the callbacks take no action on the response.
        getAllMoneyInfo();
       
        // Asks for storage permissions under REQUESTWRITE; the answer arrives in
        // onRequestPermissionsResult.
        SdkInfoUtil.requestPermissions_configAndSaveData(this,REQUESTWRITE);
    }


    /**
     * Confirmation dialog: only the positive button calls switchUser, and both buttons dismiss it.
     */
    private void checkUser() {
        new AlertDialog.Builder(this).setTitle("切换账号").setMessage("是否切换账号").setPositiveButton("确认",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        switchUser();

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        }).show();
    }

    void switchUser() {
        AppUtils.switchAccount(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SchemeOpenAppEvent event) {
        AppUtils.openAppWithScheme(this, event.action, event.uri);
    }

    /**
     * Opens the event's url as a web page only when the url is non-empty; the title may be empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainItemEvent event) {
        String title = event.title;
        String url = event.url;
        if (!TextUtils.isEmpty(url)) {
            TYWebParam param = new TYWebParam();
            param.url = url;
            param.title = title;
            String webInfo = JsonUtil.parseBeanToJson(param);
            OnJump(null, WebViewFragment.TAG, webInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AutoLoginEvent event) {
        boolean isAutoLogin = event.isAutoLogin;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogEvent event) {
        // Shows a result dialog built from the event's success flag, title, message and button
        // text.
        Dialogs.showDialog(this, event.isSuc, event.title, event.message, event.knowText);

    }

    /**
     * Uses the actionparam from the launching intent as the parameter, so the PayTyFragment key
     * depends on how this activity was started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToTybEvent event) {
        OnJump(null, PayTyFragment.TAG, actionParam);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToastEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appending "" turns a null message into the text "null" instead of failing.
                Toast.makeText(TYActivity.this, event.msg + "", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishSDkEvent event) {
        // The slide animation is set after finish; it replaces the zero animation that the
        // overridden finish sets.
        finish();
        overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left,
                Ry.anim.tysdkn_slide_out_to_right);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (REQUESTCAMERA == requestCode) {

        } else if (REQUESTWRITE == requestCode) {

        }
    }

    private void getAllMoneyInfo() {
        NetHandler.getpayaccount(new NewNetCallBack<NewZJInfo>() {
            @Override
            public void onFail(OnetError error) {
            }

            @Override
            public void onSuccess(NewZJInfo info) {
            }
        });
    }

    /**
     * Unlike MainItemEvent, this handler opens the web page even when the url is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewWebEvent event) {
        String url = event.url;
        String title = event.title;
        TYWebParam param = new TYWebParam();
        param.url = url;
        param.title = title;
        String webInfo = JsonUtil.parseBeanToJson(param);
        OnJump(null, WebViewFragment.TAG, webInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VerEvent event) {
        final String url = event.url;
        // Reads forceUpdate from TYAppService.sNewInitSdkBean, so that bean must be set. Update
        // opens the event url in a web view, and skip does nothing.
        Dialogs.showUpdata(this, TYAppService.sNewInitSdkBean.forceUpdate, url, new OnUpdateListener() {
            @Override
            public void skip() {
            }

            @Override
            public void update() {
                AppUtils.openWebView(TYActivity.this, url);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitEvent event) {
        // Logs out locally and on the server and recycles shared state. It then brings the home
        // screen forward and ends the process, so nothing after System.exit runs.
        UserStatasUtils.logout(this);
        NetHandler.Logout(null);
        AppUtils.recycle();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        System.exit(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClosAllEvent event) {
        // Also posted by onActivityResult when a result comes back without data.
        popFragment();
    }

    private void initView() {
        // Clears any dialogs left from earlier before binding the views.
        Dialogs.cleanDialog();

        tysdkn_frame_contain = findViewById(Ry.id.tysdkn_frame_contain);
        tysdkn_ty_top_head = findViewById(Ry.id.tysdkn_ty_top_head);
        tysdkn_main_left_lisview = findViewById(Ry.id.tysdkn_main_left_lisview);

        tysdkn_ty_top_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts ClickBlankEvent before finishing, picks the exit animation by orientation,
                // then shows the floating window and asks its manager to refresh when one exists.
                TYEvent.getDefault().post(new ClickBlankEvent());
                finish();
                if (AppUtils.isLand(TYActivity.this)) {
                    overridePendingTransition(Ry.anim.tysdkn_slide_out_to_left,
                            Ry.anim.tysdkn_slide_out_to_right);
                } else {
                    overridePendingTransition(Ry.anim.tysdkn_slide_in_from_bottom_to_top,
                            Ry.anim.tysdkn_slide_out_to_bottom);
                }
                FloatWindowView.getInstance(TYActivity.this).setVisibility(View.VISIBLE);
                if (FloatWindowUtils.mFloatWindowManager != null) {
                    FloatWindowUtils.mFloatWindowManager.notifyFloat();
                }
            }
        });
    }

    private void returnMain() {
        // Priority order is system message, then gift, then coupon. Only the matching flag is
        // cleared, so with both gift and coupon pending, two calls each open index 1 before a
        // third falls back to 0.
        if (NewMsgNotice.getInstance().isSystemMsg()) {
            NewMsgNotice.getInstance().setSystemMsg(false);
            index = 3;
        } else if (NewMsgNotice.getInstance().isGiftMsg()) {
            NewMsgNotice.getInstance().setGiftMsg(false);
            index = 1;
        } else if (NewMsgNotice.getInstance().isCouponMsg()) {
            NewMsgNotice.getInstance().setCouponMsg(false);
            index = 1;
        } else {
            index = 0;
        }

        // A page opens only when the init bean's mainitem list has an entry at index; otherwise
        // nothing is shown.
        if (TYAppService.sNewInitSdkBean != null && TYAppService.sNewInitSdkBean.mainitem != null && TYAppService.sNewInitSdkBean.mainitem.size() > index) {
            MainItemBean bean = TYAppService.sNewInitSdkBean.mainitem.get(index);
            adapter.setSelect(bean);
            OnJump(null, bean.getAction(), bean.getActionurl());
        }
    }

    @Override
    public void finish() {
        // Clears ShowFloatLayout and re-enables and shows the floating window after closing.
        // Callers that call overridePendingTransition after finish() override the zero animation
        // set here.
        TYAppService.ShowFloatLayout = false;
        super.finish();
        overridePendingTransition(0, 0);

        FloatWindowView.getInstance(this).setEnabled(true);
        FloatWindowView.getInstance(this).setVisibility(View.VISIBLE);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Copies every launch extra into fields; mType falls back to -1 when "type" is missing.
        mTitle = intent.getStringExtra("title");
        fragmentTag = intent.getStringExtra("fragmentTag");
        action = intent.getStringExtra("action");
        mUrl = intent.getStringExtra("url");
        mType = intent.getIntExtra("type", -1);
        mPayParam = (TYPayParam) intent.getSerializableExtra("param");
        actionParam = intent.getStringExtra("actionparam");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Resets the flag set in onCreate and unregisters from the bus. fragmentMap becomes null
        // afterwards, which popFragment checks for.
        TYAppService.isOpenYaoYiYao = false;
        TYEvent.getDefault().unregister(this);
        fragmentMap.clear();
        fragmentMap = null;

    }

    private void switchFragment() {
        // Opens the page given by the fragmentTag and action extras, if any.
        OnJump(null, fragmentTag, action);
    }

    @Override
    public void OnJump(NewBaseF newFragment, String action, String url) {
        // Calls made before onCreate assigns the fragment manager are dropped.
        if (mSupportFragmentManager == null) {
            TYLog.e("mSupportFragmentManager is null!");
            return;
        }
        if (TextUtils.isEmpty(action))
            return;

        FragmentTransaction transaction = mSupportFragmentManager.beginTransaction();

        String mkey = "";

        // A raw key is used after popFragment has resolved the exact stored key. Otherwise the key
        // is built, e.g. action "web" with a JSON param becomes "web" followed by the hash of
        // "web"+param.
        if (iskey) {
            iskey = false;
            mkey = action;
        } else {
            mkey = produceKey(action, url);
        }

        // Remove-then-put moves the cached page to the tail; a plain put on an existing key would
        // keep its old position and break the back-stack order.
        if (fragmentMap.containsKey(mkey)) {

            NewBaseF fragment = fragmentMap.get(mkey);
            fragmentMap.remove(mkey);
            fragmentMap.put(mkey, fragment);

            // Hides the current page and shows the cached one; when both are the same fragment, it
            // ends up shown.
            transaction.hide(currentFragment)
                    .show(fragment)
                    .commit();
            currentFragment = fragment;
            return;
        }
        // With no fragment supplied, the factory builds one from the action and url; an unknown
        // action gives null and nothing changes.
        if (newFragment == null)
            newFragment = TYFactory.getFragment(TYActivity.this, action, url, this);
        if (newFragment == null)
            return;

        // A newly created MineFragment triggers an UpdateMineEvent; a reused one does not go
        // through this step.
        sendMineEvent(newFragment);

        // Stored under its key before the transaction commits, so the key matches the fragment tag
        // given to add.
        fragmentMap.put(mkey, newFragment);

        // The very first page is only added; later pages hide the current one in the same
        // transaction.
        if (currentFragment == null) {
            currentFragment = newFragment;
            transaction.add(Ry.id.tysdkn_frame_contain, newFragment, mkey).commit();
        } else {
            transaction.hide(currentFragment)
                    .add(Ry.id.tysdkn_frame_contain, newFragment, mkey)
                    .commit();
            currentFragment = newFragment;
        }
    }

    /**
     * Key is the action followed by the hash of action+url, with null or empty url treated as "".
     * For example, action "A" with no url gives "A" + "A".hashCode() = "A65". popFragment and
     * initPhotoSelect rebuild keys the same way.
     */
    private String produceKey(String action, String url) {
        String msg = (TextUtils.isEmpty(url) ? "" : url);
        String key = action + msg;
        int hashCode = key.hashCode();
        return action + hashCode;
    }

    public void sendMineEvent(NewBaseF fragment) {
        // Only MineFragment instances trigger the refresh event.
        if (fragment instanceof MineFragment) {
            TYEvent.getDefault().post(new UpdateMineEvent());
        }
    }

    /**
     * Measures each item with unspecified size specs (0, 0), keeps the widest width, and sets it
     * on the list. It returns 60dp when there is no adapter or every item measures 0 px wide.
     */
    public int setListViewBasedOnChildren(ListView listView) {

        if (adapter == null) {
            return DimensionUtil.dip2px(this, 60);
        }

        int totalWidth = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            int width = listItem.getMeasuredWidth();
            if (width > totalWidth) {
                totalWidth = width;
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = totalWidth;
        listView.setLayoutParams(params);
        return totalWidth == 0 ? DimensionUtil.dip2px(this, 60) : totalWidth;
    }

    /**
     * Walks the entries to the last one in insertion order, i.e. the top of the page stack;
     * returns null for an empty map.
     */
    public <K, V> Map.Entry<K, V> getTopEntry(LinkedHashMap<K, V> map) {
        Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
        Map.Entry<K, V> entry = null;
        while (iterator.hasNext()) {
            entry = iterator.next();
        }
        return entry;
    }

    /**
     * Tags map to badge markers: 0 clears "0", 1 clears "1" and 2 clears "3". hasnewnotice then
     * reflects whether any marker remains.
     */
    public void clearRedMsg(int tag) {
        switch (tag) {
            case 0:
                if (redList.contains("0")) {
                    redList.remove("0");
                    adapter.setRedMsgNotify(redList);
                }
                break;
            case 1:
                if (redList.contains("1")) {
                    redList.remove("1");
                    adapter.setRedMsgNotify(redList);
                }
                break;
            case 2:
                if (redList.contains("3")) {
                    redList.remove("3");
                    adapter.setRedMsgNotify(redList);
                }
                break;
            default:
                break;
        }
        if (redList == null || redList.isEmpty() || redList.size() <= 0) {
            TYAppService.hasnewnotice = false;
        } else {
            TYAppService.hasnewnotice = true;
        }

    }

    public void jumpNewMsg() {
        // Reads four stored times; any value above 0 adds a badge marker: messages give "3", gift
        // or discount give "1", trade gives "0".
        long msgTime = TYRUtils.getIsBlockNewMsgTime(getApplicationContext(), "newMsgMsgTime");
        long giftTime = TYRUtils.getIsBlockNewMsgTime(getApplicationContext(), "newMsgGiftTime");
        long discountTime = TYRUtils.getIsBlockNewMsgTime(getApplicationContext(), "newMsgDiscountTime");
        long tradeTime = TYRUtils.getIsBlockNewMsgTime(getApplicationContext(), "newDiscountTradTime");
        if (msgTime > 0) {
            redList.add("3");
        }
        if (giftTime > 0 || discountTime > 0) {
            redList.add("1");
        }
        if (tradeTime > 0) {
            redList.add("0");
        }
        // When gift or discount is at least the message time, msgTime takes the larger of the two.
        // With msg 0, gift 0 and discount 5, msgTime becomes 5 and the badges are pushed.
        if (msgTime <= giftTime || msgTime <= discountTime) {
            if (giftTime > discountTime) {
                msgTime = giftTime;
            } else {
                msgTime = discountTime;
            }
        }
        // The adapter receives the badges whenever any of the four times is above 0; with all four
        // at 0 it is not called.
        if (msgTime <= 0) {
            if (tradeTime > 0) {
                adapter.setRedMsgNotify(redList);
            }
            return;
        }
        adapter.setRedMsgNotify(redList);
    }

    private void popFragment() {
        // onDestroy sets the map to null, so late events end here.
        if (fragmentMap == null) {
            return;
        }
        if (fragmentMap.size() > 0) {
            // A single page left means closing the activity instead of going back.
            if ((fragmentMap.size() - 1) == 0) {
                finish();
                if (AppUtils.isLand(TYActivity.this)) {
                    overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left,
                            Ry.anim.tysdkn_slide_out_to_right);
                } else {
                    overridePendingTransition(Ry.anim.tysdkn_slide_in_from_bottom_to_top,
                            Ry.anim.tysdkn_slide_out_to_bottom);
                }
                return;
            }
            // The top entry is the page on screen. If its key belongs to a menu item, that page is
            // a root, so the activity closes instead of revealing older pages.
            Map.Entry<String, NewBaseF> preEntry = getTopEntry(fragmentMap);
            String key = preEntry.getKey();
            NewBaseF fragment = preEntry.getValue();
            for (MainItemBean bean : adapter.getItems()) {
                String mkey = produceKey(bean.getAction(), bean.getActionurl());
                if (mkey.equals(key)) {
                    finish();
                    if (AppUtils.isLand(TYActivity.this)) {
                        overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left,
                                Ry.anim.tysdkn_slide_out_to_right);
                    } else {
                        overridePendingTransition(Ry.anim.tysdkn_slide_in_from_bottom_to_top,
                                Ry.anim.tysdkn_slide_out_to_bottom);
                    }
                    return;
                }
            }
            // Removes the top page from both the map and the fragment manager;
            // commitAllowingStateLoss lets this run even after the state has been saved.
            fragmentMap.remove(key);
            mSupportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();

            // The new tail becomes the page to show, and a MineFragment there gets a refresh
            // event.
            Map.Entry<String, NewBaseF> curEntry = getTopEntry(fragmentMap);
            String key1 = curEntry.getKey();
            NewBaseF fragment1 = curEntry.getValue();
            sendMineEvent(fragment1);

            // A menu page is re-shown through OnJump with its own action and url, which rebuilds
            // the same key and takes the reuse branch; its menu item is then highlighted.
            for (MainItemBean bean : adapter.getItems()) {
                String mkey = produceKey(bean.getAction(), bean.getActionurl());
                if (mkey.equals(key1)) {
                    OnJump(fragment1, bean.getAction(), bean.getActionurl());
                    adapter.setSelect(bean);
                    return;
                }
            }
            // Other pages pass their stored key as the action with iskey set, so OnJump finds the
            // cached entry directly instead of hashing the key again.
            iskey = true;
            OnJump(fragment1, key1, fragment1.actionParam);
        } else if (fragmentMap.size() <= 0) {
            // finish makes the floating window visible, and this line hides it again right after.
            finish();
            if (AppUtils.isLand(TYActivity.this)) {
                overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left,
                        Ry.anim.tysdkn_slide_out_to_right);
            } else {
                overridePendingTransition(Ry.anim.tysdkn_slide_in_from_bottom_to_top,
                        Ry.anim.tysdkn_slide_out_to_bottom);
            }
            FloatWindowView.getInstance(this).setVisibility(View.GONE);
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press, ignoring auto-repeat. A web page that can go back in
        // its own history consumes the press; otherwise a pending payment is cancelled and the top
        // page is popped.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (fragmentMap.size() > 0) {
                Map.Entry<String, NewBaseF> top = getTopEntry(fragmentMap);
                NewBaseF mFragment = top.getValue();
                if (mFragment instanceof WebViewFragment) {
                    if (((WebViewFragment) mFragment).webBack()) {
                        return true;
                    }
                }
                cancelPay();
                OnBack();
                return true;
            }
            // With no pages left, the floating window is shown and the default back handling runs.
            FloatWindowView.getInstance(this).setVisibility(View.VISIBLE);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 发起支付请求但是未完成支付就退出
     */
    private void cancelPay() {
        // Reports a cancelled payment with amount 0 only in payment mode, and only when the single
        // remaining page is GamePayFragment.
        if (game_tag && fragmentMap != null && fragmentMap.size() > 0) {
            if (fragmentMap.size() == 1 && fragmentMap.values().iterator().next() instanceof GamePayFragment) {
                AppUtils.onPayReqFail(this, "取消支付", 0d);
            }
        }
    }

    private void topIsWebViewFragment(String msg) {
        // Calls the JavaScript function named by webviewFunc with msg on the top page, but only
        // when that page is a WebViewFragment with a web view and a function name has been set.
        if (fragmentMap != null && fragmentMap.size() > 0) {
            Map.Entry<String, NewBaseF> top = getTopEntry(fragmentMap);
            NewBaseF mFragment = top.getValue();
            if (mFragment instanceof WebViewFragment) {
                ProgressWebView mWebView = ((WebViewFragment) mFragment).mWebView;
                if (mWebView != null && !TextUtils.isEmpty(webviewFunc)) {
                    AppUtils.loadFunc(mWebView, webviewFunc, msg);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        Log.w("TYYSDK", "onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Picker results answer both callback styles: uploadMsg gets one Uri, or null on cancel or
        // no data. filePathCallback gets the ClipData items, but a non-null data string replaces
        // them with a one-element array.
        if(requestCode == WEBGETFILE_142){
            if (uploadMsg != null) {
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                uploadMsg.onReceiveValue(result);
            }
            if (filePathCallback != null) {
                Uri[] result = null;
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String dataString = data.getDataString();
                        ClipData clipData = null;
                        if(Build.VERSION.SDK_INT >= 16){
                            clipData = data.getClipData();
                        }

                        if (clipData != null) {
                            result = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                result[i] = item.getUri();
                            }
                        }

                        if (dataString != null) {
                            result = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                filePathCallback.onReceiveValue(result);
            }
            // Both callbacks are cleared so a later result cannot answer them twice.
            uploadMsg = null;
            filePathCallback = null;
            return;
        }
        boolean flag = true;
        // A photo handler that returns false has consumed the result, and nothing else runs.
        if (mPhotoHandler != null) {
            flag = mPhotoHandler.onActivityResult(requestCode, resultCode, data);
            if (!flag)
                return;
        }
        // A result without data pops the top page through ClosAllEvent.
        if (data == null) {
            TYEvent.getDefault().post(new ClosAllEvent());
            return;
        }
        if (flag) {
            // Result code 1180 carries "issc" and "msg" extras. Other codes are read from a
            // "resultCode" extra, where "success" in any case means paid. Each outcome goes to
            // AppUtils with the stored money and to the top web page.
            if (resultCode == 1180) {
                boolean issc = data.getBooleanExtra("issc", false);
                String msg = data.getStringExtra("msg");
                LG.e(TAG, "-------------msg-------------" + msg);
                if (issc) {
                    AppUtils.onPayReqSuc(this, "支付成功" + msg, money);
                    topIsWebViewFragment("支付成功" + msg);
                } else {
                    AppUtils.onPayReqFail(this, "支付失败" + msg, money);
                    topIsWebViewFragment("支付失败" + msg);
                }
            } else {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String respCode = bundle.getString("resultCode");
                    LG.e(TAG, "-------------respCode-------------" + respCode);
                    if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                        AppUtils.onPayReqSuc(this, "支付成功", money);
                        topIsWebViewFragment("支付成功");
                    } else {
                        AppUtils.onPayReqFail(this, "支付失败", money);
                        topIsWebViewFragment("支付失败");
                    }
                }
            }
        }
    }

    /**
     * Uses the bus default thread mode; it only stores values for the next payment result.
     */
    @Subscribe
    public void onEvent(WFTPayEvent event) {
        this.money = event.money;
        this.webviewFunc = event.webviewFunc;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start and again in onResume, so the first open triggers it twice.
        NetHandler.InitAllData(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetHandler.InitAllData(getApplicationContext());
        // Clears dialogs each time the activity returns to the foreground.
        Dialogs.cleanDialog();
    }


    @Override
    public void photoSelect() {
        // A fresh handler is built for each avatar selection, so later results go to this
        // callback.
        initPhotoSelect();
        mPhotoHandler.showChooseItem("选择头像");
    }

    private void initPhotoSelect() {
        mPhotoHandler = new PhotoHandler(this, new OnUploadCallBack() {
            @Override
            public void onSucc(String imgpath) {
                // Stores the new avatar globally and updates an open MineFragment. Only the key
                // built with no url matches, i.e. a MineFragment opened without a parameter.
                TYAppService.tyuserinfo.setAvatar(imgpath);
                String key = produceKey(MineFragment.TAG, null);
                if (fragmentMap.containsKey(key)) {
                    MineFragment fragment = (MineFragment) fragmentMap.get(key);
                    if (fragment != null)
                        fragment.setAvatar(imgpath);
                }
            }
        });
    }

    public void requestPermissions_CAMERA() {
        // Both requests answer in onRequestPermissionsResult under their own codes.
        PermissionUtil.requestPermissions_CAMERA(this, REQUESTCAMERA);
    }

    public void requestPermissions_WRITE() {
        PermissionUtil.requestPermissions_EXTERNAL_STORAGE(this, REQUESTWRITE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QQEvents events) {
        AppUtils.startQQCustomService(events.qq, events.type, this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GiftEvent event) {
        // Shows the gift code dialog; its button listener does nothing.
        Dialogs.showDialog_code(this, event.title, event.message, event.knowText, event.code, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallPhoneEvent event) {
        String number = event.number;
        // Passes the event's number to AppUtils to start a call.
        AppUtils.toTel(this, number);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenAppEvent event) {
        String data = event.data;
        AppUtils.openApp(this, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyFloatEvent event) {
        Log.w("showFloatLayout", "NotifyFloatEvent x : ");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenImagsEvent event) {
        int position = event.position;
        ArrayList<String> imags = event.getImags();
        // Opens the image browser only for a non-empty list, passing the images and start position
        // as JSON.
        if (imags.size() > 0) {
            ImageBrowseParam param = new ImageBrowseParam();
            param.imags = imags;
            param.position = position;
            String imgParam = JsonUtil.parseBeanToJson(param);
            OnJump(null, ImgeBrowseFragment.TAG, imgParam);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewMessageDialogEvent event) {
        Dialogs.showMessageDialog(this, event.title, event.content, event.closeText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectItemEvent event) {
        int position = event.position;
        MainItemBean bean = adapter.getItems().get(position);
        if (bean.isSelected()) return;
        adapter.setSelect(bean);
    }

    /**
     * Menu mode (type 0). Requires a token, uses a new task flag so a non-activity context chain
     * works, and picks the animation by orientation.
     */
    public static void newInstance(Activity activity) {
        if (activity == null) return;
        if (TYAppService.token == null) {
            return;
        }
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("type", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        if (AppUtils.isLand(activity)) {
            activity.overridePendingTransition(Ry.anim.tysdkn_slide_out_to_left,
                    Ry.anim.tysdkn_slide_in_from_right);
        } else {
            activity.overridePendingTransition(Ry.anim.tysdkn_slide_in_from_bottom_to_top,
                    Ry.anim.tysdkn_slide_out_to_bottom);
        }
    }

    /**
     * Payment mode (type 1); unlike the other starters, it does not check the token.
     */
    public static void newInstance(Activity activity, TYPayParam payParam) {
        if (activity == null) return;
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("param", payParam);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        if (AppUtils.isLand(activity)) {
            activity.overridePendingTransition(Ry.anim.tysdkn_slide_out_to_left,
                    Ry.anim.tysdkn_slide_in_from_right);
        } else {
            activity.overridePendingTransition(Ry.anim.tysdkn_slide_in_from_bottom_to_top,
                    Ry.anim.tysdkn_slide_out_to_bottom);
        }
    }

    /**
     * Opens with any type and a raw actionparam, with no animation.
     */
    public static void newInstance(Activity activity, int type, String param) {
        if (activity == null) return;
        if (TYAppService.token == null) {
            return;
        }
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("actionparam", param);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Web mode (type 2); an empty url or missing token starts nothing.
     */
    public static void newInstance(Activity activity, String url, String title) {
        if (activity == null) return;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TYAppService.token == null) {
            return;
        }
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Type 3 opens a given menu position. A null action starts nothing; childfragment and
     * actionparam are read in the type 3 branch of onCreate.
     */
    public static void newInstance(Activity activity, String childfragment, String action, String actionparam, int position) {
        if (activity == null) return;
        if (action == null) {
            return;
        }
        if (TYAppService.token == null) {
            return;
        }
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("action", action);
        intent.putExtra("actionparam", actionparam);
        intent.putExtra("childfragment", childfragment);
        intent.putExtra("postion", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }


    /**
     * No type extra is written, so mType is -1. The action goes to "fragmentTag" and actionParam
     * to "action", which switchFragment then passes to OnJump.
     */
    public static void newInstanceSwitchFrg(Activity activity, String action, String actionParam) {
        if (activity == null) return;
        if (TYAppService.token == null) {
            return;
        }
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("fragmentTag", action);
        intent.putExtra("action", actionParam);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        if (AppUtils.isLand(activity)) {
            activity.overridePendingTransition(Ry.anim.tysdkn_slide_out_to_left,
                    Ry.anim.tysdkn_slide_in_from_right);
        } else {
            activity.overridePendingTransition(Ry.anim.tysdkn_slide_in_from_bottom_to_top,
                    Ry.anim.tysdkn_slide_out_to_bottom);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ForgetPassEvent event) {
        // Does nothing without an init bean or a password url; otherwise it opens that url with
        // "?issdk=1" appended, titled as forgot password.
        NewInitSdkBean sNewInitSdkBean = TYAppService.sNewInitSdkBean;
        if (sNewInitSdkBean != null) {
            String getpaypassword = sNewInitSdkBean.getpaypassword;
            if (TextUtils.isEmpty(getpaypassword)) {
                return;
            }
            TYWebParam param = new TYWebParam();
            param.url = getpaypassword + "?issdk=1";
            param.title = "忘记密码";
            String jParam = JsonUtil.parseBeanToJson(param);
            OnJump(null, WebViewFragment.TAG, jParam);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReturnMainEvent event) {
        // Re-opens the start page chosen by returnMain, then posts MoneyRefreshEvent 200 ms later
        // on mHandler.
        returnMain();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TYEvent.getDefault().post(new MoneyRefreshEvent());
            }
        }, 200L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReadMessageEvent event) {
        // Redraws the menu so read messages update their display.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnBack() {
        // Fragments call this to go back; it shares popFragment with ClosAllEvent and the back
        // key.
        popFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewOpenApp event) {
        AppUtils.newOpenApp(this, event.params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenNewApp event) {
        AppUtils.openApp(this, event.packageName, event.key, event.value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenWebView event) {
        AppUtils.openWebView(this, event.url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchUserEvent event) {
        // Asks for confirmation before switching accounts.
        checkUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QQGroupEvent event) {
        AppUtils.joinQQGroup(this, event.qqGroup);
    }


    private void goToPhotos(){
        // Opens a chooser limited to images; its result returns under WEBGETFILE_142 to the picker
        // branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Log.w("TYYSDK","进入本地图库");
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), WEBGETFILE_142);
    }

    public void webGetFile(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback, int requestCode,String acceptType) {
        // Keeps both callbacks until onActivityResult answers and clears them.
        this.uploadMsg = uploadMsg;
        this.filePathCallback = filePathCallback;
        goToPhotos();
    }


    public void showSeletePhotoDialog(final Activity activity, final int num, final OnLoad onLoad) {
        // Each missing permission shows a toast, requests it and returns, so the dialog opens only
        // on a later call once both are granted.
        if (!PermissionUtil.canCAMERA(activity)) {
            Toast.makeText(activity, "请打开相机权限", Toast.LENGTH_SHORT).show();
            requestPermissions_CAMERA();
            return;
        }
        if (!PermissionUtil.canREAD_WRITE(activity)) {
            Toast.makeText(activity, "请打开SD卡读写权限", Toast.LENGTH_SHORT).show();
            requestPermissions_WRITE();
            return;
        }
         // Shared list of chosen image paths: the select button adds to it, and confirm uploads
         // it.
         final List<String> datas = new ArrayList<>();

        final SeletePhotAdapter adapter1 = new SeletePhotAdapter(datas, activity);

        GridView gridview = new GridView(activity);
        gridview.setNumColumns(3);
        gridview.setAdapter(adapter1);
        // The positive button is built with no listener and gets one after show(), so that tapping
        // it does not dismiss the dialog. Confirm dismisses when nothing is chosen; otherwise it
        // shows a loading dialog that cannot be cancelled until the upload callback closes it.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("总共能选择" + num + "张图片")
                .setView(gridview).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("选择照片", null).setNeutralButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        if (datas.size() == 0) {
                            dialog.dismiss();
                            return;
                        }
                        final android.app.AlertDialog loading = new AlertDialog.Builder(activity).setTitle("图片上传中...").setCancelable(false).show();
                        // Closes the loading dialog and passes the uploaded urls and success flag
                        // to the caller's onLoad, if any.
                        MultiPhotoUploadHandle handle = new MultiPhotoUploadHandle(activity, new OnLoad() {

                            @Override
                            public void onLoaded(List<String> urls, boolean isSucc) {
                                loading.dismiss();
                                if (onLoad != null) {
                                    onLoad.onLoaded(urls, isSucc);
                                }
                            }
                        });
                        handle.upload_DZ(datas);
                    }
                }).show();
        Button btnSelect = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at num images. Each pick replaces mPhotoHandler, so onActivityResult sends
                // the result to this handler, which appends the path.
                if (datas.size() >= num) {
                    Toast.makeText(activity, "最多只能选择" + num + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                mPhotoHandler = new PhotoHandler(TYActivity.this, true, new OnUploadCallBack() {
                    @Override
                    public void onSucc(String imgpath) {
                        datas.add(imgpath);
                    }
                });
                mPhotoHandler.selectPhoto("选择照片");
            }
        });

    }

    
}
