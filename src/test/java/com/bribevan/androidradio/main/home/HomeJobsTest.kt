package com.bribevan.androidradio.main.home

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.fragments.MediaTabsFragment
import com.bribevan.androidradio.fragments.SimpleMediaListFragment
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.domain.usecase.RefreshConfigs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Browse home: the home tab of a logged-in user, with the server's sections. */
@RunWith(RobolectricTestRunner::class)
// Tall enough for home's sections down to Featured Playlists: the list lays out only the rows on screen.
@Config(qualifiers = "h1600dp")
class HomeJobsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    private fun launchHome(): ActivityScenario<MainLauncherActivity> =
        ActivityScenario.launch<MainLauncherActivity>(Intent(app, MainLauncherActivity::class.java).also { connectBrowsing() })
            .also { it.onActivity { main -> idleUntil { "New Music" in main.visibleTexts() } } }

    @Test
    fun seeAllOpensTheSectionsWholeList() {
        launchHome().use { scenario ->
            scenario.onActivity { main ->
                clickText(app.getString(R.string.see_all))
                // New Music's link names the songs: their tabs open over home, with the songs of the first tab.
                idleUntil { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is MediaTabsFragment }
                awaitTexts("Neon Signs")
                assertFalse("New Music" in main.visibleTexts())
                main.onBackPressedDispatcher.onBackPressed()

                // Featured Playlists' link ("playlists") opens the featured playlists' list.
                clickText("Featured Playlists")
                awaitTexts(app.getString(R.string.featured_playlists), "Chill Evening", "Rock Essentials") {
                    main.supportFragmentManager.findFragmentById(R.id.fragment_container) is SimpleMediaListFragment
                }
            }
        }
    }

    @Test
    fun thePremiumButtonOpensThePaywall() {
        // The bar's button takes its word from the server's app configuration, which the app's start also fetches.
        val pref = GlobalContext.get().get<PreferenceSettingsManager>()
        GlobalContext.get().get<RefreshConfigs>().invoke()
        idleUntil { pref.homePremiumButton.buttonText == "Go Premium" }
        launchHome().use { scenario ->
            scenario.onActivity { main ->
                clickText("Go Premium")
                idleUntil { shadowOf(app).peekNextStartedActivity() != null }
            }
        }
        assertEquals(PaywallActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
