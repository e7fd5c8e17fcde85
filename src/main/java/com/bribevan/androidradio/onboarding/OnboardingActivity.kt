/*
 * Hosts the onboarding flow. The flow type comes from saved state or from the launch intent and is
 * passed to the view model, and the activity renders whatever page the view model's pageState
 * holds, sliding between pages. Page callbacks feed back into the view model. The premium page
 * goes through a paywall activity for a result, and the artists page advances when its own view
 * model emits Saved. On reaching FinishedOnboarding, or when no flow type is found, it starts
 * MainLauncherActivity and finishes. type must be set before viewModel is first read.
 */
package com.bribevan.androidradio.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.core.os.bundleOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.mymusic.view.RecommendedArtistsScreen
import com.bribevan.androidradio.mymusic.viewmodel.RecommendedArtistsSideEffect
import com.bribevan.androidradio.mymusic.viewmodel.RecommendedArtistsViewModel
import com.bribevan.androidradio.mymusic.viewmodel.SelectionRequirements
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import kotlinx.coroutines.delay
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Passed to RecommendedArtistsViewModel as the minimum number of artists to select.
 */
private const val MIN_RECOMMENDED_ARTISTS = 3

class OnboardingActivity : AppCompatActivity() {

    /**
     * Null until onCreate resolves it; onSaveInstanceState writes it so it survives recreation.
     */
    private var type: OnboardingFlowType? = null

    /**
     * The view model is created lazily, and requireNotNull throws if this is read while type is
     * null. That is why onCreate returns before setContent when no type is found.
     */
    private val viewModel: OnBoardingActivityViewModel by viewModel { parametersOf(requireNotNull(type)) }
    private val recommendedArtistsViewModel: RecommendedArtistsViewModel by viewModel { parametersOf(SelectionRequirements(MIN_RECOMMENDED_ARTISTS)) }

    /**
     * Registered as a property initializer, since the Activity Result API requires registration
     * before the activity is started. Only RESULT_OK completes the premium step; a cancel leaves
     * the premium page showing.
     */
    private val startActivityForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.markSubscriptionPremiumCompleted()
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes precedence over the intent. API 33+ uses the typed getSerializable,
        // and older versions use the deprecated one with a safe cast, which is why the deprecation
        // warning is suppressed.
        type =
            savedInstanceState?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializable(FLOW_TYPE_KEY, OnboardingFlowType::class.java)
                } else {
                    it.getSerializable(FLOW_TYPE_KEY) as? OnboardingFlowType
                }
            }
            ?: intent?.extras?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializable(FLOW_TYPE_KEY, OnboardingFlowType::class.java)
                } else {
                    it.getSerializable(FLOW_TYPE_KEY) as? OnboardingFlowType
                }
            }

        // Without a flow type the whole flow is skipped.
        if (type == null) {
            navigateToMainActivity()
            return
        }

        setContent {
            RJAppTheme {
                val state by viewModel.pageState.collectAsStateWithLifecycle()
                OnboardingFlow(state)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(FLOW_TYPE_KEY, type)
    }

    @Composable
    private fun OnboardingFlow(pageState: OnboardingPage) {
        // Both directions of the slide share this 140 ms spec.
        val animationSpec = tween<IntOffset>(durationMillis = 140, easing = FastOutLinearInEasing)

        // Re-keyed on each page change. The 500 ms wait lets the 140 ms slide to the blank
        // finished page complete before the main activity opens.
        LaunchedEffect(pageState) {
            if (pageState == OnboardingPage.FinishedOnboarding) {
                delay(500)
                navigateToMainActivity()
            }
        }

        // The incoming page enters from the right (offset +width) while the outgoing one leaves to
        // the left (offset -width). Content is padded clear of the safe-drawing insets.
        AnimatedContent(
            targetState = pageState,
            modifier = Modifier
                .fillMaxSize()
                .padding(WindowInsets.safeDrawing.asPaddingValues()),
            transitionSpec = {
                slideInHorizontally(
                    animationSpec
                ) { width -> width } togetherWith
                    slideOutHorizontally(
                        animationSpec
                    ) { width -> -width }
            },
            contentAlignment = Alignment.Center,
            label = "AnimatedOnboardingPageContent"
        ) {
            // it is the state this content slot is drawing, so an outgoing page keeps its own
            // content during the slide.
            when (it) {
                is OnboardingPage.LocationPermissions -> {
                    LocationPermissionScreen(
                        modifier = Modifier.fillMaxSize(),
                        haveRequestedBefore = it.haveRequestedBefore,
                        onPermissionGranted = it.onGranted,
                        onPermissionsDenied = it.onDenied,
                        onSkip = it.onSkip
                    )
                }

                is OnboardingPage.PushNotifications -> {
                    // The view model offers this page only on API 33+. The else branch calls
                    // onGranted, which marks the page completed and moves on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        PushNotificationsPermissionScreen(
                            modifier = Modifier.fillMaxSize(),
                            haveRequestedBefore = it.haveRequestedBefore,
                            onPermissionGranted = it.onGranted,
                            onPermissionsDenied = it.onDenied,
                            onSkip = it.onSkip
                        )
                    } else {
                        it.onGranted()
                    }
                }

                // onGetPremium opens the paywall with the onboarding upsell source, and the result
                // is handled by startActivityForResult above.
                OnboardingPage.SubscribePremium -> {
                    SubscribePremiumScreen(
                        modifier = Modifier.fillMaxSize(),
                        onGetPremium = {
                            startActivityForResult.launch(
                                PaywallActivity.getIntent(
                                    this@OnboardingActivity,
                                    PaywallSource.OnboardingUpSell
                                )
                            )
                        },
                        onSkip = { viewModel.markSubscriptionPremiumCompleted() },
                    )
                }

                // A plain background is shown during the delay before navigating.
                OnboardingPage.FinishedOnboarding -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = RJAppTheme.colorScheme.background),
                        contentAlignment = Alignment.TopStart
                    ) {}
                }
                OnboardingPage.RecommendedArtists -> {
                    // The step completes only when the artists view model emits Saved, not on any
                    // direct button callback here.
                    recommendedArtistsViewModel.let { vm ->
                        val events = vm.uiEvents

                        ConsumeSideEffects(events, { event ->
                            when (event) {
                                RecommendedArtistsSideEffect.Saved -> viewModel.markFollowArtistsCompleted()
                            }
                        })
                        val state by vm.state.collectAsStateWithLifecycle()
                        // Back navigation is blocked while choosing artists
                        BackHandler { }

                        val title = stringResource(id = R.string.onboarding_choose_artists_prompt)
                        RecommendedArtistsScreen(
                            state.loading,
                            state.saving,
                            state.searchTerm,
                            state.doneVisible,
                            state.artists,
                            title,
                            vm::onArtistClicked,
                            vm::saveSelectedArtists,
                            vm::onQueryChanged,
                            Modifier
                                .fillMaxSize()
                                .background(color = RJAppTheme.colorScheme.background),
                        )
                    }
                }
            }
        }
    }

    /**
     * finish() removes onboarding from the back stack, so going back from the main screen does not
     * return here.
     */
    private fun navigateToMainActivity() {
        startActivity(Intent(this, MainLauncherActivity::class.java))
        finish()
    }

    companion object {
        /**
         * The same key is used for the launch extras and for saved state, so onCreate reads both
         * the same way.
         */
        private const val FLOW_TYPE_KEY = "OnboardingFlowType.key"

        /**
         * Sole entry point that puts the flow type where onCreate expects it.
         */
        fun launch(context: Context, type: OnboardingFlowType) {
            val intent = Intent(context, OnboardingActivity::class.java)
            intent.putExtras(bundleOf(FLOW_TYPE_KEY to type))
            context.startActivity(intent)
        }
    }
}
