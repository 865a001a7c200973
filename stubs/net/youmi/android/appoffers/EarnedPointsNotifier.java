// Stand-in for the Youmi offer wall service, which is not rebuilt here.
package net.youmi.android.appoffers;

import android.content.Context;

import java.util.List;

public interface EarnedPointsNotifier {
	// pointsList holds EarnedPointsOrder
	void onEarnedPoints(Context context, List pointsList);
}
