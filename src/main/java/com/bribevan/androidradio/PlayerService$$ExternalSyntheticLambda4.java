/*
 * Binds a PlayerService and a PlayerService.Callback into a Kotlin Function1 whose argument is a
 * MediaMetadataCompat; invoke forwards the callback and the metadata to the service's
 * _lambda$updateMetadata$4$com_bribevan_androidradio_PlayerService method.
 */
package com.bribevan.androidradio;

import android.support.v4.media.MediaMetadataCompat;

import kotlin.jvm.functions.Function1;

public final class PlayerService$$ExternalSyntheticLambda4 implements Function1 {
    public final PlayerService f$0;
    public final PlayerService.Callback f$1;

    public PlayerService$$ExternalSyntheticLambda4(PlayerService service, PlayerService.Callback callback) {
        this.f$0 = service;
        this.f$1 = callback;
    }

    /**
     * Any other argument type throws ClassCastException; a null argument is passed on as null.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return this.f$0._lambda$updateMetadata$4$com_bribevan_androidradio_PlayerService(this.f$1, (MediaMetadataCompat) obj);
    }
}
