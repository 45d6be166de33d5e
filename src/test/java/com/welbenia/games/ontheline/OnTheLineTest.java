/*
 * Robolectric tests that starting OnTheLine registers it with the three helpers and puts a banner
 * AdView at the bottom of an overlay over the content. They also check that the activity's
 * lifecycle reaches the banner in order and that the banner can be hidden, shown and moved.
 * ShadowAdView records the banner calls.
 */
package com.welbenia.games.ontheline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rensara.tool.AppUtils;
import com.rensara.tool.MyAdsUtils;
import com.rensara.tool.MyBannerAdManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnTheLineTest.ShadowAdView.class)
public class OnTheLineTest {
	/** Records what the activity's life asks of the ad. */
	@Implements(AdView.class)
	public static class ShadowAdView extends ShadowView {
		/**
		 * Static, so only the lifecycle test, which clears it first, checks its contents.
		 */
		static final List<String> calls = new ArrayList<>();

		@Implementation
		protected void loadAd(AdRequest request) {
			calls.add("load");
		}

		@Implementation
		protected void pause() {
			calls.add("pause");
		}

		@Implementation
		protected void resume() {
			calls.add("resume");
		}

		@Implementation
		protected void destroy() {
			calls.add("destroy");
		}
	}

	/** The banner, from the overlay that the start adds over the content. */
	private static AdView adView(OnTheLine activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The overlay is taken as the content's last child and the banner as its first child, so
		// this depends on the order in which views are added.
		ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		return (AdView) overlay.getChildAt(0);
	}

	private static int rule(AdView adView, int verb) {
		// RelativeLayout.TRUE when the rule is set, 0 when it is not.
		return ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRules()[verb];
	}

	@Test
	public void startHandsTheActivityOnAndLoadsTheBanner() {
		ShadowAdView.calls.clear();
		ActivityController<OnTheLine> controller = Robolectric.buildActivity(OnTheLine.class).setup();
		OnTheLine activity = controller.get();
		assertEquals("com.welbenia.games.ontheline", activity.getPackageName());
		assertSame(activity, AppUtils.getActivity());
		assertSame(activity, MyAdsUtils.getActivity());
		assertSame(activity, MyBannerAdManager.getActivity());
		assertEquals(RelativeLayout.TRUE, rule(adView(activity), RelativeLayout.ALIGN_PARENT_BOTTOM));

		controller.pause().resume().pause().stop().destroy();
		// setup gives load and then resume; after that each pause or resume maps to one call, stop
		// adds none, and destroy comes from onDestroy.
		assertEquals(List.of("load", "resume", "pause", "resume", "pause", "destroy"),
				ShadowAdView.calls);
	}

	@Test
	public void bannerIsReanchoredAndShown() {
		AdView adView = adView(Robolectric.buildActivity(OnTheLine.class).setup().get());
		MyBannerAdManager.hideBannerAd();
		assertEquals(View.GONE, adView.getVisibility());
		// Same flag rule as the game list: false anchors to the top and true to the bottom.
		MyBannerAdManager.showBannerAd(false);
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertEquals(RelativeLayout.TRUE, rule(adView, RelativeLayout.ALIGN_PARENT_TOP));
		MyBannerAdManager.showBannerAd(true);
		assertEquals(RelativeLayout.TRUE, rule(adView, RelativeLayout.ALIGN_PARENT_BOTTOM));
	}
}
