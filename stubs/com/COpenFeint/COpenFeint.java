// Stand-in for the OpenFeint social and sign-in service, which is not rebuilt here: it logs its start.
package com.COpenFeint;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class COpenFeint {
	public static void Init(Activity activity, Context context) {
		Log.i("COpenFeint", "Init");
	}
}
