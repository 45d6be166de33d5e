/*
 * Manages one AdMob banner. setActivity overlays a full-screen RelativeLayout and, on API 10 and
 * later, builds a bottom-aligned standard banner and requests an ad. Show and hide are posted to
 * the UI thread, with showing done by BannerPlacementRunnable. The lifecycle methods pass pause,
 * resume and destroy to the AdView and are skipped if none exists.
 */
package com.rensara.tool;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MyBannerAdManager {
	private static final String TAG = "Banner";
	private static Activity mActivity = null;
	/**
	 * Package-visible so BannerPlacementRunnable can place it. It stays null before setActivity
	 * and below API 10.
	 */
	static AdView adView;
	private static RelativeLayout layout ;

	public static Activity getActivity() {
		return mActivity;
	}

	public static void setActivity(Activity activity) {
		mActivity = activity;
		layout = new RelativeLayout(activity);
		activity.addContentView(layout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD_MR1){
			initLoadAdmob();
		}
	}

	private static void initLoadAdmob() {
		adView = new AdView(mActivity);
		adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
		adView.setAdSize(AdSize.BANNER);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		layout.addView(adView, lp);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	public static void showBannerAd(final boolean isBottom) {
		mActivity.runOnUiThread(new BannerPlacementRunnable(isBottom));
	}
	public static void hideBannerAd() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (adView != null) {
					adView.setVisibility(View.GONE);
				}
			}
		});

	}
	public static void destroyAd(){
		if(adView != null){
			adView.destroy();
		}
	}
	public static void pauseAd(){
		if(adView != null){
			adView.pause();
		}
	}
	public static void resumeAd(){
		if(adView != null){
			adView.resume();
		}
	}

}
