// Stand-in for the TalkingData analytics service, which is not rebuilt here: it logs what it is told.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
	private static final String TAG = "TCAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}
}
