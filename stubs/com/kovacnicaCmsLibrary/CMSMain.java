// Stand-in for the ad library's CMSMain, which can't be had: no banner, interstitial or sticky
// view is ever available, and back is never consumed.
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.view.ViewGroup;

public class CMSMain {

	public static boolean onBackPressed() {
		return false;
	}

	public static boolean showInterstitialForActionID(Activity activity, String actionID) {
		return false;
	}

	public static ViewGroup bannerViewForActionID(Activity activity, String actionID) {
		return null;
	}

	public static ViewGroup stickyViewForActionID(Activity activity, String actionID) {
		return null;
	}

	public static void showStickeeForActionID(Activity activity, String actionID) {
	}
}
