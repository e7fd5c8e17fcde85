package com.bribevan.androidradio.injection

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.domain.IODispatcher
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.utils.kotlin.AppCoroutineScope
import kotlinx.serialization.json.Json
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** RJApplication starts Koin with the definitions that the start of the app injects. */
@RunWith(RobolectricTestRunner::class)
class StartKoinTest {
    @Test
    fun startDefinitionsResolveAndSettingsAreOneInstance() {
        val koin = GlobalContext.get()
        val settings = koin.get<PreferenceSettingsManager>()
        assertSame(settings, koin.get<GlobalPreferencesRepository>())
        koin.get<Json>()
        koin.get<AppCoroutineScope>()
        koin.get<IODispatcher>()
    }
}
