/*
 * Works out which onboarding page to show by checking runtime permissions, premium status and the
 * flow type in a fixed order, and skipping any page already marked completed. pageState holds the
 * current page. Each mark call records that page's class and recomputes the page. Permission pages
 * carry callbacks bound to these mark methods, so the UI reports an outcome without knowing the
 * order. A denial is written to permissionsStorage before the step advances. Completion lives only
 * in memory, so a new instance evaluates again from the start.
 */
package com.bribevan.androidradio.onboarding

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import com.bribevan.domain.repository.GlobalPreferencesRepository
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class OnBoardingActivityViewModel(
    private val app: Application,
    private val pref: GlobalPreferencesRepository,
    private val permissionsStorage: PermissionsStorage,
    private val type: OnboardingFlowType,
) : ViewModel() {

    /**
     * Keyed by class rather than instance, so a page counts as done whichever instance was shown.
     */
    private val completed = mutableSetOf<KClass<out OnboardingPage>>()
    /**
     * Property initializers run in declaration order, so completed must stay above this line.
     * Otherwise getNextOnBoarding would read it before it is set.
     */
    private val _pageState = MutableStateFlow(getNextOnBoarding())

    val pageState: StateFlow<OnboardingPage> = _pageState

    private fun goToNextPage() {
        _pageState.value = getNextOnBoarding()
    }

    private fun markPushNotificationsCompleted() {
        completed.add(OnboardingPage.PushNotifications::class)
        goToNextPage()
    }

    private fun markLocationPermissionCompleted() {
        completed.add(OnboardingPage.LocationPermissions::class)
        goToNextPage()
    }

    /**
     * Public because the activity calls it after a successful paywall result or a skip.
     */
    fun markSubscriptionPremiumCompleted() {
        completed.add(OnboardingPage.SubscribePremium::class)
        goToNextPage()
    }

    fun markFollowArtistsCompleted() {
        completed.add(OnboardingPage.RecommendedArtists::class)
        goToNextPage()
    }

    /**
     * Checks run in this order: notifications, location, premium, recommended artists, then
     * finished. For example, an existing user on API 33 who has both permissions and premium goes
     * straight to FinishedOnboarding.
     */
    private fun getNextOnBoarding(): OnboardingPage {
        // POST_NOTIFICATIONS is a runtime permission only from TIRAMISU (API 33), so on older
        // devices this page is never offered.
        if (SDK_INT >= TIRAMISU && !hasGrantedNotificationsPermission() && !completed.contains(
                OnboardingPage.PushNotifications::class
            )
        ) {
            // haveRequestedBefore is read once, when the page is built, so it reflects storage at
            // that moment.
            return OnboardingPage.PushNotifications(
                haveRequestedBefore = permissionsStorage.haveRequestedPushNotificationsPermissionBefore,
                onSkip = ::markPushNotificationsCompleted,
                onGranted = ::markPushNotificationsCompleted,
                onDenied = {
                    permissionsStorage.userDeniedPushNotificationsPermission()
                    markPushNotificationsCompleted()
                }
            )
        }

        if (!hasGrantedLocationsPermission()
            && !completed.contains(OnboardingPage.LocationPermissions::class)
        ) {
            return OnboardingPage.LocationPermissions(
                haveRequestedBefore = permissionsStorage.haveRequestedLocationPermissionBefore,
                onSkip = ::markLocationPermissionCompleted,
                onGranted = ::markLocationPermissionCompleted,
                onDenied = {
                    permissionsStorage.userDeniedLocationPermission()
                    markLocationPermissionCompleted()
                }
            )
        }

        // Reads the current premium value once and does not observe it. A later change takes
        // effect only on the next recompute.
        if (!pref.hasRJPremium.value &&
            !completed.contains(OnboardingPage.SubscribePremium::class)
        ) {
            return OnboardingPage.SubscribePremium
        }

        // Only new sign-ups get the artist picker.
        if (
            type == OnboardingFlowType.NewSignUp &&
            !completed.contains(OnboardingPage.RecommendedArtists::class)
        ) {
            return OnboardingPage.RecommendedArtists
        }

        return OnboardingPage.FinishedOnboarding
    }

    private fun hasGrantedNotificationsPermission(): Boolean {
        return isPermissionGranted(POST_NOTIFICATIONS)

    }

    /**
     * Either precision counts as granted.
     */
    private fun hasGrantedLocationsPermission(): Boolean {
        return isPermissionGranted(ACCESS_FINE_LOCATION) || isPermissionGranted(ACCESS_COARSE_LOCATION)
    }

    private fun isPermissionGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            app.applicationContext,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }
}
