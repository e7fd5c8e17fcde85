/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads; its 25.x artifacts carry no classes here and
 * play-services-ads-api is not served). An ad service is not rebuilt: this SDK never has an ad to give,
 * so every load reports "no fill" and nothing is ever shown. Only the members the app calls are present.
 */
package com.google.android.gms.ads;

/** A banner's size in density-independent pixels. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
