/*
 * Repositions the banner AdView shared from MyBannerAdManager so it spans the full width at the
 * top or bottom of its RelativeLayout, then makes it visible. showBannerAd posts it to the UI
 * thread, and it does nothing until an AdView exists.
 */
package com.rensara.tool;

import android.view.View;
import android.widget.RelativeLayout;

class BannerPlacementRunnable implements Runnable {

	private final boolean isBottom;

	BannerPlacementRunnable(boolean isBottomAd) {
		isBottom = isBottomAd;
	}

	@Override
	public void run() {
		if (MyBannerAdManager.adView != null) {
			final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (isBottom) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			}
			else {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			}

			MyBannerAdManager.adView.setLayoutParams(layoutParams);
			MyBannerAdManager.adView.setVisibility(View.VISIBLE);
		}
	}

}
