// Stand-in for the Tapjoy offer and ad service, which is not rebuilt here.
// There is no ad server here: a request that waits on one answers its notifier with the failure call.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect {
	private static final String TAG = "TapjoyConnect";
	private static final String NO_SERVER = "no Tapjoy server";
	private static TapjoyConnect sInstance;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		Log.i(TAG, "requestTapjoyConnect " + appId);
		sInstance = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return sInstance;
	}

	/**
	 * The notifier is dropped, so earnedTapPoints is never called, unlike Tapjoy, which keeps the
	 * notifier and calls it when it sees new points.
	 */
	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		Log.i(TAG, "setEarnedPointsNotifier");
	}

	public void getFeaturedApp(TapjoyFeaturedAppNotifier notifier) {
		Log.i(TAG, "getFeaturedApp");
		notifier.getFeaturedAppResponseFailed(NO_SERVER);
	}

	public void showFeaturedAppFullScreenAd() {
		Log.i(TAG, "showFeaturedAppFullScreenAd");
	}

	public void showOffers() {
		Log.i(TAG, "showOffers");
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		Log.i(TAG, "getTapPoints");
		notifier.getUpdatePointsFailed(NO_SERVER);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		Log.i(TAG, "spendTapPoints " + amount);
		notifier.getSpendPointsResponseFailed(NO_SERVER);
	}

	public void sendShutDownEvent() {
		Log.i(TAG, "sendShutDownEvent");
	}
}
