/*
 * Fills a FrameLayout with a JavaScript-enabled WebView that loads the given URL, sized in pixels
 * to the whole default display, and lays a Close button over its top right corner that dismisses
 * the dialog passed in.
 */
package com.rensara.tool;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * A page shown inside a dialog: a WebView the size of the screen, with a close button at its top
 * right that dismisses the dialog it was handed.
 */
public class WapView extends FrameLayout {

	public static DisplayMetrics getMetric(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		// The size is read once, so the WebView keeps these pixel sizes even if the display later
		// changes.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric;
	}

	public WapView(Activity activity, final Dialog dialog, String url) {
		super(activity);
		DisplayMetrics metric = getMetric(activity);
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in the same view rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		addView(webView, new FrameLayout.LayoutParams(metric.widthPixels,
				metric.heightPixels));
		webView.loadUrl(url);

		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Added after the WebView so that it is drawn above it, because a FrameLayout draws later
		// children on top.
		addView(close, new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT));
	}
}
