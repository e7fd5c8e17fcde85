/*
 * Captures a PlayerService$10 and a String action; invoke casts its one argument to Boolean and
 * passes the action and the flag to
 * _lambda$onCustomAction$2$com_bribevan_androidradio_PlayerService$10.
 */
package com.bribevan.androidradio;

import kotlin.jvm.functions.Function1;

public final class PlayerService$10$$ExternalSyntheticLambda1 implements Function1
{
    public final PlayerService$10 f$0;
    public final String f$1;

    public PlayerService$10$$ExternalSyntheticLambda1(final PlayerService$10 callback, final String action) {
        this.f$0 = callback;
        this.f$1 = action;
    }
    
    @Override
    public final Object invoke(final Object o) {
        return this.f$0._lambda$onCustomAction$2$com_bribevan_androidradio_PlayerService$10(this.f$1, (Boolean)o);
    }
}
