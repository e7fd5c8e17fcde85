/*
 * Captures a PlayerService$10 and a media id String in a Kotlin Function2; invoke casts both
 * arguments to Boolean and passes the id followed by them, in order, to
 * _lambda$onSetRating$1$com_bribevan_androidradio_PlayerService$10.
 */
package com.bribevan.androidradio;

import kotlin.jvm.functions.Function2;

public final class PlayerService$10$$ExternalSyntheticLambda3 implements Function2 {
    public final PlayerService$10 f$0;
    public final String f$1;

    public PlayerService$10$$ExternalSyntheticLambda3(PlayerService$10 callback, String mediaId) {
        this.f$0 = callback;
        this.f$1 = mediaId;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return this.f$0._lambda$onSetRating$1$com_bribevan_androidradio_PlayerService$10(this.f$1, (Boolean) obj, (Boolean) obj2);
    }
}
