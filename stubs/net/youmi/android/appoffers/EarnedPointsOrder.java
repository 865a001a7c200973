// Stand-in for the Youmi offer wall service, which is not rebuilt here.
package net.youmi.android.appoffers;

/** One order of points that the user earned on the offer wall. */
public class EarnedPointsOrder {
	private final int mPoints;

	public EarnedPointsOrder(int points) {
		mPoints = points;
	}

	public int getPoints() {
		return mPoints;
	}
}
