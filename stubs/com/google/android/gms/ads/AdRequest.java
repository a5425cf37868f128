// Stand-in for the Google Mobile Ads SDK (no ad service here): just what Settings calls.
package com.google.android.gms.ads;

/**
 * A request for one ad. It carries nothing, as there is no ad network to ask.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
