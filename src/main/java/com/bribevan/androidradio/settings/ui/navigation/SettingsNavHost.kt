/*
 * Hosts the settings screens in one Compose navigation graph whose start page is the settings
 * list. On first entry, a one-shot effect pushes the requested subsection onto the back stack. The
 * settings view model's event stream is turned either into pushes on the same controller or into
 * launches outside the graph. Each subsection returns with popBackStack, so back always walks the
 * stack these pushes built. All four enter and exit animations come from the two private slide
 * helpers at the end, which share one duration.
 */
package com.bribevan.androidradio.settings.ui.navigation

import android.net.Uri
import android.widget.Toast
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.common.ChromeTabsUtil
import com.bribevan.androidradio.launchericon.ui.AppIconPickerScreen
import com.bribevan.androidradio.settings.contentquality.ui.ContentQualitySettingsScreen
import com.bribevan.androidradio.settings.equalizer.ui.EqualizerScreen
import com.bribevan.androidradio.settings.equalizer.ui.EqualizerViewModel
import com.bribevan.androidradio.settings.playback.ui.PlaybackSettingsScreen
import com.bribevan.androidradio.settings.ui.composables.ManageSubscriptionScreen
import com.bribevan.androidradio.settings.ui.composables.NotificationSettingsRoute
import com.bribevan.androidradio.settings.ui.composables.SettingsRoute
import com.bribevan.androidradio.settings.ui.view.SettingsDestination
import com.bribevan.androidradio.settings.ui.viewmodel.LaunchAppLauncherSelector
import com.bribevan.androidradio.settings.ui.viewmodel.LaunchAudioVideoSettings
import com.bribevan.androidradio.settings.ui.viewmodel.LaunchContentQualitySettings
import com.bribevan.androidradio.settings.ui.viewmodel.LaunchManageSubscription
import com.bribevan.androidradio.settings.ui.viewmodel.LaunchNotificationSettings
import com.bribevan.androidradio.settings.ui.viewmodel.LaunchPaywall
import com.bribevan.androidradio.settings.ui.viewmodel.LaunchPlaybackSettings
import com.bribevan.androidradio.settings.ui.viewmodel.LaunchUserProfile
import com.bribevan.androidradio.settings.ui.viewmodel.LoggedOut
import com.bribevan.androidradio.settings.ui.viewmodel.ManageSubscriptionViewModel
import com.bribevan.androidradio.settings.ui.viewmodel.NotificationSettingsViewModel
import com.bribevan.androidradio.settings.ui.viewmodel.OpenLink
import com.bribevan.androidradio.settings.ui.viewmodel.SettingsViewModel
import com.bribevan.androidradio.settings.ui.viewmodel.ShowSettingsMessage
import com.bribevan.androidradio.ui.model.UIState
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.domain.repository.GlobalPreferencesRepository
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Duration in milliseconds of every slide tween; enter and exit use the same value so the incoming
 * and outgoing pages move in step.
 */
private const val SLIDE_DURATION_MS = 300

/**
 * Drives the settings feature's internal navigation:
 *
 * - Opens on the list and owns the back stack for the subsection destinations
 *   (subscription, playback, equalizer, content quality, notifications, app icon).
 * - Handles the [SettingsViewModel]'s UI events; [LaunchUserProfile] and [LoggedOut]
 *   are delegated to the host via [onOpenProfile] / [onLoggedOut]. [onExit] is
 *   passed to the list screen.
 * - Passes the shared [GlobalPreferencesRepository] to the playback and
 *   content-quality screens as an explicit parameter.
 * - Applies the [initialDestination] (pre-seeding the back stack with the list plus
 *   a subsection) exactly once.
 */
@Composable
internal fun SettingsNavHost(
    settingsViewModel: SettingsViewModel,
    initialDestination: SettingsDestination,
    onExit: () -> Unit,
    onOpenProfile: () -> Unit,
    onLoggedOut: () -> Unit,
    modifier: Modifier = Modifier,
    globalPreferencesRepository: GlobalPreferencesRepository = koinInject(),
) {
    // The single controller for the whole graph; the initial-destination effect, the event handler
    // and every screen's back action all push and pop on it.
    val controller = rememberNavController()
    val context = LocalContext.current

    // This flag survives configuration changes and process recreation. When the effect below runs
    // again in a rebuilt composition, it returns early instead of pushing the subsection a second
    // time over the restored back stack.
    var initialDestinationApplied by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        if (initialDestinationApplied) return@LaunchedEffect
        initialDestinationApplied = true
        // Root pushes nothing because the list is already the start destination; every other case
        // leaves the list beneath the pushed page so back returns to it.
        when (initialDestination) {
            SettingsDestination.Root -> Unit
            SettingsDestination.ManageSubscription -> controller.navigate(SettingsNavDestination.ManageSubscription)
            SettingsDestination.Playback -> controller.navigate(SettingsNavDestination.Playback)
            // Playback is pushed before Equalizer, so the stack becomes List, Playback, Equalizer
            // and back from the equalizer lands on playback settings, the same stack a user builds
            // by tapping through to it.
            SettingsDestination.Equalizer -> {
                controller.navigate(SettingsNavDestination.Playback)
                controller.navigate(SettingsNavDestination.Equalizer)
            }
        }
    }

    // Each one-shot event maps to exactly one action: a toast, a custom tab, the paywall activity,
    // a host callback, or a push onto this graph.
    ConsumeSideEffects(settingsViewModel.uiEvents, { effect ->
        when (effect) {
            is ShowSettingsMessage -> Toast.makeText(context, effect.messageResId, Toast.LENGTH_LONG).show()
            is OpenLink -> ChromeTabsUtil.launchUri(context, Uri.parse(effect.url))
            is LaunchPaywall -> PaywallActivity.launchPaywallActivity(context, effect.source)
            LaunchUserProfile -> onOpenProfile()
            LaunchManageSubscription -> controller.navigate(SettingsNavDestination.ManageSubscription)
            LaunchPlaybackSettings -> controller.navigate(SettingsNavDestination.Playback)
            LaunchContentQualitySettings -> controller.navigate(SettingsNavDestination.ContentQuality)
            LaunchNotificationSettings -> controller.navigate(SettingsNavDestination.Notifications)
            LaunchAppLauncherSelector -> controller.navigate(SettingsNavDestination.AppIcon)
            LoggedOut -> onLoggedOut()
            // Routes to the same content-quality page as LaunchContentQualitySettings, so both
            // events open one destination.
            LaunchAudioVideoSettings -> controller.navigate(SettingsNavDestination.ContentQuality)
        }
    })

    // Start slides the new page in and the old page out toward the start edge, and the pop
    // transitions use End to reverse that motion; in a left-to-right layout, going forward moves
    // leftward and going back moves rightward.
    NavHost(
        navController = controller,
        startDestination = SettingsNavDestination.List,
        modifier = modifier,
        // Forward / back between settings pages: slide horizontally.
        enterTransition = { slideIn(AnimatedContentTransitionScope.SlideDirection.Start) },
        exitTransition = { slideOut(AnimatedContentTransitionScope.SlideDirection.Start) },
        popEnterTransition = { slideIn(AnimatedContentTransitionScope.SlideDirection.End) },
        popExitTransition = { slideOut(AnimatedContentTransitionScope.SlideDirection.End) },
    ) {
        // The list is the start destination, so its up action calls onExit rather than popping,
        // which would leave the graph with nothing to show.
        composable<SettingsNavDestination.List> {
            SettingsRoute(
                viewModel = settingsViewModel,
                onUpClicked = onExit,
                modifier = Modifier.fillMaxSize(),
            )
        }
        composable<SettingsNavDestination.ManageSubscription> {
            // Resolved inside the destination, so the view model is scoped to this back stack
            // entry and is cleared when the page is popped.
            val manageSubscriptionViewModel = koinViewModel<ManageSubscriptionViewModel>()
            // Starts at UIState.Loading so the screen has a state before the first emission, and
            // collects only while the lifecycle is at least started.
            val details by manageSubscriptionViewModel.details.collectAsStateWithLifecycle(UIState.Loading)
            ManageSubscriptionScreen(
                uiState = details,
                ctaOnClick = { link -> ChromeTabsUtil.launchLink(context, link) },
                onBackPressed = { controller.popBackStack() },
            )
        }
        // Playback and content quality receive the injected preferences repository directly
        // instead of a view model.
        composable<SettingsNavDestination.Playback> {
            PlaybackSettingsScreen(
                modifier = Modifier.fillMaxSize(),
                onBackPressed = { controller.popBackStack() },
                onEqualizerClick = { controller.navigate(SettingsNavDestination.Equalizer) },
                pref = globalPreferencesRepository,
            )
        }
        composable<SettingsNavDestination.Equalizer> {
            // Scoped to this entry like the subscription page; the screen gets the collected state
            // and forwards each preset and band gesture back to the view model through bound
            // method references.
            val equalizerViewModel = koinViewModel<EqualizerViewModel>()
            val state by equalizerViewModel.state.collectAsStateWithLifecycle()
            EqualizerScreen(
                state = state,
                onPresetSelected = equalizerViewModel::onPresetSelected,
                onBandGainDragged = equalizerViewModel::onBandGainDragged,
                onBandGainDragEnded = equalizerViewModel::onBandGainDragEnded,
                onBandGainDragCancelled = equalizerViewModel::onBandGainDragCancelled,
                onBandGainStepped = equalizerViewModel::onBandGainStepped,
                onBackPressed = { controller.popBackStack() },
                modifier = Modifier.fillMaxSize(),
            )
        }
        composable<SettingsNavDestination.ContentQuality> {
            // The paywall is opened here directly with the fixed AudioVideoQuality source, not
            // through a LaunchPaywall event from the settings view model.
            ContentQualitySettingsScreen(
                modifier = Modifier.fillMaxSize(),
                launchPaywall = {
                    PaywallActivity.launchPaywallActivity(context, PaywallSource.AudioVideoQuality)
                },
                onBackPressed = { controller.popBackStack() },
                pref = globalPreferencesRepository,
            )
        }
        composable<SettingsNavDestination.Notifications> {
            // Created per entry as well, but the route receives the whole view model rather than
            // state collected here.
            val notificationSettingsViewModel = koinViewModel<NotificationSettingsViewModel>()
            NotificationSettingsRoute(
                viewModel = notificationSettingsViewModel,
                onUpClicked = { controller.popBackStack() },
                modifier = Modifier.fillMaxSize(),
            )
        }
        composable<SettingsNavDestination.AppIcon> {
            // Only the back action is wired to the controller; no view model or repository is
            // passed from this graph.
            AppIconPickerScreen(
                modifier = Modifier.fillMaxSize(),
                onBackPressed = { controller.popBackStack() },
            )
        }
    }
}

// Slide a settings page horizontally on forward / back.
private fun AnimatedContentTransitionScope<NavBackStackEntry>.slideIn(
    towards: AnimatedContentTransitionScope.SlideDirection,
): EnterTransition = slideIntoContainer(towards, tween(SLIDE_DURATION_MS))

/**
 * Counterpart of slideIn: moves the outgoing page out of the container toward the given edge over
 * the same SLIDE_DURATION_MS tween.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.slideOut(
    towards: AnimatedContentTransitionScope.SlideDirection,
): ExitTransition = slideOutOfContainer(towards, tween(SLIDE_DURATION_MS))
