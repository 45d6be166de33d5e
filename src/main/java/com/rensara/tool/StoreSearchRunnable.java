/*
 * Opens a market search for one publisher's apps, using the activity held by AppUtils, which must
 * already be set.
 */
package com.rensara.tool;

import android.content.Intent;
import android.net.Uri;

class StoreSearchRunnable implements Runnable {

	@Override
	public void run() {
		String searchUrl = "market://search?q=pub:Example Publisher";
		Uri uri = Uri.parse(searchUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		AppUtils.mActivity.startActivity(intent);
	}

}
