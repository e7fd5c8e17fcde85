/*
 * Stand-in for ExoPlayer 2's cast extension (not served by any registry): only the members the app
 * calls. See CastPlayer.
 */
package com.google.android.exoplayer2.ext.cast;

/** Told when a cast session starts or ends. */
public interface SessionAvailabilityListener {

    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
