/*
 * Starts the app behind a splash screen, then sends the user to the main screen, to onboarding, or
 * to a landing page with log-in and sign-up buttons. The splash stays up while the view model's
 * state is Loading, and the composed content then reacts to the state that follows. Auth screens
 * are launched for a result, and a RESULT_FIRST_USER result leads to onboarding for a new sign-up
 * and to the main screen otherwise. Before any content is set, an Apple sign-in redirect in the
 * launch intent is taken out of the intent and may be relayed to AuthActivity.
 */
package com.bribevan.androidradio.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.apple.toAppleSignInCallbackOrNull
import com.bribevan.androidradio.account.ui.navigation.AuthMode
import com.bribevan.androidradio.account.ui.view.AuthActivity
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.onboarding.OnboardingActivity
import com.bribevan.androidradio.onboarding.OnboardingFlowType
import com.bribevan.androidradio.ui.composables.AuthPageLayout
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.button.RJTextButton
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.ui.ext.activity.enableEdgeToEdgeWithLightIcons
import com.bribevan.domain.repository.AppleAuthAttemptStore
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel


class LauncherActivity : AppCompatActivity() {
    /**
     * Supplies the Loading, NavigateToMain and ShowLandingPage states that drive both the splash
     * condition and the composed content.
     */
    private val viewModel: LauncherViewModel by viewModel()
    /**
     * Checked only when an Apple redirect arrives, to decide whether a sign-in attempt is still
     * waiting for it.
     */
    private val appleAuthAttemptStore: AppleAuthAttemptStore by inject()
    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. Only RESULT_FIRST_USER is acted on; any other result code
     * leaves the landing page showing.
     */
    private val startActivityForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_FIRST_USER) {
                if (AuthActivity.isNewSignUp(result.data)) {
                    navigateToOnboardingRoot(OnboardingFlowType.NewSignUp)
                } else {
                    navigateToLoggedInRoot()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the splash screen library expects.
        val splashScreen = installSplashScreen()
        enableEdgeToEdgeWithLightIcons()
        super.onCreate(savedInstanceState)
        // Runs before setContent. Because it clears an Apple redirect URI from the intent,
        // navigateToLoggedInRoot later cannot forward that URI to the main screen.
        routeAppleCallback(savedInstanceState)

        // Reads the state's current value directly, because this condition is polled while the
        // splash is shown rather than collected.
        splashScreen.setKeepOnScreenCondition {
            viewModel.state.value is LauncherState.Loading
        }
        setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            RJAppTheme {
                when (state) {
                    // Nothing is drawn here, because the splash screen still covers the window.
                    LauncherState.Loading -> Unit
                    LauncherState.NavigateToMain -> {
                        // Keyed on Unit, so navigation runs once when this state enters
                        // composition and not on every recomposition.
                        LaunchedEffect(Unit) {
                            navigateToLoggedInRoot()
                        }
                    }
                    LauncherState.ShowLandingPage -> {
                        LandingPage(
                            onLogInClicked = {
                                startActivityForResult.launch(
                                    AuthActivity.getIntent(
                                        context = this,
                                        authMode = AuthMode.Login,
                                    ),
                                )
                            },
                            onSignUpClicked = {
                                startActivityForResult.launch(
                                    AuthActivity.getIntent(
                                        context = this,
                                        authMode = AuthMode.SignUp,
                                    ),
                                )
                            },
                        )
                    }
                }
            }
        }
    }

    /**
     * Relays an Apple sign-in redirect that landed on this launcher to
     * [AuthActivity], but only on a fresh start while a sign-in attempt is
     * pending; otherwise the redirect is dropped and logged.
     */
    private fun routeAppleCallback(savedInstanceState: Bundle?) {
        // Returns early unless the launch URI parses as an Apple sign-in callback.
        val callback = intent.data?.takeIf { it.toAppleSignInCallbackOrNull() != null } ?: return
        // Consume the callback so it isn't handled again.
        setIntent(Intent(intent).setData(null))
        // A restored instance, or a store with no pending attempt, drops the redirect instead of
        // relaying it.
        if (savedInstanceState != null || !appleAuthAttemptStore.hasPending()) {
            val priority = LogPriority.Info
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
            // The same iterator is handed on to sendToSinks after this call. If no sink accepts
            // Info for LocalAndRemote, nothing is logged.
            val sink = Log.firstAcceptingSink(iterator, destination, priority, "LauncherActivity")
            if (sink != null) {
                Log.sendToSinks(
                    sink,
                    iterator,
                    destination,
                    priority,
                    "LauncherActivity",
                    "Dropped an Apple sign-in redirect with no pending attempt",
                    null,
                )
            }
            return
        }
        // The result returns through the shared launcher callback, so a finished Apple sign-in is
        // routed like an ordinary login or sign-up.
        startActivityForResult.launch(AuthActivity.getCallbackIntent(this, callback))
    }

    private fun navigateToOnboardingRoot(type: OnboardingFlowType) {
        OnboardingActivity.launch(context = this, type = type)
        // Finishing removes the launcher from the back stack, so pressing back from onboarding
        // does not return here.
        finish()
    }

    internal fun navigateToLoggedInRoot() {
        val incomingIntent = intent
        val data = incomingIntent.data
        // Only ACTION_VIEW with a URI is forwarded to MainLauncherActivity as a deep link. For
        // example, a tap on the home-screen icon (ACTION_MAIN, no data) gets a plain explicit
        // intent instead.
        val mainIntent = if (incomingIntent.action == Intent.ACTION_VIEW && data != null) {
            Intent(Intent.ACTION_VIEW, data, this, MainLauncherActivity::class.java)
        } else {
            Intent(this, MainLauncherActivity::class.java)
        }
        startActivity(mainIntent)
        finish()
    }

}


private const val TAG = "LauncherActivity"

/**
 * The landing page content: offers entry points for logging in or signing up.
 */
@Composable
internal fun LandingPage(
    onLogInClicked: () -> Unit,
    onSignUpClicked: () -> Unit,
) = AuthPageLayout(
    stringResource(R.string.landing_page_title),
    { SignUpButton(onSignUpClicked) },
    { LoginButton(onLogInClicked) },
)

/**
 * Full-width filled button whose minimum height comes from the theme's extra-large button
 * dimension.
 */
@Composable
private fun SignUpButton(onClick: () -> Unit) = RJButton(
    onClick = onClick,
    modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = RJAppTheme.dimensions.buttonHeightExtraLarge),
) { Text(text = "Sign Up") }

/**
 * Text-style button with the same width and minimum height as SignUpButton, so the two options
 * line up.
 */
@Composable
private fun LoginButton(onClick: () -> Unit) = RJTextButton(
    label = stringResource(R.string.login),
    onClick = onClick,
    modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = RJAppTheme.dimensions.buttonHeightExtraLarge),
    textStyle = RJAppTheme.typography.titleEmphasizedLarge,
)
