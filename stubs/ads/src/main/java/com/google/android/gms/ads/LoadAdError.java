/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads; its 25.x artifacts carry no classes here and
 * play-services-ads-api is not served). An ad service is not rebuilt: this SDK never has an ad to give,
 * so every load reports "no fill" and nothing is ever shown. Only the members the app calls are present.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The SDK's code for a request that found no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
