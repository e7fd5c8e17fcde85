/*
 * Implements PlayerService.Callback for a captured PlayerService$2: onReady calls its no-argument
 * _lambda$onMetadataUpdated$0$com_bribevan_androidradio_PlayerService$2 method.
 */
package com.bribevan.androidradio;

public final class PlayerService$2$$ExternalSyntheticLambda0 implements PlayerService.Callback
{
    public final PlayerService$2 f$0;

    public PlayerService$2$$ExternalSyntheticLambda0(final PlayerService$2 listener) {
        this.f$0 = listener;
    }
    
    @Override
    public final void onReady() {
        this.f$0._lambda$onMetadataUpdated$0$com_bribevan_androidradio_PlayerService$2();
    }
}
