// Stand-in for the Youmi offer wall service, which is not rebuilt here.
package net.youmi.android.appoffers;

import android.content.Context;

public interface CheckStatusNotifier {
	void onCheckStatusResponse(Context context, boolean isAppInvalid, boolean isInTestMode, boolean isDeviceInvalid);

	void onCheckStatusConnectionFailed(Context context);
}
