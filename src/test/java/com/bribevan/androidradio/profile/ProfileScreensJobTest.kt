package com.bribevan.androidradio.profile

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.main.MainLauncherActivity
import org.junit.Rule
import com.bribevan.androidradio.R
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.awaitUntil
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.RequestLoginCode
import com.bribevan.domain.usecase.VerifyCodeResult
import com.bribevan.domain.usecase.VerifyLoginCode
import com.bribevan.stubs.StubServer
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Job 29: another user's profile page opened through the main screen's routing; follow them and see the follower. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: StubServer
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        server = startAppServer()
    }

    @After
    fun tearDown() = server.stop()

    private fun account(name: String) = runBlocking {
        val email = "$name@example.com"
        koin.get<UserAccountRepository>().signup(name, email, "secret1", name, false, LocalDate.of(1990, 1, 1), 1)
        koin.get<RequestLoginCode>()(email)
        assertEquals(VerifyCodeResult.Success, koin.get<VerifyLoginCode>()(email, server.lastLoginCode(email)))
        koin.get<PreferenceSettingsManager>().username = name
    }

    @Test
    fun anotherUsersProfileFromTheMainScreenFollowThemAndSeeTheFollower() {
        account("bobby")
        runBlocking { koin.get<PlaylistRepository>().createEmptyPlaylist("Road Trip") }
        account("alice")

        val intent = Intent(app, MainLauncherActivity::class.java).setAction(MainLauncherActivity.ACTION_GO_TO_PAGE)
            .putExtra(MainLauncherActivity.EXTRA_MEDIA_ID, "__PROFILE_ID__/bobby")
        connectBrowsing()
        ActivityScenario.launch<MainLauncherActivity>(intent).use {
            awaitTexts("Road Trip", 1)
            awaitTexts("bobby", 1)
            compose.onNodeWithText(app.getString(R.string.follow)).performClick()
            // The button now reads Following, beside the Following count.
            awaitTexts(app.getString(R.string.following), 2)

            compose.onNodeWithText(app.getString(R.string.followers)).performClick()
            awaitTexts("alice", 1)
        }
    }

    /** Waits until at least [count] nodes show [text]. */
    private fun awaitTexts(text: String, count: Int) =
        compose.awaitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().size >= count }
}
