/*
 * Ends the SDK splash screen by handing control to the game's main screen through
 * BRUtils.toGameMain.
 */
package com.weltania.android.platform;

import com.weltania.android.utils.BRUtils;
import com.fentato.sdk.core.TYRSplashActivity;

public class SplashActivity extends TYRSplashActivity{

	@Override
	public void splashFinish() {
		BRUtils.toGameMain(this);
	}
}
