package com.sdk.tysdk.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.sdk.tysdk.SdkHost;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;


/** Shared by the pay tests: tytest logged in, no pay pending, no 免密 choice left from an earlier test. */
public abstract class PayHost extends SdkHost {

    @Before
    public void freshPayState() {
        TYSDKManager.sOnPaymentListener = null;
        TYAppService.isNoSecret = false;
    }

    /** The fragment of this type once its view is made (shown, or a page of a ViewPager). */
    static <F extends Fragment> F find(TYActivity screen, Class<F> type) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : fragments(screen))
                if (type.isInstance(f) && f.getView() != null)
                    return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static Dialog dialogWith(int id) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs a step on a device whose decimal separator is a comma. */
    static void inGerman(Step step) throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            step.run();
        } finally {
            Locale.setDefault(locale);
        }
    }
}
