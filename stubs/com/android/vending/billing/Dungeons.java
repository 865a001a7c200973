// Stand-in for Google Play in-app billing, which is not rebuilt here: it asks for the chosen product and answers unpaid.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.JalviVel.JalviVel;

public class Dungeons {
	private static final String TAG = "Dungeons";

	public void init(Context context, Activity activity) {
		Log.i(TAG, "purchase " + JalviVel.m_CurPurchaseID + ": unpaid, nothing granted");
	}

	public void uninit() {
		Log.i(TAG, "uninit");
	}
}
