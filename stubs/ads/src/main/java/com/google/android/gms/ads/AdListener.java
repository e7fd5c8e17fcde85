/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads; its 25.x artifacts carry no classes here and
 * play-services-ads-api is not served). An ad service is not rebuilt: this SDK never has an ad to give,
 * so every load reports "no fill" and nothing is ever shown. Only the members the app calls are present.
 */
package com.google.android.gms.ads;

/** Hears how a banner's load ended. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
