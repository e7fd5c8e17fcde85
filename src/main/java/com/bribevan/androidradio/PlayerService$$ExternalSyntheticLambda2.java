/*
 * Holds a MediaBrowserServiceCompat.Result as a Kotlin Function1 whose invoke passes that Result
 * and its argument, cast to List, to the static PlayerService._lambda$onLoadChildren$2.
 */
package com.bribevan.androidradio;

import androidx.media.MediaBrowserServiceCompat;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PlayerService$$ExternalSyntheticLambda2 implements Function1 {
    public final MediaBrowserServiceCompat.Result f$0;

    public PlayerService$$ExternalSyntheticLambda2(MediaBrowserServiceCompat.Result result) {
        this.f$0 = result;
    }

    /**
     * A non-List argument throws ClassCastException here; null passes the cast and reaches the
     * method as null.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return PlayerService._lambda$onLoadChildren$2(this.f$0, (List) obj);
    }
}
