// Stand-in for the AdMob ad service, which is not rebuilt here.
package com.google.ads;

/** A request for one banner ad. */
public class AdRequest {
}
