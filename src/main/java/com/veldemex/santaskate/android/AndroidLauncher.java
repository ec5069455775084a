/*
 * Starts the libGDX game on Android and tells it whether the device is a Fire TV or in television
 * UI mode. The activity passes itself to the game as both the ads manager and the review manager.
 * A review request first checks that the Play Store is present on API 21 or newer. It then asks
 * Play Core for review info asynchronously and launches the flow only when that task succeeds. The
 * ad methods do nothing, and the final rewarded flag is set to false once, so isRewardedReady
 * always returns false.
 */
package com.veldemex.santaskate.android;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.veldemex.santaskate.IAdsManager;
import com.veldemex.santaskate.IReviewManager;
import com.veldemex.santaskate.SantaSkateGame;

public class AndroidLauncher extends AndroidApplication implements IAdsManager, IReviewManager {

	private final boolean RewardedReady;
	private SantaSkateGame game;
	
	public AndroidLauncher() {
		RewardedReady = false;
	}

	@Override
	public void requestReview() {
		// Without the Play Store the review manager cannot work, so the whole request is skipped
		// without any message.
		if(isSupported(this)) {
			ReviewManager manager = ReviewManagerFactory.create(this);
			Task<ReviewInfo> request = manager.requestReviewFlow();
			// This listener runs once the asynchronous request finishes; if the request fails, no
			// review prompt is shown.
			request.addOnCompleteListener(task -> {
				if(task.isSuccessful()) {
					manager.launchReviewFlow(this, task.getResult());
				}
			});
		}
	}

	// In-app review needs the Play Store to be installed
	private boolean isSupported(Activity activity) {
		boolean ret = false;
		// Below API 21 this returns false without checking. The lookup throws when the package is
		// absent, and the empty catch turns that into false.
		if (Build.VERSION.SDK_INT >= 21) {
			try {
				activity.getPackageManager().getPackageInfo("com.android.vending", 0);
				ret = true;
			} catch (final Exception e) {
			}
		}
		return ret;
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is a prefix match, so a model such as "AFTMM" gives true and "XAFT" gives false.
		boolean fireTv = Build.MODEL.indexOf("AFT") == 0;
		UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
		boolean isTv = uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
		RelativeLayout layout = new RelativeLayout(this);		
		AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        configuration.useImmersiveMode = true;
		game = new SantaSkateGame(-1, fireTv, isTv, this, this);
		// initializeForView reads the configuration, so immersive mode has to be set before this
		// call.
		View gameView = initializeForView(game, configuration);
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
