/*
 * Robolectric tests of AppUtils run against a fresh OnTheLine activity, which registers itself
 * with the helpers while it starts. Started intents are read one at a time through started(), and
 * install() makes a package visible to the package manager. The tests cover the store rating, the
 * timing of the rate prompt, the WebView dialog and the game list strip, opening other apps, the
 * version and signature, and analytics. MyAnalytics' natives are replaced by ShadowMyAnalytics.
 */
package com.rensara.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.welbenia.games.ontheline.OnTheLine;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMyAnalytics.class)
public class AppUtilsTest {
	private static final String STORE = "market://details?id=";
	/** A small self-signed certificate, serial 12345, and its key's modulus. */
	private static final String CERT = "MIIBBDCBrwICMDkwDQYJKoZIhvcNAQELBQAwDDEKMAgGA1UEAwwBdDAgFw0yNjEyMTYxMDE2NTZaGA8yMTI2MTEyMjEwMTY1NlowDDEKMAgGA1UEAwwBdDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQC9IRK2Kc7KEIN8MWJ9u5baOTUAiXFotpkyYWmow2/dWpbacPTtjxF5G7HF6wlpSpSLXVAbudxxlFVthqD3Msr9AgMBAAEwDQYJKoZIhvcNAQELBQADQQAQI5aEO08yYPaRr44m/Y78eS51VXA93WVXHBVgTltd0lgASStFo8sverd+3I2aGpplgHZMIvMEZpKvAkWHuRzW";
	private static final String MODULUS = "bd2112b629ceca10837c31627dbb96da393500897168b699326169a8c36fdd5a"
			+ "96da70f4ed8f11791bb1c5eb09694a948b5d501bb9dc7194556d86a0f732cafd";

	private OnTheLine activity;

	@Before
	public void start() {
		// setup runs create, start and resume, so the activity is already registered before any
		// static AppUtils call.
		activity = Robolectric.buildActivity(OnTheLine.class).setup().get();
		// The list is static and lives across tests, so each test starts from an empty one.
		ShadowMyAnalytics.calls.clear();
	}

	private Intent started() {
		// Each call consumes one intent, and it gives null when none is left, which the
		// assertNull(started()) checks rely on.
		return shadowOf(activity).getNextStartedActivity();
	}

	private void install(String packageName) {
		// A bare package with no launcher activity, so the package manager reports it installed
		// but nothing can be launched from it.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	@Test
	public void rateAppOpensTheStorePagePinnedToTheStoreApp() {
		AppUtils.rateApp();
		// With no store app installed the intent is left unpinned; once "com.android.vending" is
		// installed it targets that package.
		Intent it = started();
		assertEquals(STORE + "com.welbenia.games.ontheline", it.getDataString());
		assertNull(it.getComponent());

		install("com.android.vending");
		AppUtils.rateApp();
		assertEquals("com.android.vending", started().getComponent().getPackageName());
	}

	private AlertDialog launch() {
		// Clearing first makes a launch that shows nothing return null rather than an earlier
		// dialog.
		ShadowAlertDialog.reset();
		AppUtils.rateAppirater();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void threeDaysPass() {
		// 3 × 24 × 3600 × 1000 = 259,200,000 ms, exactly the prompt's wait; the tests rely on
		// System.currentTimeMillis following this clock.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 3 * 24 * 3600 * 1000L);
	}

	private void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// AlertDialog hands the click to its listener and dismisses itself through the main
		// looper, so idling makes both happen before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ratePromptComesOnTheFifthLaunchAndRateEndsIt() {
		// Launch 1 sets the first-launch time; launches 2 to 4 are past three days but under five,
		// and launch 5 prompts.
		assertNull(launch());
		threeDaysPass();
		for (int i = 0; i < 3; i++) {
			assertNull(launch());
		}
		click(launch(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(STORE + "com.welbenia.games.ontheline", started().getDataString());
		assertEquals(List.of("rateDialog"), ShadowMyAnalytics.calls);
		// Rate set the flag, so later launches show nothing.
		assertNull(launch());
	}

	@Test
	public void ratePromptWaitsThreeDaysThenLaterAsksAgainAndNoThanksEndsIt() {
		// Five launches on day zero reach the count but not the wait; launch 6 prompts, Later
		// leaves the flag unset so launch 7 prompts again, and No thanks ends it without opening
		// the store.
		for (int i = 0; i < 5; i++) {
			assertNull(launch());
		}
		threeDaysPass();
		click(launch(), AlertDialog.BUTTON_NEUTRAL);
		click(launch(), AlertDialog.BUTTON_NEGATIVE);
		assertNull(launch());
		assertNull(started());
	}

	@Test
	public void webViewDialogLoadsTheUrlAndCloses() {
		AppUtils.createWebView("http://example.com/page");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewGroup content = dialog.findViewById(android.R.id.content);
		// Children are in the order WapView adds them: 0 is the WebView and 1 is the Close button.
		WapView wap = (WapView) content.getChildAt(0);
		WebView web = (WebView) wap.getChildAt(0);
		assertEquals("http://example.com/page", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		wap.getChildAt(1).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void gameListStripIsPlacedHiddenAndShownAgainWithoutReload() {
		// The strip is held statically, so it is cleared to force a new one instead of reusing a
		// view from another test.
		AppUtils.mGameListWebView = null;
		AppUtils.createGameListWebView("http://example.com/list", false);
		WebView web = AppUtils.mGameListWebView;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) web.getLayoutParams();
		int width = WapView.getMetric(activity).widthPixels;
		assertEquals(width, lp.width);
		// The height is width / 5.8 truncated, e.g. 320 px wide gives 55.
		assertEquals((int) (width / 5.8f), lp.height);
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);

		AppUtils.hideMyGameList();
		assertEquals(View.GONE, web.getVisibility());
		// A second call with the strip present only shows it again and moves it, here to the
		// bottom; its page stays the first URL.
		AppUtils.createGameListWebView("http://example.com/other", true);
		assertEquals(View.VISIBLE, web.getVisibility());
		lp = (RelativeLayout.LayoutParams) web.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals("http://example.com/list", shadowOf(web).getLastLoadedUrl());

		// Store links are taken over (true), opened as an intent and recorded as a game-list
		// click; other URLs load in the same view and start nothing.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, STORE + "a.b"));
		assertEquals(STORE + "a.b", started().getDataString());
		assertEquals(List.of("gameList"), ShadowMyAnalytics.calls);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/b");
		assertEquals("http://example.com/b", shadowOf(web).getLastLoadedUrl());
		assertNull(started());
		lp = (RelativeLayout.LayoutParams) web.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
	}

	@Test
	public void showAppLaunchesAnInstalledAppElseItsStorePage() throws Exception {
		String sister = "com.welbenia.games.thelinemaze";
		// A null package name counts as not installed.
		assertFalse(AppUtils.isAppExist(activity, null));
		install(sister);
		AppUtils.showApp(sister);
		Intent it = started();
		// Installed but with no launcher activity, so showApp falls back to the store page.
		assertEquals(STORE + sister, it.getDataString());
		assertNull(it.getComponent());

		ComponentName main = new ComponentName("com.example.game", "com.example.game.Start");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Once a MAIN/LAUNCHER activity is registered, showApp starts that component directly.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
		AppUtils.showApp("com.example.game");
		assertEquals(main, started().getComponent());
	}

	@Test
	public void moreGamesSearchesTheStoreForThePublisher() throws Exception {
		// moreGames is private and static, so it is reached by reflection and invoked with a null
		// receiver.
		Method moreGames = AppUtils.class.getDeclaredMethod("moreGames");
		moreGames.setAccessible(true);
		moreGames.invoke(null);
		Intent it = started();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("market://search?q=pub:Example Publisher", it.getDataString());
	}

	@Test
	public void versionCodeAndSignatureComeFromThePackage() {
		// With the package as Robolectric sets it up, the version code is 1 and, with no
		// signatures, the sign info is empty.
		assertEquals(1, AppUtils.getVersionCode());
		assertEquals("", AppUtils.getSignInfo());

		// Gives the package one signature; getSignInfo is expected to join the key's modulus in
		// hex with the serial in decimal.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.signatures = new Signature[] {new Signature(Base64.decode(CERT, Base64.DEFAULT))};
		assertEquals(MODULUS + "12345", AppUtils.getSignInfo());
	}

	@Test
	public void analyticsCallbacksReachTheirNatives() {
		MyAnalytics.analyticsClickRateDialog();
		MyAnalytics.analyticsClickMyGameList();
		MyAnalytics.analyticsClickMyAppInterstitial();
		// Each public analytics method is expected to reach its own native, in call order.
		assertEquals(List.of("rateDialog", "gameList", "interstitial"), ShadowMyAnalytics.calls);
	}

	@Test
	public void moveToBackSendsTheTaskBack() {
		AppUtils.moveToBack();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
	}
}
