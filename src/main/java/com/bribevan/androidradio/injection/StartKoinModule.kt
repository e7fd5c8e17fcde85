package com.bribevan.androidradio.injection

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.utils.kotlin.AppCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * What the start of the app injects: the Json instance, the app-wide coroutine scope and the
 * settings. The dispatcher modules beside it give the dispatcher wrappers.
 */
val startKoinModule = module {
    // The server may send more keys than a model names.
    single { Json { ignoreUnknownKeys = true } }
    single { AppCoroutineScope() }
    single<CoroutineScope> { get<AppCoroutineScope>() }
    single { PreferenceSettingsManager(androidContext(), get(), get()) } bind GlobalPreferencesRepository::class
}
