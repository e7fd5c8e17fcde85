/*
 * Adapts a PlayerService to the Cast RemoteMediaClient.ProgressListener interface, forwarding each
 * progress update's two values, in the same order, to the service's
 * _lambda$new$0$com_bribevan_androidradio_PlayerService method.
 */
package com.bribevan.androidradio;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class PlayerService$$ExternalSyntheticLambda0 implements RemoteMediaClient.ProgressListener {
    public final PlayerService f$0;

    public PlayerService$$ExternalSyntheticLambda0(PlayerService service) {
        this.f$0 = service;
    }

    @Override // com.google.android.gms.cast.framework.media.RemoteMediaClient.ProgressListener
    public final void onProgressUpdated(long j, long j2) {
        this.f$0._lambda$new$0$com_bribevan_androidradio_PlayerService(j, j2);
    }
}
