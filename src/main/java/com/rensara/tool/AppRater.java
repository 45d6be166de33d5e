/*
 * Counts launches and remembers the first launch time in the private "apprater" preferences; once
 * the count reaches five and three days have passed, every launch shows the rate dialog until the
 * "dontshowagain" flag is set. "Rate" and "No, thanks" share one listener that sets that flag,
 * while "Later" has no listener and only dismisses.
 */
package com.rensara.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Asks the player to rate the app once it has been launched often enough over enough days. "Rate"
 * and "No, thanks" stop the asking for good; "Later" leaves it to a later launch.
 */
public class AppRater {
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 5;

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		// The count is raised before the check, so the very first call stores 1 and the fifth call
		// is the first that can prompt.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means nothing was stored yet, so only the first call records the start of the wait.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		editor.commit();
		// The wait is 3 × 86,400,000 = 259,200,000 ms; launches past the fifth keep counting and
		// prompting until the flag is set.
		if (launch_count >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis()
				>= date_firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			showRateDialog(context, prefs);
		}
	}

	private static void showRateDialog(Context context, final SharedPreferences prefs) {
		final DialogInterface.OnClickListener never = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button opens the store and records the click; the negative one
				// reaches here just to set the flag.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					AppUtils.rateApp();
					MyAnalytics.analyticsClickRateDialog();
				}
				prefs.edit().putBoolean("dontshowagain", true).commit();
			}
		};
		new AlertDialog.Builder(context)
				.setTitle("Rate this app")
				.setMessage("If you enjoy playing, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", never)
				.setNeutralButton("Later", null)
				.setNegativeButton("No, thanks", never)
				.show();
	}
}
