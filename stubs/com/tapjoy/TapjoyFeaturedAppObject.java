// Stand-in for the Tapjoy offer and ad service, which is not rebuilt here.
package com.tapjoy;

/** A featured app that the ad server sent. */
public class TapjoyFeaturedAppObject {
}
