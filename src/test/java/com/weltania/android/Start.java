package com.weltania.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.widget.Button;

import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.ui.TYAppService;
import com.weltania.android.platform.GameHost;
import com.weltania.android.utils.BRDevtool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (README): the application from the manifest, the splash, the game stand-in; presses each of the
 * game's controls in turn and prints what each step gave, then the devtool rows. Controls added to the game
 * stand-in are pressed too; add other steps at the end of start().
 */
public class Start extends GameHost {

    private void print(String step, Object what) {
        System.out.println(String.format("%-16s -> %s", step, what));
    }

    @Override
    protected boolean agreedBefore() {
        return false;
    }

    @Test
    public void start() throws Exception {
        print("agreement", TYAppService.getAgreement_popup().getTitle() + " (agreed after its countdown: "
                + PreferencesUtils.getAGREESPlash(splash) + ")");
        print("splash", splash.getClass().getName() + (splash.isFinishing() ? " (finished)" : ""));
        print("game main", game.getClass().getName());
        later(2000);
        print("devtool start-up", devtools.rows.size() + " rows");
        addUser(true);
        for (Button control : controls()) {
            String label = control.getText().toString();
            if (label.equals("exit") || label.startsWith("sdk "))
                continue;
            print(label, press(control));
            if (label.equals("role toParty"))
                devtoolTest();
        }
        sdkSteps();
        print("exit", press("exit"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        print("exit dialog", shadowOf(dialog).getTitle() + " (pressing 取消: 确定 ends the process)");
        press(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        print("after 取消", "dialog showing " + dialog.isShowing() + ", game finishing " + game.isFinishing());
        System.out.println("devtool rows:");
        for (String row : devtools.rows)
            System.out.println("  " + row);
    }

    /** The platform SDK's jobs through the game stand-in's "sdk ..." controls: add each job's steps here. */
    private void sdkSteps() throws Exception {
        print("sdk init", press("sdk init"));
    }

    /** The devtool's automatic test after the third onUpRole row: its activity result and permission request. */
    private void devtoolTest() throws Exception {
        later(3000);
        ShadowActivity.IntentForResult started;
        do started = shadowOf(game).getNextStartedActivityForResult(); while (started.requestCode != 130);
        Activity debug = Robolectric.buildActivity(BRDevtool.DebugActivity.class, started.intent).setup().get();
        print("devtool test", "started " + started.intent.getComponent().getShortClassName() + " for " + started.requestCode
                + ", result " + shadowOf(debug).getResultCode());
        shadowOf(game).receiveResult(started.intent, shadowOf(debug).getResultCode(), shadowOf(debug).getResultIntent());
        later(1000);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        print("devtool test", "permission request " + request.requestCode + " " + String.join(",", request.requestedPermissions));
        game.onRequestPermissionsResult(request.requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }
}
