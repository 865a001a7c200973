// Stand-in for the Tapjoy offer and ad service, which is not rebuilt here.
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
