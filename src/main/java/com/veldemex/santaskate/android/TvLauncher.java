/*
 * Starts the same game on TV devices and always tells it the device is a TV. The device model is
 * checked only to detect a Fire TV. Where AndroidLauncher passes itself as the review manager,
 * this launcher passes null, so it offers no review support. Its ad methods do nothing, and
 * isRewardedReady always returns false because the final field is set to false in the constructor.
 */
package com.veldemex.santaskate.android;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.veldemex.santaskate.IAdsManager;
import com.veldemex.santaskate.SantaSkateGame;

/** Launches the Android application. */
public class TvLauncher extends AndroidApplication implements IAdsManager {
	public TvLauncher() {
		RewardedReady = false;
	}

	private final boolean RewardedReady;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fire TV detection is a prefix match on the model name, so "AFTMM" counts as a Fire TV
		// and "XAFT" does not.
		boolean fireTv = Build.MODEL.indexOf("AFT") == 0;
		RelativeLayout layout = new RelativeLayout(this);		
		AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        configuration.useImmersiveMode = true;
		// The TV flag is passed as true without asking UiModeManager, unlike AndroidLauncher.
		View gameView = initializeForView(new SantaSkateGame(-1, fireTv, true, this, null), configuration);
		layout.addView(gameView);
		setContentView(layout);
    }

	@Override
	public boolean isRewardedReady() {
		return RewardedReady;
	}

	@Override
	public void loadInterstitial() {

	}

	@Override
	public void loadRewarded() {

	}

	@Override
	public void showInterstitial(Runnable action, Runnable cancelAction) {

	}

	@Override
	public void showRewarded(Runnable action, Runnable cancelAction) {

	}
}
