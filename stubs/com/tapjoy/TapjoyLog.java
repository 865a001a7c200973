// Stand-in for the Tapjoy offer and ad service, which is not rebuilt here.
package com.tapjoy;

import android.util.Log;

public class TapjoyLog {
	public static void enableLogging(boolean enable) {
		Log.i("TapjoyLog", "enableLogging " + enable);
	}
}
