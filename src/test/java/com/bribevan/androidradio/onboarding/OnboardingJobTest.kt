package com.bribevan.androidradio.onboarding

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.core.network.NetworkResult
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** The onboarding a new sign-up walks, as the launcher starts it, to the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class OnboardingJobTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer().also { logIn(it) }

    init {
        // PermissionsStorage keeps one instance per process: drop one an earlier test's app made (a new process has none).
        ReflectionHelpers.setStaticField(PermissionsStorage::class.java, "instance", null)
    }

    @After
    fun tearDown() = server.stop()

    /** Lets the page slide and the screen's delays run (the host's clock moves only when told). */
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil { true }
    }

    @Test
    fun aNewSignUpPassesThePermissionsAndPremiumThenFollowsThreeArtists() {
        // The launcher starts it from its own activity: here the intent it builds is taken as it is started.
        lateinit var started: Intent
        OnboardingActivity.launch(object : ContextWrapper(app) {
            override fun startActivity(intent: Intent) {
                started = intent
            }
        }, OnboardingFlowType.NewSignUp)
        val artists = listOf("Sara Vale", "Omid Rahn", "Lila Noor")
        ActivityScenario.launch<OnboardingActivity>(started).use { scenario ->
            scenario.onActivity { onboarding ->
                repeat(3) {
                    idleUntil { settle(); app.getString(R.string.not_now) in onboarding.visibleTexts() }
                    clickText(app.getString(R.string.not_now))
                    settle()
                }
                idleUntil { onboarding.visibleTexts().containsAll(artists) }
                artists.forEach { clickText(it) }
                idleUntil { app.getString(R.string.done) in onboarding.visibleTexts() }
                clickText(app.getString(R.string.done))
                idleUntil { settle(); shadowOf(app).peekNextStartedActivity() != null }
            }
        }
        assertEquals(MainLauncherActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        val followed = runBlocking { GlobalContext.get().get<BribeVanAPI>().getFollowedArtists() } as NetworkResult.Success
        assertEquals(artists.toSet(), followed.data.map { it.name }.toSet())
    }
}
