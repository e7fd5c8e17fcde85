/*
 * Runs the configuration refresh against a local server with no user logged in, then polls the
 * settings until the refresh's results show up.
 */
package com.bribevan.androidradio.injection

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.model.HomePremiumButtonConfig
import com.bribevan.domain.usecase.RefreshConfigs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The refresh that RJApplication starts: the server's app configuration lands in the settings. */
@RunWith(RobolectricTestRunner::class)
class StartConfigTest {
    /**
     * No login here, so the server handles the refresh as it would for a logged-out user.
     */
    private val server = startAppServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun refreshConfigsStoresTheServersAppConfig() {
        val pref = GlobalContext.get().get<PreferenceSettingsManager>()
        // The refresh runs in the background, so the test waits until the button text is filled
        // before checking the settings.
        GlobalContext.get().get<RefreshConfigs>().invoke()
        idleUntil { pref.homePremiumButton.buttonText != null }
        assertEquals("Go Premium", pref.homePremiumButton.buttonText)
        assertTrue(pref.hasTv)
        // The home premium button's action comes from the same configuration.
        assertEquals(HomePremiumButtonConfig.Action.LaunchPaywall, pref.homePremiumButton.action)
        // Logged out, the server's subscription check refuses: premium stays off.
        assertFalse(pref.hasRJPremium.value)
    }
}
