package com.sdk.tysdk.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.YSXYTag;
import com.sdk.tysdk.bean.CheckPayResult;
import com.sdk.tysdk.bean.NewPayResult;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.interfaces.InitSDKNetListener;
import com.sdk.tysdk.interfaces.NeedLogoutCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Config;
import com.sdk.tysdk.utils.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import tysdkserver.SdkServer;

/** NetHandler against the SDK server stand-in */
@RunWith(RobolectricTestRunner.class)
public class NetHandlerTest {
    private SdkServer server;
    private Activity activity;

    static class Result<T> implements NewNetCallBack<T> {
        boolean done;
        T value;
        OnetError error;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onFail(OnetError e) {
            error = e;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TYAppService.clearServiceData();
        TYAppService.appid = SdkServer.APP_ID;
        TYAppService.clientId = SdkServer.CLIENT_ID;
        TYAppService.clientKey = SdkServer.CLIENT_KEY;
        TYSDKManager.sActivity = activity;
        Config.init(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** runs the main looper until done says so */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    private static <T> Result<T> await(final Result<T> r) throws InterruptedException {
        waitFor(() -> r.done);
        return r;
    }

    private static void login(String account, String pwd) throws InterruptedException {
        Result<TYUserInfo> r = new Result<>();
        NetHandler.login(account, pwd, r);
        assertNull(await(r).error);
    }

    private int sdkInit() throws InterruptedException {
        final int[] status = new int[1];
        NetHandler.sdkInit(activity, false, new InitSDKNetListener() {
            @Override
            public void onStatusChanged(int tag) {
                status[0] = tag;
            }
        });
        waitFor(() -> status[0] != 0);
        return status[0];
    }

    @Test
    public void sdkInitFillsServiceStateAndAsksForUpdate() throws Exception {
        assertEquals(1, sdkInit());
        assertTrue(TYAppService.sSDKInit);
        assertTrue(TYAppService.sNewInitSdkBean.mainitem.size() > 3);
        assertNotNull(TYAppService.getAgreement_popup());
        assertEquals("返回游戏", TYAppService.hover_button_text);
        assertEquals(1, TYSDKManager.hasidcard);

        server.setConfig("update", 1);
        assertEquals(2, sdkInit());
    }

    @Test
    public void phoneRegisterWithSmsCodeThenLogin() throws Exception {
        String phone = "13900001111";
        Result<String> sent = new Result<>();
        NetHandler.sendRegisterCode(phone, sent);
        assertNull(await(sent).error);
        String code = server.smsCode(phone);
        Result<String> wrong = new Result<>();
        NetHandler.phoneRegiste(phone, "000000".equals(code) ? "111111" : "000000", "abc123", wrong);
        assertEquals(10000, await(wrong).error.getCode());   // a business error reaches onFail with its code
        Result<String> ok = new Result<>();
        NetHandler.phoneRegiste(phone, code, "abc123", ok);
        assertNull(await(ok).error);

        login(phone, "abc123");
        assertFalse(TYAppService.token.isEmpty());
        assertEquals(phone, TYAppService.tyuserinfo.getPhone());
        assertTrue(TYAppService.isBindPhone);
    }

    @Test
    public void orderStaysUnpaidUntilMarkedPaid() throws Exception {
        login("tytest", "123456");
        Result<NewZJInfo> account = new Result<>();
        NetHandler.getpayaccount(account);
        await(account);
        assertEquals("100.00", TYAppService.usertyb.toString());

        Result<NewPayResult> noRealName = await(newpay());
        assertEquals(30001, noRealName.error.getCode());
        Result<TYUserInfo> real = new Result<>();
        NetHandler.realName(TYAppService.token, "张三", "11010519491231002X", real);
        assertEquals(1, await(real).value.getReal());

        final NewPayResult order = await(newpay()).value;
        assertEquals(0, order.getStatus());
        assertTrue(order.getPayconfig().getParam().contains(order.getOrder_no()));
        assertEquals(0, queryorder(order.getOrder_no()).getStatus());
        server.markPaid(order.getOrder_no());
        assertEquals(1, queryorder(order.getOrder_no()).getStatus());
    }

    private Result<NewPayResult> newpay() {
        Result<NewPayResult> r = new Result<>();
        NetHandler.newpay(activity, "role1", 30, "30.00", "钻石", "60钻石", "", "s1", "attach1", "alipay", 0, 0, null, 0, r);
        return r;
    }

    private CheckPayResult queryorder(String orderNo) throws InterruptedException {
        Result<CheckPayResult> r = new Result<>();
        NetHandler.queryorder(orderNo, r);
        return await(r).value;
    }

    @Test
    public void giftCodeOncePerUser() throws Exception {
        login("tytest", "123456");
        Result<String> first = new Result<>();
        NetHandler.getGift("g1", TYAppService.token, first);
        assertFalse(JsonUtil.getFieldValue(await(first).value, "code").isEmpty());
        Result<String> again = new Result<>();
        NetHandler.getGift("g1", TYAppService.token, again);
        assertEquals("已领取过该礼包", await(again).error.getMsg());
    }

    @Test
    public void unknownTokenFailsAndGoesOut() throws Exception {
        final boolean[] out = new boolean[1];
        TYSDKManager.mNeedLogoutCallBack = new NeedLogoutCallBack() {
            @Override
            public void onLoginOut() {
                out[0] = true;
            }
        };
        TYAppService.token = "expired";
        Result<String> r = new Result<>();
        NetHandler.getusergamemoney(r);
        assertEquals(99999, await(r).error.getCode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(out[0]);
        assertNull(TYAppService.token);
    }

    @Test
    public void preExitEndsTheServerSession() throws Exception {
        login("tytest", "123456");
        final String token = TYAppService.token;
        TYSDKManager.getInstance().preExit(activity);
        waitFor(() -> !server.isLoggedIn(token));
    }

    @Test
    public void networkFailureReachesOnFail() throws Exception {
        server.stop();
        Result<String> r = new Result<>();
        NetHandler.getNewMsgNotice(r);
        assertNotNull(await(r).error);
        server = SdkServer.start();
    }

    @Test
    public void splashAgreementIsSetBeforeItsDialog() throws Exception {
        new YSXYTag(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("用户协议与隐私政策", TYAppService.getAgreement_popup().getTitle());
    }
}
