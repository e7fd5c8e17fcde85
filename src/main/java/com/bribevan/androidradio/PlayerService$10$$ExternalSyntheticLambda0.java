/*
 * Wraps a PlayerService$10 as a Kotlin Function1 that casts its argument to MediaMetadataCompat
 * and passes it to _lambda$onSetRating$0$com_bribevan_androidradio_PlayerService$10, returning
 * that method's result.
 */
package com.bribevan.androidradio;

import android.support.v4.media.MediaMetadataCompat;

import kotlin.jvm.functions.Function1;

public final class PlayerService$10$$ExternalSyntheticLambda0 implements Function1
{
    public final PlayerService$10 f$0;

    public PlayerService$10$$ExternalSyntheticLambda0(final PlayerService$10 callback) {
        this.f$0 = callback;
    }
    
    @Override
    public final Object invoke(final Object o) {
        return this.f$0._lambda$onSetRating$0$com_bribevan_androidradio_PlayerService$10((MediaMetadataCompat)o);
    }
}
