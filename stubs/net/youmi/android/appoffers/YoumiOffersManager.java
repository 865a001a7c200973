// Stand-in for the Youmi offer wall service, which is not rebuilt here.
// There is no offer server here: a status check answers its notifier with the failure call.
package net.youmi.android.appoffers;

import android.content.Context;
import android.util.Log;

public class YoumiOffersManager {
	private static final String TAG = "YoumiOffersManager";

	public static void init(Context context, String appId, String appSecret) {
		Log.i(TAG, "init " + appId);
	}

	public static void checkStatus(Context context, CheckStatusNotifier notifier) {
		Log.i(TAG, "checkStatus");
		notifier.onCheckStatusConnectionFailed(context);
	}

	/**
	 * Opens no offer wall, unlike Youmi, which shows its offers screen.
	 */
	public static void showOffers(Context context, int type, EarnedPointsNotifier notifier) {
		Log.i(TAG, "showOffers " + type);
	}
}
