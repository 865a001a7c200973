// Stand-in for the AdMob ad service, which is not rebuilt here: a banner view that shows no ad and logs its requests.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private static final String TAG = "AdView";

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i(TAG, "loadAd");
	}

	public void destroy() {
		Log.i(TAG, "destroy");
	}
}
