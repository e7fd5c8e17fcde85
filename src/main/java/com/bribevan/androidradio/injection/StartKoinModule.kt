package com.bribevan.androidradio.injection

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.data.repository.AppConfigRepositoryImpl
import com.bribevan.data.repository.CtaRepositoryImpl
import com.bribevan.data.repository.ServerConfigRepositoryImpl
import com.bribevan.domain.repository.AppConfigRepository
import com.bribevan.domain.repository.CtaRepository
import com.bribevan.domain.repository.ServerConfigRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.utils.kotlin.AppCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * What the start of the app injects: the Json instance, the app-wide coroutine scope, the
 * settings and the configurations that RefreshConfigs fetches. The dispatcher modules beside it
 * give the dispatcher wrappers.
 */
val startKoinModule = module {
    // The server may send more keys than a model names.
    single { Json { ignoreUnknownKeys = true } }
    single { AppCoroutineScope() }
    single<CoroutineScope> { get<AppCoroutineScope>() }
    single { PreferenceSettingsManager(androidContext(), get(), get()) } bind GlobalPreferencesRepository::class
    single<AppConfigRepository> { AppConfigRepositoryImpl(get()) }
    single<ServerConfigRepository> { ServerConfigRepositoryImpl(get()) }
    single<CtaRepository> { CtaRepositoryImpl(get()) }
}
