/*
 * Game activity that, after the engine's own onCreate, registers itself with three static helpers
 * and forwards pause, resume and destroy to the banner manager.
 */
package com.welbenia.games.ontheline;

import android.os.Bundle;

import com.rensara.tool.AppUtils;
import com.rensara.tool.MyAdsUtils;
import com.rensara.tool.MyBannerAdManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class OnTheLine extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setActivity(this);
		MyAdsUtils.setActivity(this);
		MyBannerAdManager.setActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyBannerAdManager.pauseAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyBannerAdManager.resumeAd();
	}

	@Override
	protected void onDestroy() {
		// The banner is torn down before the activity runs its own teardown.
		MyBannerAdManager.destroyAd();
		super.onDestroy();
	}
}
