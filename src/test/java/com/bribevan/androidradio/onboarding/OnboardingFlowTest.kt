/*
 * Steps the onboarding view model's page state by hand, with a plain Application and a preference
 * manager built directly rather than through Koin. For a new sign-up the pages run push
 * notifications, location, premium, recommended artists, then finished. An existing user skips the
 * artists page. The permission pages are read by casting the current page, which throws if a
 * different page is current.
 */
package com.bribevan.androidradio.onboarding

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The onboarding pages after sign-up: permissions, the premium offer, then artists to follow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingFlowTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The Dispatchers.Unconfined scope starts the preference manager's coroutines straight away on
     * the calling thread.
     */
    private val pref = PreferenceSettingsManager(app, CoroutineScope(Dispatchers.Unconfined), Json)
    /**
     * The same storage object is handed to the view model and read back by the assertions.
     */
    private val storage = PermissionsStorage.getInstance(app)

    @Test
    fun newSignUpWalksEveryPageAndRemembersADeniedPermission() {
        // A NewSignUp flow starts on the push notifications page.
        val viewModel = OnBoardingActivityViewModel(app, pref, storage, OnboardingFlowType.NewSignUp)

        val push = viewModel.pageState.value as OnboardingPage.PushNotifications
        // Denying push notifications moves the flow on and records that the permission was asked.
        push.onDenied()
        // The storage must remember the request even though it was denied.
        assertTrue(storage.haveRequestedPushNotificationsPermissionBefore)
        (viewModel.pageState.value as OnboardingPage.LocationPermissions).onSkip()
        // After location is skipped, the premium offer is the next page.
        assertEquals(OnboardingPage.SubscribePremium, viewModel.pageState.value)
        viewModel.markSubscriptionPremiumCompleted()
        // Completing premium leads to recommended artists only in the new sign-up flow.
        assertEquals(OnboardingPage.RecommendedArtists, viewModel.pageState.value)
        viewModel.markFollowArtistsCompleted()
        // Completing the artist follow ends onboarding.
        assertEquals(OnboardingPage.FinishedOnboarding, viewModel.pageState.value)
    }

    @Test
    fun existingUserIsNotAskedToFollowArtists() {
        // The existing-user flow also opens on the push notifications page.
        val viewModel = OnBoardingActivityViewModel(app, pref, storage, OnboardingFlowType.ExistingUser)
        (viewModel.pageState.value as OnboardingPage.PushNotifications).onGranted()
        (viewModel.pageState.value as OnboardingPage.LocationPermissions).onGranted()
        // For an existing user, completing premium is the last step.
        viewModel.markSubscriptionPremiumCompleted()
        // The flow goes straight to finished, with no recommended artists page in between.
        assertEquals(OnboardingPage.FinishedOnboarding, viewModel.pageState.value)
    }
}
