package com.bribevan.androidradio.injection

import androidx.lifecycle.SavedStateHandle
import com.bribevan.androidradio.media.library.GetPhotoAlbum
import com.bribevan.androidradio.media.library.GetPhotoAlbums
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.resetTestMain
import com.bribevan.androidradio.testing.setTestMain
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.IODispatcher
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.usecase.RecentlyPlayedUseCase
import com.bribevan.utils.kotlin.AppCoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.error.NoDefinitionFoundException
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** RJApplication starts Koin with the definitions that the start of the app injects. */
@RunWith(RobolectricTestRunner::class)
class StartKoinTest {
    private val unbacked = setOf(GetPhotoAlbum::class, GetPhotoAlbums::class, RecentlyPlayedUseCase::class)

    @Test
    fun startDefinitionsResolveAndSettingsAreOneInstance() {
        val koin = GlobalContext.get()
        val settings = koin.get<PreferenceSettingsManager>()
        assertSame(settings, koin.get<GlobalPreferencesRepository>())
        koin.get<Json>()
        koin.get<AppCoroutineScope>()
        koin.get<IODispatcher>()
    }

    /**
     * Every definition of the app's modules finds what it asks Koin for, given what a screen hands in (the saved
     * state, an id). The photo-album and recently-played use cases stand in the modules with no repository behind
     * them (no endpoint serves photo albums) and nothing in the build asks for them.
     */
    @OptIn(KoinInternalApi::class, ExperimentalCoroutinesApi::class)
    @Test
    fun everyDefinitionFindsWhatItInjects() {
        val server = startAppServer()
        // What a view model starts on the main thread waits: it would run without a screen's arguments.
        setTestMain(StandardTestDispatcher())
        try {
            val koin = GlobalContext.get()
            val root = koin.scopeRegistry.rootScope.scopeQualifier
            val missing = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
                .filter { it.scopeQualifier == root && it.primaryType !in unbacked }
                .mapNotNull { definition ->
                    val error = runCatching {
                        koin.get<Any>(definition.primaryType, definition.qualifier) { parametersOf(SavedStateHandle(), "1") }
                    }
                        .exceptionOrNull()
                    generateSequence(error) { it.cause }.firstOrNull { it is NoDefinitionFoundException }
                        ?.let { "$definition: ${it.message}" }
                }
            assertEquals(emptyList<String>(), missing)
        } finally {
            resetTestMain()
            server.stop()
        }
    }
}
