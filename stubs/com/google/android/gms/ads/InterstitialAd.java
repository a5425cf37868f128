// Stand-in for the Google Mobile Ads SDK (no ad service here): just what Settings calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. With no ad network, loading gives a blank ad at once and showing it shows
 * nothing: the ad is used up and reported closed, as a closed ad is.
 */
public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads at once without calling onAdLoaded; the SDK loads asynchronously.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
