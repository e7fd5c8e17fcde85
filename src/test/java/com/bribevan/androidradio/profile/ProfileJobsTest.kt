package com.bribevan.androidradio.profile

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.profile.ui.viewmodel.DeactivateAccountConfirmed
import com.bribevan.androidradio.profile.ui.viewmodel.DeactivationSuccess
import com.bribevan.androidradio.profile.ui.viewmodel.EditProfileViewModel
import com.bribevan.androidradio.profile.ui.viewmodel.LoadUserInfo
import com.bribevan.androidradio.profile.ui.viewmodel.ProfileSaved
import com.bribevan.androidradio.profile.ui.viewmodel.SaveClicked
import com.bribevan.androidradio.profile.ui.viewmodel.ShowSnackbar
import com.bribevan.androidradio.profile.ui.viewmodel.UpdateName
import com.bribevan.androidradio.profile.ui.viewmodel.UpdateUserName
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileIntent
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileUiState
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileViewModel
import com.bribevan.androidradio.profile.usersmediaitems.UsersMediaItemsUiState
import com.bribevan.androidradio.profile.usersmediaitems.UsersMediaItemsViewModel
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.RequestLoginCode
import com.bribevan.domain.usecase.VerifyLoginCode
import com.bribevan.domain.usecase.VerifyCodeResult
import com.bribevan.stubs.StubServer
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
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

/** The profile pages and the edit-profile form, through the view models they get from Koin. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    private val server = StubServer().also { it.start(0) }
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val koin get() = GlobalContext.get()
    private lateinit var pref: PreferenceSettingsManager

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        pref = koin.get()
        pref.baseUrl = server.baseUrl()
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        server.stop()
    }

    /** Creates an account, and signs in as it through the emailed code when [signIn] is set. */
    private fun account(name: String, signIn: Boolean = false) = runBlocking {
        val email = "$name@example.com"
        koin.get<UserAccountRepository>().signup(name, email, "secret1", name, false, LocalDate.of(1990, 1, 1), 1)
        if (signIn) {
            koin.get<RequestLoginCode>()(email)
            assertEquals(VerifyCodeResult.Success, koin.get<VerifyLoginCode>()(email, server.lastLoginCode(email)))
            pref.username = name
        }
    }

    @Test
    fun followAnotherUserAndSeeTheFollowerInTheirList() = runBlocking {
        account("bobby")
        account("alice", signIn = true)
        val profile = koin.get<UserProfileViewModel> { parametersOf("bobby") }
        val loaded = withTimeout(10_000) { profile.uiState.first { it is UserProfileUiState.Success } } as UserProfileUiState.Success
        assertEquals("bobby", loaded.content.username)
        assertFalse(loaded.content.isMyProfile)
        assertFalse(loaded.content.following)

        profile.onIntent(UserProfileIntent.FollowClicked)
        val followed = withTimeout(10_000) {
            profile.uiState.first { (it as UserProfileUiState.Success).content.followersCount == "1" }
        } as UserProfileUiState.Success
        assertTrue(followed.content.following)

        val handle = SavedStateHandle(
            mapOf(
                "UsersMediaItemsFragment.USER_NAME_KEY" to "bobby",
                "UsersMediaItemsFragment.MEDIA_TYPE_KEY" to UsersMediaItemsViewModel.Type.FOLLOWERS,
            ),
        )
        val followers = koin.get<UsersMediaItemsViewModel> { parametersOf(handle) }
        val list = withTimeout(10_000) { followers.uiState.first { it is UsersMediaItemsUiState.Success } } as UsersMediaItemsUiState.Success
        assertEquals(listOf("alice"), list.content.items.map { (it as UserTileItem).username })
    }

    @Test
    fun editProfileSavesTheNewNameThenDeactivates() = runBlocking {
        account("carol", signIn = true)
        val viewModel = koin.get<EditProfileViewModel>()
        viewModel.handleAction(LoadUserInfo)
        withTimeout(10_000) { viewModel.state.first { !it.showLoading && it.form.userName == "carol" } }

        viewModel.handleAction(UpdateName(""))
        viewModel.handleAction(SaveClicked)
        assertTrue(withTimeout(10_000) { viewModel.uiEvents.first() } is ShowSnackbar)

        viewModel.handleAction(UpdateName("Carol King"))
        viewModel.handleAction(UpdateUserName("carolk"))
        viewModel.handleAction(SaveClicked)
        assertEquals(ProfileSaved, withTimeout(10_000) { viewModel.uiEvents.first() })
        val saved = koin.get<UserAccountRepository>().getUserProfile()!!
        assertEquals("Carol King", saved.name)
        assertEquals("carolk", saved.username)

        viewModel.handleAction(DeactivateAccountConfirmed)
        assertEquals(DeactivationSuccess, withTimeout(10_000) { viewModel.uiEvents.first { it == DeactivationSuccess } })
        assertFalse(pref.isLoggedIn)
    }
}
