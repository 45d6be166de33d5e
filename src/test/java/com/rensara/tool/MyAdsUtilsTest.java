/*
 * Robolectric tests of the region, network and ad-request facts reported by MyAdsUtils and
 * AppUtils, each run against a fresh OnTheLine activity that registers itself with both helpers.
 * Region is taken from the SIM when it is ready and from the default locale otherwise, while the
 * language part always follows the locale.
 */
package com.rensara.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.welbenia.games.ontheline.OnTheLine;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MyAdsUtilsTest {
	private OnTheLine activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(OnTheLine.class).setup().get();
	}

	@Test
	public void regionComesFromTheSimElseTheLocale() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		Locale.setDefault(Locale.CHINA);
		// With no SIM, the China locale gives region CN and language zh_CN.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertTrue(AppUtils.isCnUser());
		assertEquals("CN", MyAdsUtils.getLocal());
		assertEquals("zh_CN", MyAdsUtils.getLang());

		Locale.setDefault(Locale.US);
		// With the SIM ready, the country comes from its ISO code while the language still comes
		// from the US locale, hence en_CN.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSimOperator("46001");
		shadowOf(tm).setSimCountryIso("cn");
		assertTrue(AppUtils.isCnUser());
		assertEquals("CN", MyAdsUtils.getLocal());
		assertEquals("en_CN", MyAdsUtils.getLang());
		// The country ISO stays "cn", so the change to false shows that isCnUser goes by the
		// operator code.
		shadowOf(tm).setSimOperator("31026");
		assertFalse(AppUtils.isCnUser());
	}

	@Test
	public void networkAndWifiFollowTheConnections() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// By default the shadow reports a connected active network that is not Wi-Fi.
		assertTrue(AppUtils.networkStatus());
		assertFalse(MyAdsUtils.isWifi());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		assertTrue(MyAdsUtils.isWifi());
		// With no active network, networkStatus is false even though a Wi-Fi entry is still set.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(AppUtils.networkStatus());
	}

	@Test
	public void adRequestFacts() throws Exception {
		String ua = new WebView(activity).getSettings().getUserAgentString();
		// getUa is the WebView's user agent, URL-encoded as UTF-8; no advertising id is available
		// here, so getAdvId is empty.
		assertEquals(URLEncoder.encode(ua, "UTF-8"), MyAdsUtils.getUa());
		assertEquals("", MyAdsUtils.getAdvId());

		// Rebuilds the expected value: the last non-loopback address over all interfaces in
		// enumeration order, or a fixed fallback when there is none.
		List<String> ips = new ArrayList<>();
		for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress address : Collections.list(intf.getInetAddresses())) {
				if (!address.isLoopbackAddress()) {
					ips.add(address.getHostAddress());
				}
			}
		}
		assertEquals(ips.isEmpty() ? "203.0.113.73" : ips.get(ips.size() - 1), MyAdsUtils.getIp());
	}

	@Test
	public void goStoreOpensTheUrl() {
		MyAdsUtils.goStore("market://details?id=a.b");
		assertEquals("market://details?id=a.b",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
