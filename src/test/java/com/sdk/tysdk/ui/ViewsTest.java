/*
 * Robolectric tests that drive the SDK's standalone views and components directly, on top of the
 * SdkHost base and its game activity. DownView is started on its own looper thread and then drawn
 * frame by frame. WaterMarkText is drawn once with a logged-in user and once without. TYAppService
 * and TYPermissonActivity are built through Robolectric controllers, and CommonDialog is shown
 * both through Dialogs and through its builder. The watermark test writes the static
 * TYAppService.tyuserinfo and TRCore.tianyuyou_uid, and the saved-login test depends on the order
 * of its writes to WriteToFileUtils.
 */
package com.sdk.tysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentato.sdk.core.TRCore;
import com.sdk.tysdk.SdkHost;
import com.sdk.tysdk.db.UserInfo;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.WriteToFileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The SDK's views and parts no screen joins yet (DownView, WaterMarkText), its service, permission activity, saved logins. */
public class ViewsTest extends SdkHost {

    @Test
    public void downViewStartedDrawsItsFallingLogos() throws Exception {
        DownView snow = new DownView(game);
        HandlerThread ticks = new HandlerThread("ticks"); // its 10 ms redraws go to the thread that started it
        ticks.start();
        // start is posted to the ticks looper instead of being called here, so its redraw messages
        // run on that thread by themselves while the test thread blocks in waitFor.
        new Handler(ticks.getLooper()).post(() -> snow.start(game));
        // A non-null flowers[3] shows that at least four entries are built, which matches the four
        // logos the final assertion counts.
        waitFor(() -> snow.mFlowers != null && snow.flowers[3] != null);
        // The shadow canvas records each draw call as text, and that description is what the
        // assertion searches for the logo drawable.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 106; frame++) // each logo starts falling within 105 frames
            snow.draw(canvas);
        // The looper is quit once drawing is done, so the 10 ms redraws stop with the test.
        ticks.quit();
        String drawn = shadowOf(canvas).getDescription();
        // split gives one more piece than there are matches when text follows the last match, so a
        // length above 4 needs at least four recorded logo draws.
        assertTrue(drawn, drawn.split("drawable/tysdkn_login_logo at").length > 4); // 4 logos, more than once each
    }

    @Test
    public void waterMarkShowsTheUserUidOrThePlatformOne() {
        WaterMarkText mark = new WaterMarkText(game);
        // The view gets a size and a measure pass before it is drawn, and drawing is what sets the
        // text that the assertions read.
        mark.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
        mark.measure(0, 0);
        mark.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        // Appending "" turns the uid into a string, so it compares equal to the view's text.
        assertEquals(TYAppService.tyuserinfo.getUid() + "", mark.getText().toString());
        assertEquals(Color.parseColor("#66999999"), mark.getCurrentTextColor());
        // With no user info, the next draw falls back to TRCore.tianyuyou_uid, so "pi-8" only
        // shows up after a second draw.
        TYAppService.tyuserinfo = null;
        TRCore.tianyuyou_uid = "pi-8";
        mark.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        assertEquals("pi-8", mark.getText().toString());
    }

    @Test
    public void serviceStartedByInitRunsSticky() {
        // The service intent is already queued on the application before the test body runs, and
        // this call takes it off that queue.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TYAppService.class.getName(), started.getComponent().getClassName());
        ServiceController<TYAppService> service = Robolectric.buildService(TYAppService.class, started).create();
        // onStartCommand is called directly with the same intent, and START_STICKY asks the system
        // to recreate the service if it is killed.
        assertEquals(Service.START_STICKY, service.get().onStartCommand(started, 0, 1));
    }

    @Test
    public void permissionActivityAsksForStorageAndFinishesWithTheAnswer() {
        Intent intent = new Intent(game, TYPermissonActivity.class)
                .putStringArrayListExtra("needRequest", new ArrayList<>(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        TYPermissonActivity asks = Robolectric.buildActivity(TYPermissonActivity.class, intent).setup().get();
        // 456 is the request code the activity asks with, and the result below is returned under
        // that same code.
        assertEquals(456, shadowOf(asks).getLastRequestedPermission().requestCode);
        assertFalse(asks.isFinishing());
        asks.onRequestPermissionsResult(456, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(asks.isFinishing());
        // Built with no needRequest extra, the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(TYPermissonActivity.class).setup().get().isFinishing()); // nothing to ask
    }

    @Test
    public void commonDialogTakesItsSizeAndCountsDownToDismiss() {
        Dialogs.showPermissionTip(game, null);
        Dialog tip = ShadowDialog.getLatestDialog();
        // 250 dp is converted to pixels through the same DimensionUtil, so the check holds at any
        // screen density.
        assertEquals(DimensionUtil.dip2px(game, 250), tip.getWindow().getAttributes().width);
        TextView refuse = tip.findViewById(Ry.id.tysdkn_real_name_i_see_tv);
        later(0);
        // The first countdown step shows ten seconds on the refuse button.
        assertEquals("拒绝(10)", refuse.getText().toString());
        tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(tip.isShowing()); // not cancelable
        // Moving the clock forward 10 000 ms lets the ten-second countdown run out, and the dialog
        // closes by itself.
        later(10000);
        assertFalse(tip.isShowing());
    }

    @Test
    public void commonDialogShowsAViewItIsGiven() {
        TextView text = new TextView(game);
        CommonDialog dialog = new CommonDialog.Builder(game).setView(text).create();
        dialog.show();
        // The given view becomes the first child of the window's content frame.
        assertEquals(text, ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void savedLoginsKeepTheLatestFirstOncePerAccount() {
        // External storage is marked as mounted before any account is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WriteToFileUtils.writeToLoc("tytest", "123456");
        WriteToFileUtils.writeToLoc("tyyx10005", "abc123");
        WriteToFileUtils.writeToLoc("tytest", "654321");
        // The writes go tytest, tyyx10005, tytest, so rewriting tytest moves it to the front with
        // its new password and keeps a single entry for it.
        assertEquals("[tytest/654321, tyyx10005/abc123]", saved());
        WriteToFileUtils.delUserName("tyyx10005");
        assertEquals("[tytest/654321]", saved());
    }

    /**
     * Stored accounts are rendered as username/password in the order getUserInfo returns them, in
     * List.toString form, so a single string comparison checks both order and content.
     */
    private static String saved() {
        List<String> out = new ArrayList<>();
        for (UserInfo info : WriteToFileUtils.getUserInfo())
            out.add(info.username + "/" + info.password);
        return out.toString();
    }
}
