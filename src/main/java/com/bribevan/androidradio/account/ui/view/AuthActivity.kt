package com.bribevan.androidradio.account.ui.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.bribevan.androidradio.account.apple.toAppleSignInCallbackOrNull
import com.bribevan.androidradio.account.ui.navigation.AuthMode
import com.bribevan.androidradio.account.ui.navigation.AuthNavHost
import com.bribevan.androidradio.account.ui.viewmodel.AppleAuthAction
import com.bribevan.androidradio.account.ui.viewmodel.AppleAuthViewModel
import com.bribevan.androidradio.util.secureWindowInReleaseBuilds
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.ext.activity.enableEdgeToEdgeWithLightIcons
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts the entire auth flow on one `NavHost`.
 */
class AuthActivity : ComponentActivity() {

    /**
     * One Apple view-model per auth activity, resolved through Koin.
     */
    private val appleAuthViewModel: AppleAuthViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge has to be enabled before super.onCreate.
        enableEdgeToEdgeWithLightIcons()
        super.onCreate(savedInstanceState)
        secureWindowInReleaseBuilds()
        // The start mode is read only once, here. A later intent delivered through onNewIntent
        // does not change it.
        val startMode = authMode(intent)
        // Forward an Apple sign-in callback carried by the launching intent.
        forwardAppleCallback(intent)
        setContent {
            RJAppTheme {
                AuthNavHost(
                    startMode = startMode,
                    appleAuthViewModel = appleAuthViewModel,
                    onAuthenticated = ::finishAuthenticated,
                    onExit = ::finish,
                )
            }
        }
    }

    /**
     * This runs instead of onCreate when getCallbackIntent's SINGLE_TOP flag reuses an existing
     * instance, so the Apple callback must be forwarded here too.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later reads of intent see this callback rather than
        // the original launch.
        setIntent(intent)
        forwardAppleCallback(intent)
    }

    private fun forwardAppleCallback(intent: Intent) {
        // Plain login or signup launches carry no data and are ignored, as are uris that are not
        // Apple callbacks.
        val callbackUri = intent.data ?: return
        val callback = callbackUri.toAppleSignInCallbackOrNull() ?: return
        appleAuthViewModel.onAction(AppleAuthAction.CallbackReceived(callback))
    }

    /**
     * Returns [RESULT_AUTHENTICATED] to the caller, telling whether this was a new sign up,
     * then finishes this Activity.
     */
    private fun finishAuthenticated(isNewSignUp: Boolean) {
        // The result has to be set before finish() for the caller to receive it.
        setResult(
            RESULT_AUTHENTICATED,
            Intent().putExtra(EXTRA_IS_NEW_SIGN_UP, isNewSignUp),
        )
        finish()
    }

    /**
     * A missing or unrecognised mode value falls back to Login.
     */
    private fun authMode(intent: Intent): AuthMode =
        when (intent.getStringExtra(EXTRA_MODE)) {
            AuthMode.SignUp.name -> AuthMode.SignUp
            AuthMode.Login.name -> AuthMode.Login
            else -> AuthMode.Login
        }

    companion object {
        /** Result code returned to the launching Activity on successful auth. */
        const val RESULT_AUTHENTICATED: Int = 1

        /**
         * Result extra carrying whether the auth flow produced a brand-new account (signup) or
         * signed into an existing one (login). Read as `false` (login) when unset.
         */
        private const val EXTRA_IS_NEW_SIGN_UP: String = "is_new_sign_up"

        /** Reads [EXTRA_IS_NEW_SIGN_UP] off a returned activity-result intent. */
        fun isNewSignUp(data: Intent?): Boolean =
            data?.getBooleanExtra(EXTRA_IS_NEW_SIGN_UP, false) ?: false

        /**
         * The mode travels as its enum name, which is how authMode compares it back.
         */
        fun getIntent(context: Context, authMode: AuthMode): Intent =
            Intent(context, AuthActivity::class.java).putExtra(EXTRA_MODE, authMode.name)

        /**
         * Builds a login intent carrying a captured Apple OAuth callback uri, bringing an
         * existing [AuthActivity] to the top if there is one.
         */
        fun getCallbackIntent(context: Context, callbackUri: Uri): Intent =
            getIntent(context, AuthMode.Login)
                .setData(callbackUri)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        private const val EXTRA_MODE = "auth_mode"
    }
}
