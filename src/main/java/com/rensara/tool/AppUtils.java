/*
 * Static helpers that act through one shared Activity, set by setActivity, to open store pages,
 * show web content in a dialog or in a banner-sized strip, and read package, device and network
 * facts. Methods that touch views or start activities post their work with runOnUiThread, so
 * callers may be on any thread. The query methods run on the caller's thread. Most methods use the
 * shared Activity without a null check, so setActivity must run before them.
 */
package com.rensara.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

public class AppUtils {
	/**
	 * When true, rateApp and showApp build Amazon app-store links instead of market links.
	 */
	private static boolean isAmazon = false;
	/**
	 * StoreSearchRunnable reads this field directly. It stays null until setActivity runs.
	 */
	static Activity mActivity = null;

	public static Activity getActivity() {
		return mActivity;
	}

	public static void setActivity(Activity activity) {
		mActivity = activity;
	}
	

	/**
	 * Opens this app's own store page. When the com.android.vending package is installed, the
	 * intent is pinned to that package's main activity in a new task. Otherwise the system picks a
	 * handler for the implicit VIEW intent.
	 */
	public static void rateApp() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				String str = "market://details?id=";
				if (isAmazon) {
					str = "http://www.amazon.com/gp/mas/dl/android?p=";
				}
				Uri uri = Uri.parse(str + mActivity.getPackageName());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				if (isMarketExist(mActivity)) {
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.setClassName("com.android.vending",
							"com.google.android.finsky.activities.MainActivity");
				}
				mActivity.startActivity(it);
			}
		});
	}

	/**
	 * Each call builds a new untitled dialog with a transparent window background and shows the
	 * URL in a WapView, which also receives the dialog.
	 */
	public static void createWebView(final String url) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Dialog dialog = new Dialog(mActivity);
				WapView wapView = new WapView(mActivity, dialog, url);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(wapView);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.show();
			}
		});
	}

	/**
	 * createGameListWebView builds this view once and reuses it. hideMyGameList only hides it and
	 * never clears it.
	 */
	static WebView mGameListWebView;

	public static void createGameListWebView(final String url,
			final boolean isBottom) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				final int mode = isBottom ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP;
				// The strip spans the full screen width, and its height is that width divided by
				// 5.8, truncated: a 1080-pixel-wide screen gives 1080 / 5.8 = 186.2, so 186
				// pixels.
				int realWidth = WapView.getMetric(mActivity).widthPixels;
				int realHeight = (int) (realWidth / 5.8f);
				final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						realWidth, realHeight);
				layoutParams.addRule(mode, RelativeLayout.TRUE);
				// Only the first call builds the view and its container and loads the URL. Later
				// calls just reposition and reshow the existing view, so a different url passed
				// later is not loaded.
				if (mGameListWebView == null) {
					mGameListWebView = new WebView(mActivity);
					mGameListWebView.getSettings()
							.setJavaScriptCanOpenWindowsAutomatically(true);
					mGameListWebView.getSettings().setJavaScriptEnabled(true);

					// A full-screen RelativeLayout is laid over the activity's content so the
					// strip can be pinned to its top or bottom edge.
					final RelativeLayout layout = new RelativeLayout(mActivity);
					mActivity
							.addContentView(
									layout,
									new FrameLayout.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT));
					mGameListWebView.setWebViewClient(new WebViewClient() {
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							layout.updateViewLayout(mGameListWebView,
									mGameListWebView.getLayoutParams());
							// Market detail links leave the WebView: they open through a VIEW
							// intent and report a game-list click to native code. Returning true
							// keeps the WebView from loading them.
							if (url.startsWith("market://details?id")) {
								Uri uri = Uri.parse(url);
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								mActivity.startActivity(it);
								MyAnalytics.analyticsClickMyGameList();
								return true;
							}
							// Other links are loaded in this same view instead of going to an
							// external browser.
							view.loadUrl(url);
							return super.shouldOverrideUrlLoading(view, url);
						}
					});
					layout.addView(mGameListWebView, layoutParams);
					// From API 11 on, the view draws into a software layer.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						mGameListWebView.setLayerType(View.LAYER_TYPE_SOFTWARE,
								null);
					}
					mGameListWebView.loadUrl(url);
				}
				// This runs on every call, so the strip follows the latest isBottom value.
				mGameListWebView.setLayoutParams(layoutParams);
				mGameListWebView.setVisibility(View.VISIBLE);
			}
		});
	}

	public static void hideMyGameList() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (mGameListWebView != null) {
					mGameListWebView.setVisibility(View.GONE);
				}
			}
		});
	}

	public static void rateAppirater() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				AppRater.app_launched(mActivity);
			}
		});

	}

	/**
	 * If the package is installed and has a launcher activity, it launches that activity. Otherwise
	 * it opens that package's store page.
	 */
	public static void showApp(final String packageStr) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				String str = "market://details?id=";
				if (isAmazon) {
					str = "http://www.amazon.com/gp/mas/dl/android?p=";
				}
				Uri uri = Uri.parse(str + packageStr);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				// The store intent is kept as the fallback. When the package is installed and has
				// a launcher entry, only its component is swapped in, so the app itself opens in a
				// new task.
				Intent launch = mActivity.getPackageManager().getLaunchIntentForPackage(packageStr);
				if (isAppExist(mActivity, packageStr) && launch != null) {
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.setComponent(launch.getComponent());
				}
				mActivity.startActivity(it);
			}
		});
	}

	/**
	 * A null context or name gives false. Any exception from the package lookup, such as
	 * NameNotFoundException, also gives false.
	 */
	public static boolean isAppExist(Context context, String packageName) {
		boolean appExist = false;
		if (context != null && packageName != null) {
			try {
				context.getPackageManager().getPackageInfo(packageName,
						PackageManager.GET_SHARED_LIBRARY_FILES);
				appExist = true;
			} catch (Exception ex) {
				appExist = false;
			}
		}
		return appExist;
	}

	public static boolean isMarketExist(Context context) {
		return AppUtils.isAppExist(context, "com.android.vending");
	}

	private static void moreGames() {
		mActivity.runOnUiThread(new StoreSearchRunnable());
	}

	// android版本号
	public static int getVersionCode() {
		PackageManager pkm = mActivity.getPackageManager();
		int code = 0;
		try {
			PackageInfo packInfo = pkm.getPackageInfo(mActivity.getPackageName(), 0);
			code = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	// 获取SingInfo
	public static String getSignInfo() {
		// The result comes from the first signing certificate via parseSignature. It stays empty
		// if anything throws, including when the signatures array is missing or empty.
		String signInfo = "";
		PackageInfo packageInfo;
		try {
			PackageManager pm = mActivity.getPackageManager();
			packageInfo = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature sign = packageInfo.signatures[0];
			signInfo = parseSignature(sign.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signInfo;
	}

	/**
	 * Parses the bytes as an X.509 certificate and cuts the modulus text out of the public key's
	 * toString, which comes in one of two layouts. The certificate's decimal serial number is then
	 * appended. Both markers are 9 characters long, hence the +9: "modulus: abc\n..." gives abc,
	 * and "{modulus=abc,publicExponent=..." gives abc too. If neither marker appears, only the
	 * serial is returned. A CertificateException returns an empty string.
	 */
	private static String parseSignature(byte[] signature) {
		String signNumberKey = "";
		try {
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			String pubKey = cert.getPublicKey().toString();
			if (pubKey.indexOf("modulus: ") != -1) {
				int idx = pubKey.indexOf("modulus: ") + 9;
				pubKey = pubKey.substring(idx,
						pubKey.indexOf("\n", pubKey.indexOf("modulus:")));
			} else if (pubKey.indexOf("{modulus=") != -1) {
				int idx = pubKey.indexOf("{modulus=") + 9;
				pubKey = pubKey.substring(idx,
						pubKey.indexOf(",publicExponent"));
			} else {
				pubKey = "";
			}
			signNumberKey = pubKey + cert.getSerialNumber().toString();
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return signNumberKey;
	}

	/**
	 * Returns false when no activity is set.
	 */
	public static boolean isCnUser() {
		boolean isCN = false;
		if (mActivity != null) {
			TelephonyManager tm = (TelephonyManager) mActivity
					.getSystemService(Context.TELEPHONY_SERVICE);
			boolean simNotReady = tm.getSimState() != TelephonyManager.SIM_STATE_READY;
			String operator = tm.getSimOperator();
			// With no ready SIM or no operator code, the answer falls back to whether the default
			// locale's country contains CN.
			if (simNotReady || TextUtils.isEmpty(operator)) {
				String country = Locale.getDefault().getCountry();
				if (country != null && country.contains("CN")) {
					isCN = true;
				} else {
					isCN = false;
				}
			} else if (operator.startsWith("460")) {
				isCN = true;
			}
		}
		return isCN;
	}

	/* 可用网络 */
	public static boolean networkStatus() {
		boolean ret = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Returns true only when an active network exists and reports itself connected.
		if (networkInfo != null && networkInfo.isConnected()) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Sends the whole task to the background. Nothing happens when no activity is set.
	 */
	public static void moveToBack() {
		if(mActivity != null){
			mActivity.moveTaskToBack(true);
		}
		
	}
	
	

}
