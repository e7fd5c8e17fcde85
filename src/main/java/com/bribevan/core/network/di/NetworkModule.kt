package com.bribevan.core.network.di

import com.bribevan.core.network.NetworkBouncer
import com.bribevan.core.network.internal.RealNetworkBouncer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module

/**
 * Koin module that exposes a [NetworkBouncer] singleton backed by [RealNetworkBouncer].
 *
 * @param ioDispatcher The [CoroutineDispatcher] on which the caller's block is executed.
 *   Defaults to [Dispatchers.IO].
 */
fun networkModule(ioDispatcher: CoroutineDispatcher = Dispatchers.IO) = module {
    // Single instance: every caller shares one bouncer, so all blocks run on the ioDispatcher
    // given when this module was built.
    single<NetworkBouncer> { RealNetworkBouncer(ioDispatcher = ioDispatcher) }
}
