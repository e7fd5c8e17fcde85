/*
 * Runs ResumeSession against fakes for each server answer and for a missing token. Each test then
 * checks the result, what was stored, and whether local data was wiped. The resume helper builds
 * fresh preferences and login fakes on each call, while the store fakes are shared fields that
 * assertLocalDataCleared inspects afterwards. Real RefreshSubscriptionDetails and RefreshUser
 * instances run on an Unconfined scope, so their work starts during the call and shows up in the
 * subscriptions fake.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.Fake
import com.bribevan.domain.fake
import com.bribevan.domain.model.SessionResumeResult
import com.bribevan.domain.repository.AnalyticsRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.LoginRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.repository.SubscriptionsRepository
import com.bribevan.domain.repository.UserAccountRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Launch and session resume: what ResumeSession keeps, stores and clears on each answer. */
class ResumeSessionTest {

    /**
     * JUnit builds a new test instance for each test, so the calls these fakes record belong to
     * one test only.
     */
    private val playlists = fake<PlaylistRepository>()
    private val recentlyPlayed = fake<RecentlyPlayedLocalDataStore>()
    private val pins = fake<LibraryPinsRepository>()
    private val myMusic = fake<MyMusicLibraryRepository>()
    private val analytics = fake<AnalyticsRepository>()
    private val subscriptions = fake<SubscriptionsRepository>()

    /**
     * The defaults are a token not flagged as stored and a server that answers NetworkError, so
     * each test sets only what it varies.
     */
    private fun resume(
        token: String?,
        tokenFlaggedAsStored: Boolean = false,
        server: SessionResumeResult = SessionResumeResult.NetworkError,
    ): Triple<SessionResumeResult, Fake<GlobalPreferencesRepository>, Fake<LoginRepository>> {
        val pref = fake<GlobalPreferencesRepository>(
            "getDeviceToken" to { _ -> token },
            "getDeviceId" to { _ -> "device-1" },
            "isDeviceTokenStored" to { _ -> tokenFlaggedAsStored },
        )
        val login = fake<LoginRepository>("resumeSession" to { _ -> server })
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // runBlocking is needed because invoke suspends. The Unconfined scope starts the refresh
        // use cases' launched work in this same thread.
        val result = runBlocking {
            ResumeSession(
                login.instance,
                analytics.instance,
                pref.instance,
                playlists.instance,
                recentlyPlayed.instance,
                pins.instance,
                myMusic.instance,
                RefreshSubscriptionDetails(scope, pref.instance, subscriptions.instance),
                RefreshUser(scope, fake<UserAccountRepository>().instance, pref.instance),
            )()
        }
        return Triple(result, pref, login)
    }

    /**
     * Checks all five local stores together: the account in preferences, playlists, recently
     * played, pins and the My Music library. Either all of them are cleared or none is.
     */
    private fun assertLocalDataCleared(pref: Fake<GlobalPreferencesRepository>, cleared: Boolean) {
        assertEquals(cleared, "clearAccountInfo" in pref.calls)
        assertEquals(cleared, "clearDB" in playlists.calls)
        assertEquals(cleared, "deleteAll" in recentlyPlayed.calls)
        assertEquals(cleared, "clearLocalPins" in pins.calls)
        assertEquals(cleared, "deleteAll" in myMusic.calls)
    }

    @Test
    fun validTokenStoresTheSessionAndRefreshesTheAccount() {
        val (result, pref, login) = resume("token-1", server = SessionResumeResult.Success("42", "token-2"))

        assertEquals(SessionResumeResult.Success("42", "token-2"), result)
        // The device id and the stored token are the first two arguments sent to the server.
        assertEquals(listOf("device-1", "token-1"), login.args["resumeSession"]?.take(2))
        // The server's new token-2 replaces token-1, and a subscription refresh follows.
        assertEquals(listOf("42"), pref.args["setUserId"])
        assertEquals(listOf("token-2"), pref.args["updateDeviceToken"])
        assertTrue("getUsersSubscriptionDetails" in subscriptions.calls)
        assertLocalDataCleared(pref, cleared = false)
    }

    @Test
    fun refusedTokenClearsTheAccountAndEveryLocalStore() {
        val (result, pref, _) = resume("token-1", server = SessionResumeResult.Unauthenticated)

        assertEquals(SessionResumeResult.Unauthenticated, result)
        assertLocalDataCleared(pref, cleared = true)
        // A refused token also refreshes the analytics identity.
        assertTrue("refreshUserIdentity" in analytics.calls)
    }

    @Test
    fun networkErrorKeepsTheSessionForARetry() {
        // A network error leaves the session and every store in place for a retry.
        val (result, pref, _) = resume("token-1", server = SessionResumeResult.NetworkError)

        assertEquals(SessionResumeResult.NetworkError, result)
        assertLocalDataCleared(pref, cleared = false)
    }

    @Test
    fun unreadableStoredTokenIsReportedWithoutAskingTheServer() {
        // A null token with the stored flag set means a token exists but cannot be read. The
        // server is not asked and nothing is cleared.
        val (result, pref, login) = resume(token = null, tokenFlaggedAsStored = true)

        assertEquals(SessionResumeResult.StoredTokenUnavailable, result)
        assertFalse("resumeSession" in login.calls)
        assertLocalDataCleared(pref, cleared = false)
    }

    @Test
    fun noTokenMeansLoggedOutWithLocalDataCleared() {
        // With no token and no flag there is no session. The server is not asked, the result is
        // Unauthenticated, and local data is cleared as it is for a refused token.
        val (result, pref, login) = resume(token = null)

        assertEquals(SessionResumeResult.Unauthenticated, result)
        assertFalse("resumeSession" in login.calls)
        assertLocalDataCleared(pref, cleared = true)
    }
}
