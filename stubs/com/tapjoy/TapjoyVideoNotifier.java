// Stand-in for the Tapjoy offer and ad service, which is not rebuilt here.
package com.tapjoy;

public interface TapjoyVideoNotifier {
	void videoReady();

	void videoError(int statusCode);

	void videoComplete();
}
