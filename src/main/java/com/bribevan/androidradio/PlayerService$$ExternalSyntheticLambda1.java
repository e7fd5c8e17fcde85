/*
 * Wraps a PlayerService as a no-argument Kotlin Function0; each invoke calls the service's
 * _lambda$onCreate$1$com_bribevan_androidradio_PlayerService method and returns its result as an
 * Object.
 */
package com.bribevan.androidradio;

import kotlin.jvm.functions.Function0;

public final class PlayerService$$ExternalSyntheticLambda1 implements Function0 {
    public final PlayerService f$0;

    public PlayerService$$ExternalSyntheticLambda1(PlayerService service) {
        this.f$0 = service;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return this.f$0._lambda$onCreate$1$com_bribevan_androidradio_PlayerService();
    }
}
