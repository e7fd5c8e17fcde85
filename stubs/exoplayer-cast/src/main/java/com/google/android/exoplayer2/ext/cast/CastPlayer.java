/*
 * Stand-in for ExoPlayer 2's cast extension (com.google.android.exoplayer2:extension-cast, not served
 * by any registry). A cast player drives a receiver device; no receiver exists here, so this player
 * never has a cast session: it stays idle with no commands, and its listener is never told of a
 * session. Only the members the app calls are present.
 */
package com.google.android.exoplayer2.ext.cast;

import android.os.Looper;
import androidx.annotation.Nullable;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.gms.cast.framework.CastContext;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class CastPlayer extends SimpleBasePlayer {

    private final CastContext castContext;
    private final MediaItemConverter mediaItemConverter;
    @Nullable private SessionAvailabilityListener sessionAvailabilityListener;

    public CastPlayer(CastContext castContext, MediaItemConverter mediaItemConverter) {
        super(Looper.getMainLooper());
        this.castContext = castContext;
        this.mediaItemConverter = mediaItemConverter;
    }

    public void setSessionAvailabilityListener(@Nullable SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    /** No receiver device, so never a session. */
    public boolean isCastSessionAvailable() {
        return false;
    }

    @Override
    protected State getState() {
        return new State.Builder().setAvailableCommands(Commands.EMPTY).build();
    }

    @Override
    protected ListenableFuture<?> handleRelease() {
        sessionAvailabilityListener = null;
        return Futures.immediateVoidFuture();
    }
}
