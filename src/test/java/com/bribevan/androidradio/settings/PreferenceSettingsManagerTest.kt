/*
 * Checks that PreferenceSettingsManager keeps a session across instances: a new manager built on
 * the same context reads what an earlier one stored. clearAccountInfo ends the login and the
 * premium flag but keeps the base URL.
 */
package com.bribevan.androidradio.settings

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferenceSettingsManagerTest {
    /**
     * A new manager on each call. The Unconfined scope runs any launched work straight away on the
     * calling thread.
     */
    private fun manager() = PreferenceSettingsManager(
        ApplicationProvider.getApplicationContext(),
        CoroutineScope(Dispatchers.Unconfined),
        Json { ignoreUnknownKeys = true },
    )

    @Test
    fun sessionIsKeptUntilLogoutWhichLeavesDeviceSettings() {
        val pref = manager()
        assertFalse(pref.isLoggedIn)
        assertNull(pref.deviceToken)

        pref.baseUrl = "http://127.0.0.1:1234/"
        pref.updateAccountInfo("a@b.c", "7", "token-1")
        pref.setUsersSubscription("premium")
        // A second manager reads what the first one stored.
        val again = manager()
        assertTrue(again.isLoggedIn)
        assertEquals("token-1", again.deviceToken)
        assertTrue(again.hasRJPremium.value)

        again.clearAccountInfo()
        assertFalse(again.isLoggedIn)
        assertFalse(again.hasRJPremium.value)
        // A third, fresh manager still reads the base URL after logout.
        assertEquals("http://127.0.0.1:1234/", manager().baseUrl)
    }
}
