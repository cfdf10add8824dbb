package com.sdk.tysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sdk.tysdk.SdkHost;
import com.sdk.tysdk.fragment.AddIDFragment;
import com.sdk.tysdk.fragment.CurrentGameFragment;
import com.sdk.tysdk.fragment.NewsFragment;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.utils.Ry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The float button from the game's "sdk float on" / "sdk float off": bubble, drag and snap, quick menu, menu red dots. */
public class FloatViewTest extends SdkHost {

    private FloatWindowView button;

    @Before
    public void floatOn() throws Exception {
        sdkServer.credit("tytest", 100, 0); // the quick menu shows the balance
        press("sdk float on");
        network();
        button = FloatWindowView.getInstance(game);
        showWindow(button);
    }

    @Test
    public void floatOnShowsTheButtonWithItsBubbleAndTheMenuRedDotsOffRemovesIt() throws Exception {
        assertTrue(button.isAttachedToWindow());
        assertEquals("有券可领", ((TextView) button.findViewById(Ry.id.tysdkn_float_tv_text)).getText().toString());

        // the new messages (coupon, gift, system) become red dots on 当前游戏 (1) and 消息 (3); the centre opens on 当前游戏,
        // where the new coupon is; reading 消息 clears its dot. The bubble's request read the news list, and a session
        // refresh after it (as the float button's own one may come before it) tells that no unread system message is left
        NetHandler.InitAllData(game);
        network();
        press("sdk main view");
        TYActivity centre = started(TYActivity.class);
        network();
        shown(centre, CurrentGameFragment.class);
        ListView menu = centre.findViewById(Ry.id.tysdkn_main_left_lisview);
        assertEquals("[false, true, false, true, false]", dots(menu));
        shadowOf(menu).performItemClick(3);
        network();
        shown(centre, NewsFragment.class);
        assertEquals("[false, true, false, false, false]", dots(menu));

        press("sdk float off");
        assertFalse(button.isAttachedToWindow());
        TYAppService.token = null; // not without a logged-in user
        press("sdk float on");
        assertFalse(button.isAttachedToWindow());
    }

    @Test
    public void dragSnapsToTheNearerEdgeThenTheButtonHidesHalfAndFades() {
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) button.getLayoutParams();
        ImageView icon = button.findViewById(Ry.id.tysdkn_customview_float_window_icon);
        assertEquals(0, at.x);
        touch(MotionEvent.ACTION_DOWN, 10, 150);
        later(100); // held long enough to move
        touch(MotionEvent.ACTION_MOVE, 250, 200);
        assertTrue(at.x > 100);
        touch(MotionEvent.ACTION_UP, 250, 200);
        assertEquals(470, at.x); // the right edge (320 x 470 screen)
        later(3000); // float_shake_time from the config
        assertEquals(Ry.drawable.tysdkn_pull_right_, shadowOf(icon.getDrawable()).getCreatedFromResId());
        later(3000);
        assertEquals(0.7f, button.getAlpha(), 0.01);
        touch(MotionEvent.ACTION_DOWN, 460, 200);
        assertEquals(Ry.drawable.tysdkn_floating_view_icon_norma, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(1f, button.getAlpha(), 0.01);
    }

    private void touch(int action, float x, float y) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A tap (no move, so a click): the quick menu. */
    private PopupWindow tap() throws InterruptedException {
        tap(button);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void tapOpensTheQuickMenuWhoseItemsOpenTheirScreens() throws Exception {
        PopupWindow quick = tap();
        assertTrue(quick.isShowing());
        View content = quick.getContentView();
        assertEquals("tytest", ((TextView) content.findViewById(Ry.id.tysdkn_tv_mine_nick_name)).getText().toString());
        assertEquals("宇币: 100.00", ((TextView) content.findViewById(Ry.id.tysdkn_yubi_tv)).getText().toString());
        GridView grid = content.findViewById(Ry.id.tysdkn_float_layout_gv);
        assertEquals(8, grid.getAdapter().getCount()); // 超V会员 left out

        String[] opens = {"AddIDFragment/", "CurrentGameFragment/", "PayTyFragment/", "CurrentGameFragment/RechargeDiscountFra",
                null, null, "CurrentGameFragment/ActionFragment", "2:http://127.0.0.1:18081/page/service"};
        for (int i = 0; i < opens.length; i++) {
            grid.getAdapter().getView(i, null, grid).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(opens[i], next == null ? null : next.hasExtra("url") ? next.getIntExtra("type", -1) + ":"
                    + next.getStringExtra("url") : next.getStringExtra("fragmentTag") + "/" + next.getStringExtra("action"));
        }
        assertFalse(quick.isShowing());
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast()); // 5
        ProgressWebView points = ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_dialog_wb); // 6: 积分兑换
        assertEquals("http://127.0.0.1:18081/page/integral?token=" + TYAppService.token, shadowOf(points).getLastLoadedUrl());

        // 小号管理 opens its screen in the user centre; the menu's header opens the user centre
        grid.getAdapter().getView(0, null, grid).performClick();
        shown(started(TYActivity.class), AddIDFragment.class);
        tap().getContentView().findViewById(Ry.id.tysdkn_float_layout_rl).performClick();
        network();
        assertEquals(0, started(TYActivity.class).getIntent().getIntExtra("type", -1));
    }

    private static String dots(ListView menu) {
        List<Boolean> dots = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++)
            dots.add(menu.getAdapter().getView(i, null, menu).findViewById(Ry.id.tysdkn_item_main_left_red).getVisibility() == View.VISIBLE);
        return dots.toString();
    }
}
