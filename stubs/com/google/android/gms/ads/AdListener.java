// Stand-in for the Google Mobile Ads SDK (no ad service here): just what Settings calls.
package com.google.android.gms.ads;

/**
 * Told of an interstitial ad's events; subclasses override the ones they want.
 */
public abstract class AdListener {
    /**
     * The SDK's AdListener has more callbacks, such as onAdLoaded.
     */
    public void onAdClosed() {
    }
}
