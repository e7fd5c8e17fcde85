package com.bribevan.androidradio.dagger

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.LoginRequestBody
import com.bribevan.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The app's API client as RJApplication's Koin graph builds it, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class NetworkClientTest {
    private val server = StubServer()

    @Before
    fun startServer() {
        server.start(0)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun requestsGoToTheBaseUrlSettingAndCarryTheStoredSession() = runBlocking {
        val koin = GlobalContext.get()
        // Built before the setting changes: the host interceptor still follows the setting.
        val api = koin.get<BribeVanAPI>()
        val pref = koin.get<PreferenceSettingsManager>()
        pref.baseUrl = server.baseUrl()

        val signup = api.signup(
            mapOf("email" to "net@test.example", "username" to "nettest", "password" to "secret1", "profile_name" to "Net"),
        )
        assertTrue(signup is NetworkResult.Success && signup.data.success)
        val login = api.login(LoginRequestBody("net@test.example", "secret1", pref.deviceId))
        val token = (login as NetworkResult.Success).data.deviceToken!!

        // Without a stored session the server refuses; with it the same call succeeds.
        val refused = api.getUserProfile()
        assertEquals(401, ((refused as NetworkResult.Failure.HttpError).cause.code))
        pref.updateAccountInfo("net@test.example", login.data.userId, token)
        assertTrue(api.getUserProfile() is NetworkResult.Success)
    }
}
