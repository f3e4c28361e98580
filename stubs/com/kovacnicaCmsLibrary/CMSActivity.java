// Stand-in for the ad library's CMSActivity, which can't be had: an ad network with no ad to
// serve. Once the activity is created it is told that no banner is available.
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.os.Bundle;

public class CMSActivity extends Activity {

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		bannerUnavaibleForActionID(null);
	}

	public void bannerAvaiableForActionID(String actionID) {
	}

	public void bannerUnavaibleForActionID(String actionID) {
	}

	public void fullScreenADclosedForActionID(String actionID) {
	}

	public void stickeeAvaiableForActionID(String actionID) {
	}

	public void stickeeViewAvaiableForActionID(String actionID) {
	}
}
