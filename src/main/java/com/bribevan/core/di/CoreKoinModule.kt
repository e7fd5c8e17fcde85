package com.bribevan.core.di

import com.bribevan.core.network.di.networkModule
import com.bribevan.feature.playsession.di.playSessionModule
import kotlinx.serialization.json.Json
import org.koin.dsl.module

/**
 * The core part's definitions: the network bouncer, the play session and the Json they and the
 * media service read (lenient about fields a stored or served document adds).
 */
val coreKoinModule = module {
    includes(networkModule(), playSessionModule)
    single { Json { ignoreUnknownKeys = true } }
}
