/*
 * Purchase screen for day-based cards. initData fetches a BuyCardBean, and setListData builds one
 * row per card and one per payment way; tapping a row moves the selection index select_show or
 * select_pay. The buy button reads those indices and applies the first-purchase discount. For
 * balance payments it also checks the balance and picks a password or password-free dialog before
 * calling buyCard. buyCard creates the order, then reports the result, opens a web page with the
 * returned parameter, or sends error codes to the real-name and recharge-limit dialogs.
 * mBuyCardBean is shared between the row builder and the buy handler.
 */
package com.sdk.tysdk.fragment;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.BuyCardBean;
import com.sdk.tysdk.bean.NewPayResult;
import com.sdk.tysdk.bean.NewsListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.PayType;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.NoSecretPayCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.interfaces.RealNameListener;
import com.sdk.tysdk.interfaces.RealNameTipListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;
import com.fentato.sdk.u.TYRColor;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CardFragment extends NewBaseF {
    public static final String TAG = CardFragment.class.getSimpleName();
    LinearLayout showlist;
    /**
     * Loading indicator that stays visible until getPayPageIndex answers; both callbacks hide it.
     */
    View progress;
    LinearLayout paylist;
    TextView price;
    /**
     * The last loaded bean; the buy handler reads cards and payment ways from it at click time,
     * not at build time.
     */
    BuyCardBean mBuyCardBean;

    public CardFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    // 系统重建页面时用; onAttach 从 activity 取得 onFragJumpListener
    public CardFragment() {
        super(null);
    }

    private List<NewsListBean.DatalistBean> datalistBeans = new ArrayList<>();
    private long timeMax = 0;

    /**
     * The buy button. Its click listener is attached in setListData, so it does nothing until data
     * has loaded.
     */
    View tysdkn_pb_news;

    /**
     * With no network, only a toast is shown and the lists stay empty; otherwise a non-null result
     * goes to setListData.
     */
    private void initData() {
        if (!HttpUtils.isNetWorkConneted(getActivity())) {
            AppUtils.show(getActivity(), "请检查网络");
            return;
        }

        NetHandler.getPayPageIndex(new NewNetCallBack<BuyCardBean>() {
            @Override
            public void onSuccess(BuyCardBean t) {
                progress.setVisibility(View.GONE);
                if (t != null) {
                    setListData(t);
                }
            }

            @Override
            public void onFail(OnetError onetError) {
                AppUtils.show(getActivity(), "" + onetError.getMsg());
                progress.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Read once in initView; adjustLandscapeMargins checks it for every card row.
     */
    boolean land = false;

    private void initView(View view) {
        land = AppUtils.isLand(getContext());

        Log.e(TAG, "initView: " + land);

        showlist = view.findViewById(Ry.id.tysdkn_ll_gift_info);
        paylist = view.findViewById(Ry.id.tysdkn_cb_current_user);
        progress = view.findViewById(Ry.id.tysdkn_tv_item_news_title);
        price = view.findViewById(Ry.id.price);
        View back = view.findViewById(Ry.id.tysdk_back_ll);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        tysdkn_pb_news = view.findViewById(Ry.id.tysdkn_pb_news);
        initData();
    }


    public static CardFragment newInstance(OnFragJumpListener onFragJumpListener) {

        Bundle args = new Bundle();
        CardFragment fragment = new CardFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Indices into getCardList and getPayWayList. They start at 0 to match the rows that
     * setListData marks as selected.
     */
    int select_show = 0;
    int select_pay = 0;

    /**
     * Row views stored in list order, so index i here matches item i of the bean's lists.
     * changeShowList and changePayList depend on that.
     */
    List<View> showViews = new ArrayList<>();
    List<View> payViews = new ArrayList<>();

    private void setListData(BuyCardBean buyCardBean) {
        if (buyCardBean == null) {
            return;
        }
        this.mBuyCardBean = buyCardBean;

        // The balance captured at load time; the ptb check compares against this value, not a
        // refreshed one.
        final double balance = buyCardBean.getBalance();

        tysdkn_pb_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, after the card loop below has already replaced any first
                // value of 0 with 10.
                boolean firstBuy = mBuyCardBean.isFirestBuy();
                List<BuyCardBean.Card> cardList = mBuyCardBean.getCardList();
                List<PayType> payWayList = mBuyCardBean.getPayWayList();

                if (cardList != null && payWayList != null) {
                    final BuyCardBean.Card card = cardList.get(select_show);
                    final String payway = payWayList.get(select_pay).getKey();


                    // first is counted in tenths. For example, first = 8 gives 0.8, so an amount
                    // of 30 costs 24.00; first = 10 gives 1.0, meaning no discount.
                    double discount = 1;
                    if (firstBuy) {
                        discount = 0.1 * card.getFirst();
                    }
                    // Locale.US forces a dot as the decimal separator so parseDouble can read the
                    // text. "#.00" rounds to two decimals, so 19.999 becomes "20.00" and then
                    // "020.00", which parses to 20.0. A value of 0.5 formats as ".50", and the
                    // prefix makes it "0.50".
                    DecimalFormat f = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                    String dis = f.format(card.getAmount() * discount);
                    final double real_pay_price = Double.parseDouble("0" + dis);

                    // Payway keys containing "ptb" pay from the account balance; any other key
                    // goes straight to buyCard.
                    if (payway.contains("ptb")) {
                        if (balance < real_pay_price) {
                            CardFragment.this.show("余额不足");
                            return;
                        }
                        //未设置支付密码或已开启免密支付时无需输入密码
                        if (TYAppService.hassetpaypassword == 0 || TYAppService.pay_pwd_free == 1) {
                            // A zero price buys at once with an empty password, with no
                            // confirmation dialog.
                            if (real_pay_price == 0) {
                                buyCard(card.getId(), payway, real_pay_price, "");
                                return;
                            }
                            //免密支付提示
                            Dialogs.showTYPayNoSecretDialog(getActivity(), "" + real_pay_price, new NoSecretPayCallBack() {
                                @Override
                                public void confirmPay() {
                                    // The loading dialog is cleared by buyCard's success callback
                                    // through Dialogs.cleanDialog.
                                    Dialogs.showLoadingDialog(getActivity());
                                    buyCard(card.getId(), payway, real_pay_price, "");
                                }

                                @Override
                                public void goPassManager() {
                                    CardFragment.this.onJump(PasswordManageFragment.newInstance(onFragJumpListener), "密码管理", "");
                                }
                            });
                        } else {
                            //输入支付密码页面
                            Dialogs.showTYPayPassDialog(getActivity(), "" + real_pay_price, true, new PayPassCallBack() {
                                @Override
                                public void pay(String pass) {
                                    // The entered password is sent to the server with the order;
                                    // it is not checked here.
                                    buyCard(card.getId(), payway, real_pay_price, pass);
                                }

                                @Override
                                public void forget() {
                                    // A forgotten password is handled by whoever listens for
                                    // ForgetPassEvent on the event bus.
                                    TYEvent.getDefault().post(new ForgetPassEvent());
                                }

                                @Override
                                public void close() {

                                }
                            });
                        }
                    } else {
                        // Non-balance ways skip the balance and password checks; the server's
                        // reply decides how payment continues.
                        buyCard(card.getId(), payway, real_pay_price, "");
                    }
                }


            }
        });
        // Shows the balance number exactly as the bean delivers it.
        price.setText("我的余额: " + buyCardBean.getBalance());
        boolean firstBuy = buyCardBean.isFirestBuy();
        // Cleared so that the indices in these lists line up with this bean's items from 0.
        showViews.clear();
        payViews.clear();
        List<PayType> payWayList = buyCardBean.getPayWayList();
        if (payWayList != null) {
            for (int i = 0; i < payWayList.size(); i++) {
                PayType payType = payWayList.get(i);
                View itemView = View.inflate(getContext(), Ry.layout.tysdkn_card_payitem, null);
                ImageView icon = itemView.findViewById(Ry.id.tysdkn_game_pay_icon);
                TextView name = itemView.findViewById(Ry.id.tysdkn_game_pay_name);
                View select = itemView.findViewById(Ry.id.tysdkn_game_pay_select);
                final int index = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "v" + index);
                        changePayList(index);
                    }
                });
                // Row 0 starts marked, matching select_pay's initial value of 0.
                if (i == 0) {
                    select.setVisibility(View.VISIBLE);
                } else {
                    select.setVisibility(View.INVISIBLE);
                }
                HttpUtils.loadImage(icon, payType.getImage(), 1);
                name.setText(payType.getName());
                payViews.add(itemView);
                paylist.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        List<BuyCardBean.Card> cardList = buyCardBean.getCardList();
        if (cardList != null) {
            for (int i = 0; i < cardList.size(); i++) {
                BuyCardBean.Card card = cardList.get(i);
                View itemView = View.inflate(getContext(), Ry.layout.tysdkn_card_item, null);
                TextView name = itemView.findViewById(Ry.id.name);
                TextView rawprice = itemView.findViewById(Ry.id.rawprice);
                TextView price = itemView.findViewById(Ry.id.price);

                // Changes the layout only in landscape and on API 17 or later.
                adjustLandscapeMargins(itemView, price);

                TextView discont = itemView.findViewById(Ry.id.discont);
                View root = itemView.findViewById(Ry.id.root_a);
                View select = itemView.findViewById(Ry.id.select);
                TextView tv2 = itemView.findViewById(Ry.id.tv2);
                TextView tv3 = itemView.findViewById(Ry.id.tv3);
                TextView tv4 = itemView.findViewById(Ry.id.tv4);
                TextView tv5 = itemView.findViewById(Ry.id.tv5);
                tv3.setVisibility(View.GONE);
                tv4.setVisibility(View.GONE);
                tv5.setVisibility(View.GONE);
                TextView give = itemView.findViewById(Ry.id.give);
                // The strike-through marks value as the original price, shown next to the amount
                // actually charged.
                rawprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                if (i == 0) {
                    root.setBackgroundResource(Ry.drawable.bg3);
                    select.setVisibility(View.VISIBLE);
                } else {
                    root.setBackgroundResource(Ry.drawable.bg4);
                    select.setVisibility(View.GONE);
                }
                name.setText(card.getDays() + "天");
                rawprice.setText(card.getValue() + "");
                price.setText(card.getAmount() + "");
                // A first value of 0 is normalised to 10 in the bean itself, so the buy handler
                // later computes a discount of 1.0 for this card.
                if (card.getFirst() == 0) {
                    card.setFirst(10);
                }
                // The badge shows only on a first purchase with a real discount. With first = 10
                // it is INVISIBLE and keeps its space; when it is not a first purchase, GONE
                // removes it entirely.
                if (firstBuy) {
                    discont.setVisibility(View.VISIBLE);
                    if (card.getFirst() == 10) {
                        discont.setVisibility(View.INVISIBLE);
                    }
                } else {
                    discont.setVisibility(View.GONE);
                }
                discont.setText("首开" + card.getFirst() + "折");

                // tv3 to tv5 appear only when the card gives extra days, and tv4 holds the day
                // count.
                if (card.getPresent() > 0) {
                    tv3.setVisibility(View.VISIBLE);
                    tv4.setVisibility(View.VISIBLE);
                    tv5.setVisibility(View.VISIBLE);
                    tv4.setText("" + card.getPresent() + "天");
                }
                tv2.setText("" + card.getIncome() + "%");
                if (card.getTyb() > 0) {
                    give.setText("赠送" + card.getTyb() + "宇币");
                    give.setVisibility(View.VISIBLE);
                } else {
                    give.setVisibility(View.GONE);
                }
                final int index = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeShowList(index);
                    }
                });
                showViews.add(itemView);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Converts the 19 dp side margins and the 7 dp top margin to pixels for the
                // current display.
                int margin = TYRColor.dip2px(mContext, 19);
                layoutParams.setMargins(margin, TYRColor.dip2px(mContext, 7), margin, 0);
                showlist.addView(itemView, layoutParams);
            }
        }
    }

    /**
     * 调整横屏排版
     */
    private void adjustLandscapeMargins(View itemView, TextView price) {
        // Landscape only. RelativeLayout.LayoutParams.removeRule exists from API 17, hence the
        // version guard.
        if (!land) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        TextView tv6 = itemView.findViewById(Ry.id.tv6);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) price.getLayoutParams();
        // These margins are raw pixels, unlike the dp-converted margins between rows.
        params.rightMargin = 20;
        params.topMargin = 10;
        params.removeRule(RelativeLayout.CENTER_VERTICAL);
        price.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tv6.getLayoutParams();
        params2.topMargin = 10;
        params2.removeRule(RelativeLayout.CENTER_VERTICAL);
        tv6.setLayoutParams(params2);
    }

    /**
     * Every path through the real-name dialogs ends in Dialogs.cleanDialog: choosing not to fill
     * in, closing, success and failure.
     */
    private void showRealNameTip() {
        Dialogs.showRealNameTip(getActivity(), new RealNameTipListener() {
            @Override
            public void onPerfect() {
                Dialogs.showRealName(getActivity(), TYAppService.token, true, new RealNameListener() {
                    @Override
                    public void onClose() {
                        Dialogs.cleanDialog();
                    }

                    @Override
                    public void onSuccess() {
                        Dialogs.cleanDialog();
                    }

                    @Override
                    public void onFail() {
                        Dialogs.cleanDialog();
                    }
                });
            }

            @Override
            public void onISee() {
                Dialogs.cleanDialog();
            }
        });
    }

    /**
     * Hides every marker, then shows the chosen one, so one pay row is marked and select_pay
     * matches it.
     */
    void changePayList(int index) {
        select_pay = index;
        for (View view : payViews) {
            View marker = view.findViewById(Ry.id.tysdkn_game_pay_select);
            marker.setVisibility(View.INVISIBLE);
        }
        View marker = payViews.get(index).findViewById(Ry.id.tysdkn_game_pay_select);
        marker.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same reset-then-mark pattern as changePayList: bg4 and GONE for every row, then bg3
     * and a visible marker for the chosen card.
     */
    void changeShowList(int index) {
        select_show = index;
        for (View itemView : showViews) {
            View root = itemView.findViewById(Ry.id.root_a);
            View select = itemView.findViewById(Ry.id.select);

            root.setBackgroundResource(Ry.drawable.bg4);
            select.setVisibility(View.GONE);
        }
        View itemView = showViews.get(index);

        View root = itemView.findViewById(Ry.id.root_a);
        View select = itemView.findViewById(Ry.id.select);

        root.setBackgroundResource(Ry.drawable.bg3);
        select.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView starts the network load, so the rows appear only after this method returns and
        // the response arrives.
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_card, null);
        initView(view);
        // The host must be a TYActivity; any other activity makes this cast throw.
        TYActivity activity = (TYActivity) getActivity();
        activity.clearRedMsg(2);
        return view;
    }

    @Override
    void onScreenOrientationChange(boolean changeLand) {

    }


    /**
     * Stops early with a toast when there is no network, or when a WeChat way is chosen and WeChat
     * is missing. Otherwise it sends the card id, payway, computed price and password, which is
     * empty when none was asked for.
     */
    void buyCard(int id, final String payway, final double realCharge, String payPass) {
        if (!HttpUtils.isNetWorkConneted(getActivity())) {
            AppUtils.show(getActivity(), "请检查网络");
            return;
        }
        if (payway.contains("weixin")) {
            if (!AppUtils.isWeixinAvailible(getActivity())) {
                AppUtils.show(getActivity(), "微信没有安装");
                return;
            }
        }

        NetHandler.createVipCardOrder(id, payway, realCharge, payPass, new NewNetCallBack<NewPayResult>() {
            @Override
            public void onSuccess(NewPayResult newPayResult) {
                // Clears the loading dialog from the password-free path before any result is
                // shown.
                Dialogs.cleanDialog();
                if (newPayResult != null) {
                    NewPayResult.Payconfig payconfig = newPayResult.getPayconfig();
                    // Balance payments finish on the server, so the status alone decides between
                    // the success and failure messages.
                    if (payway.contains("ptb")) {
                        if (newPayResult.getStatus() == 1) {
                            CardFragment.this.show("支付成功");
                        } else {
                            CardFragment.this.show("支付失败");

                        }

                    } else {
                        // Without a payconfig, the order counts as paid only when status is 1,
                        // which also posts FinishSDkEvent; any other status shows nothing.
                        if (payconfig == null) {
                            if (newPayResult.getStatus() == 1) {
                                CardFragment.this.show("支付成功");
                                TYEvent.getDefault().post(new FinishSDkEvent());
                            }
                        } else {

                            // With a payconfig, a non-empty param string is opened in a web view
                            // so payment continues there.
                            String param = payconfig.getParam();

                            if (!TextUtils.isEmpty(param)) {
                                AppUtils.openWebView(getActivity(), param);
                            } else {
                                CardFragment.this.show("param is null");
                            }

                        }
                    }
                } else {
                    show("解析出错1");
                }
            }

            @Override
            public void onFail(OnetError onetError) {
                // Codes 30001 and 30000 open their own dialogs and leave existing dialogs alone;
                // any other code shows msg and clears the dialogs.
                if (onetError != null) {
                    int code = onetError.getCode();
                    String msg = onetError.getMsg();
                    Log.e("TYYSDK", "  11 pay code : " + code + "  " + msg);
                    //没有实名认证，去实名认证
                    if (code == 30001) {

                        showRealNameTip();
                    } else
                        //超出充值限制
                        if (code == 30000) {
                            Dialogs.showRechargeLimitTip(getActivity());
                        } else {
                            CardFragment.this.show(msg);
                            Dialogs.cleanDialog();
                        }

                } else {
                    // A null error is handed to AppUtils.onPayReqFail together with the amount
                    // that was to be charged.
                    AppUtils.onPayReqFail(getActivity(), null, realCharge);
                }
            }
        });
    }
}
