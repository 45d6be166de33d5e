/*
 * Static helpers that open store URIs and report device facts: SIM or locale country, a
 * language_COUNTRY tag, a local IP address, the URL-encoded WebView user agent and Wi-Fi state.
 * Shared state is one Activity and the user agent string, both captured by setActivity. goStore
 * and isWifi use the activity with no null check. getLocal and getLang swallow the failure and
 * fall back to the locale.
 */
package com.rensara.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Locale;

public class MyAdsUtils {
	private static Activity mActivity = null;
	private static String mUserAgent = null;

	public static Activity getActivity() {
		return mActivity;
	}

	public static void setActivity(Activity activity) {
		mActivity = activity;
		// A throwaway WebView is created only to read the default user agent string, then
		// destroyed.
		final WebView webview = new WebView(activity);
		webview.layout(0, 0, 0, 0);
		final WebSettings settings = webview.getSettings();
		mUserAgent = settings.getUserAgentString();
		webview.destroy();
	}

	/**
	 * Opens any URI string with an implicit VIEW intent, posted to the UI thread.
	 */
	public static void goStore(final String url) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				mActivity.startActivity(it);
			}
		});

	}

	public static String getAdvId() {
		String ret = "";
		if (ret == null) {
			ret = "";
		}
		return ret;
	}

	/**
	 * Prefers the SIM's country code and falls back to the default locale's country, upper-cased
	 * either way; a SIM reporting gb gives GB. Any failure while reading the SIM is swallowed.
	 */
	public static String getLocal() {
		String ret = null;
		Locale locale = Locale.getDefault();
		try {
			TelephonyManager telManager = (TelephonyManager) mActivity
					.getSystemService(Context.TELEPHONY_SERVICE);
			ret = telManager.getSimCountryIso();
		} catch (Throwable t) {
		}

		if (TextUtils.isEmpty(ret)) {
			ret = locale.getCountry().toLowerCase();
		}
		return (ret == null) ? "error" : ret.toUpperCase();
	}

	/**
	 * Joins the locale's language with the SIM country, falling back to the locale's country.
	 * Language en with SIM country fr gives en_FR; with no SIM country and locale en-US it gives
	 * en_US.
	 */
	public static String getLang() {
		String ret = null;
		Locale locale = Locale.getDefault();
		try {
			TelephonyManager telManager = (TelephonyManager) mActivity
					.getSystemService(Context.TELEPHONY_SERVICE);
			ret = telManager.getSimCountryIso();

			if (!TextUtils.isEmpty(ret)) {
				ret = String.format("%s_%s", locale.getLanguage().toLowerCase(),
						ret.toUpperCase());
			}
		} catch (Throwable t) {
		}

		if (TextUtils.isEmpty(ret)) {
			ret = String.format("%s_%s", locale.getLanguage().toLowerCase(),
					locale.getCountry().toUpperCase());
		}
		return (ret == null) ? "error" : ret;
	}

	/**
	 * Walks every interface and keeps the last non-loopback address found, which may be IPv6. The
	 * preset value is returned if none is found or enumeration throws.
	 */
	public static String getIp() {
		String ip = "203.0.113.73";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			for (; en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ip = inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return ip;
	}

	/**
	 * Returns the captured user agent URL-encoded as UTF-8, so spaces become + and slashes %2F. It
	 * is empty if setActivity has not run.
	 */
	public static String getUa() {
		String ua = mUserAgent;
		if (mUserAgent != null)
			try {
				ua = new String(mUserAgent.getBytes(), "UTF-8");
				ua = URLEncoder.encode(ua, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		if (ua == null) {
			ua = "";
		}
		return ua;
	}

	public static boolean isWifi() {
		boolean ret = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the Wi-Fi network's info is consulted, so mobile data alone gives false.
		NetworkInfo networkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo != null && networkInfo.isConnected()
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			ret = true;
		}
		return ret;
	}

}
