package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener. No ad ever shows, so it is never called here.
 */
public abstract class AdListener {
	public void onAdClosed() {
	}
}
