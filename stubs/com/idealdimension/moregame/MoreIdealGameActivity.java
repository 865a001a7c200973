// Stand-in for the maker's "more games" page, which is not rebuilt here: it logs which page was asked for.
package com.idealdimension.moregame;

import android.app.Activity;
import android.util.Log;

public class MoreIdealGameActivity {
	public static void MoreGame(Activity activity, String game, String store) {
		Log.i("MoreIdealGameActivity", "MoreGame " + game + " " + store);
	}
}
