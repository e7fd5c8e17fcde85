package com.bribevan.androidradio.ads

import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.makePremium
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.shownTexts
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.usecase.RefreshConfigs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * App-open ads: from the third launch on, a free user who comes back to the main screen sees an app-open ad (the
 * server's config turns them on); a premium user sees none.
 */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdJobTest {
    private val server = startAppServer().also { logIn(it) }
    private val koin get() = GlobalContext.get()
    private val pref get() = koin.get<PreferenceSettingsManager>()

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    /**
     * This start counted one launch; two earlier ones are stored. The server's config is fetched as the app's start
     * does, then the user opens the main screen, leaves it and comes back; [check] reads the screen after the return.
     */
    private fun leaveAndComeBackOnTheThirdLaunch(check: () -> Unit) {
        pref.appLaunchedCount += 2
        koin.get<RefreshConfigs>()()
        idleUntil { pref.showAppOpenAds }
        connectBrowsing()
        ActivityScenario.launch(MainLauncherActivity::class.java).use { main ->
            main.moveToState(Lifecycle.State.CREATED)
            main.moveToState(Lifecycle.State.RESUMED)
            check()
        }
    }

    @Test
    fun aFreeUserSeesAnAdOnComingBack() = leaveAndComeBackOnTheThirdLaunch {
        awaitTexts("Ad")
        assertNotEquals(0L, pref.appOpenAddLastShownTime)
    }

    @Test
    fun aPremiumUserSeesNoAd() {
        makePremium(server)
        leaveAndComeBackOnTheThirdLaunch {
            assertFalse("Ad" in shownTexts())
            assertEquals(0L, pref.appOpenAddLastShownTime)
        }
    }
}
