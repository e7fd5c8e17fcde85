/*
 * Checks the badges part of a user's media items against a stub server: which artists show, in
 * what order, and who may share them. Each test signs up and logs in through the stub's emailed
 * code, then sends plays through the API. badgesOf builds a fresh view model for the named user
 * and waits for its first Success state. Main is swapped for the Unconfined test dispatcher before
 * each test and reset afterwards.
 */
package com.bribevan.androidradio.profile

import androidx.lifecycle.SavedStateHandle
import com.bribevan.androidradio.profile.usersmediaitems.UsersMediaItemsContent
import com.bribevan.androidradio.profile.usersmediaitems.UsersMediaItemsUiState
import com.bribevan.androidradio.profile.usersmediaitems.UsersMediaItemsViewModel
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.resetTestMain
import com.bribevan.androidradio.testing.setTestMain
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.UserPlay
import com.bribevan.data.service.model.UserPlays
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.RequestLoginCode
import com.bribevan.domain.usecase.VerifyCodeResult
import com.bribevan.domain.usecase.VerifyLoginCode
import com.bribevan.stubs.StubServer
import java.time.LocalDate
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** A profile's badges: one per artist the user has played, most played first, shareable only on one's own profile. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ProfileBadgesJobTest {
    /**
     * Port 0 lets the system choose a free port; baseUrl is read only after the server has
     * started.
     */
    private val server = StubServer().also { it.start(0) }
    private val koin get() = GlobalContext.get()
    /**
     * Filled in setUp from Koin and reused by logIn to store the user name.
     */
    private lateinit var pref: PreferenceSettingsManager

    @Before
    fun setUp() {
        // Main is replaced before any view model is created in the test.
        setTestMain(UnconfinedTestDispatcher())
        pref = koin.get()
        // The app's preferences point at the stub before any request is made.
        pref.baseUrl = server.baseUrl()
    }

    @After
    fun tearDown() {
        resetTestMain()
        server.stop()
    }

    /**
     * Builds the view model from a SavedStateHandle holding the user name and the BADGES type,
     * then returns the badges content.
     */
    private fun badgesOf(userName: String): UsersMediaItemsContent.Badges = runBlocking {
        val handle = SavedStateHandle(
            mapOf(
                "UsersMediaItemsFragment.USER_NAME_KEY" to userName,
                "UsersMediaItemsFragment.MEDIA_TYPE_KEY" to UsersMediaItemsViewModel.Type.BADGES,
            ),
        )
        // The handle reaches the view model through parametersOf, so each call makes a new view
        // model with its own state.
        val viewModel = koin.get<UsersMediaItemsViewModel> { parametersOf(handle) }
        // Waits up to 10 seconds for the first Success state; the casts throw if the content is
        // not badges.
        val state = withTimeout(10_000) { viewModel.uiState.first { it is UsersMediaItemsUiState.Success } }
        (state as UsersMediaItemsUiState.Success).content as UsersMediaItemsContent.Badges
    }

    /** Signs up [name] and logs in as them through the emailed code. */
    private fun logIn(name: String) = runBlocking {
        val email = "$name@example.com"
        // Sign-up uses a fixed password and birth date; the name serves as both the display name
        // and the user name.
        koin.get<UserAccountRepository>().signup(name, email, "secret1", name, false, LocalDate.of(1990, 1, 1), 1)
        // Requesting a code makes the stub record it for this email.
        koin.get<RequestLoginCode>()(email)
        // The code the stub recorded is sent back; verification must report Success.
        assertEquals(VerifyCodeResult.Success, koin.get<VerifyLoginCode>()(email, server.lastLoginCode(email)))
        // The name is stored only after verification succeeds.
        pref.username = name
    }

    @Test
    fun playedArtistsShowAsBadgesOnlyTheOwnerCanShare() = runBlocking {
        logIn("dana")
        // Two plays of Lila Noor, one of Omid Rahn.
        koin.get<BribeVanAPI>().sendUserPlays(UserPlays(listOf(UserPlay("1006", "mp3"), UserPlay("1007", "mp3"), UserPlay("1004", "mp3"))))

        // Dana views her own badges.
        val own = badgesOf("dana").items
        // Lila Noor, played twice, comes before Omid Rahn, played once.
        assertEquals(listOf("Lila Noor", "Omid Rahn"), own.map { it.name })
        // Every badge on the owner's own profile can be shared.
        assertTrue(own.all { it.shareEnabled })

        // Logging in as erin changes the stored user name, so dana's profile is no longer the
        // viewer's own.
        logIn("erin")
        // Viewed by someone else, no badge on dana's profile can be shared.
        assertFalse(badgesOf("dana").items.any { it.shareEnabled })
    }
}
