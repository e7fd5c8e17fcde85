/*
 * Shows a Compose subscription paywall for a source taken from the launching intent, and closes
 * with RESULT_OK when billing succeeds or the user already has premium. The source is read lazily
 * from the extras and passed to the view model as a Koin parameter. The view model's billing
 * result flow feeds two consumers: a lifecycle-bound collector that logs each result and finishes
 * on success, and the UI, which derives its loading and error states from it. Opening an external
 * link sets a flag, kept in the saved state, that makes the next onResume refresh the
 * subscription.
 */
package com.bribevan.androidradio.billing.ui.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.BillingFlowResult
import com.bribevan.androidradio.billing.ui.composables.PaywallScreen
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.billing.ui.viewmodel.PayWallViewModel
import com.bribevan.androidradio.common.ChromeTabsUtil
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.core.designsystem.dialog.DialogButtonConfig
import com.bribevan.core.designsystem.dialog.RJAlertDialog
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.ui.ext.activity.enableEdgeToEdgeWithLightIcons
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PaywallActivity : AppCompatActivity() {

    /**
     * Throws if the extras lack a PaywallSource, so the activity must be started with an intent
     * built by launchPaywallActivity or getIntent. The read happens on first access, which
     * includes the first use of viewModel.
     */
    private val source: PaywallSource by lazy {
        val extras = intent?.extras
        val extraSource = if (extras == null) {
            null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras.getSerializable(ARG_SOURCE, PaywallSource::class.java)
        } else {
            @Suppress("DEPRECATION")
            extras.getSerializable(ARG_SOURCE) as? PaywallSource
        }
        extraSource ?: throw IllegalStateException("Intent extra missing for key: $ARG_SOURCE.")
    }

    /**
     * The view model is built with the source as its parameter, so its first access forces the
     * lazy source read above.
     */
    internal val viewModel: PayWallViewModel by
        viewModel { parametersOf(source) }

    private val musicServiceConnection: MusicServiceConnection by inject()

    /**
     * Set when an external link is opened and consumed once by onResume, so a refresh follows a
     * return from the browser tab.
     */
    private var shouldRefreshSubscriptionOnResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdgeWithLightIcons()
        super.onCreate(savedInstanceState)

        // Restoring the flag keeps the pending refresh if the activity is recreated while the user
        // is away in the external link.
        shouldRefreshSubscriptionOnResume =
            savedInstanceState?.getBoolean(STATE_REFRESH_SUBSCRIPTION_ON_RESUME, false) ?: false

        // Log each billing result and close with RESULT_OK once billing succeeds
        lifecycleScope.launch {
            // Collection is cancelled whenever the activity drops below STARTED and restarted on
            // the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.billingFlowResult.collect { result ->
                    val sinks = LogSinks.sinks.iterator()
                    val sink = Log.firstAcceptingSink(sinks, LogDestination.LocalAndRemote, LogPriority.Info, TAG)
                    // The log message string is built only when some sink accepts this
                    // destination, priority and tag.
                    if (sink != null) {
                        Log.sendToSinks(
                            sink,
                            sinks,
                            LogDestination.LocalAndRemote,
                            LogPriority.Info,
                            TAG,
                            "Billing flow result=${result.name}",
                            null
                        )
                    }
                    // Only Success finishes here; Error and Processing are shown by the screen
                    // below.
                    if (result == BillingFlowResult.Success) {
                        viewModel.sendSuccessEvent()
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        }

        setContent {
            RJAppTheme {
                val optionsState by viewModel.options.collectAsStateWithLifecycle(persistentListOf())
                // The initial null means neither the error nor the loading state shows until the
                // flow emits.
                val billingResultState by viewModel.billingFlowResult.collectAsState(null)
                // Holds failures to launch the billing flow, which never produce a result on the
                // flow; once true it stays true, and dismissing the error finishes the activity.
                val isError = remember { mutableStateOf(false) }
                val hasError = isError.value || billingResultState == BillingFlowResult.Error
                val isLoading = billingResultState == BillingFlowResult.Processing

                PaywallScreen(
                    headerImage = viewModel.subscriptionHeaderImage,
                    onBackPressed = ::finish,
                    source = source,
                    showError = hasError,
                    isLoading = isLoading,
                    options = optionsState,
                    subscriptionDestination = viewModel.subscriptionDestination,
                    dismissError = ::finish,
                    onClick =
                        { option ->
                            val launched = viewModel.launchBillingFlow(this, option.providerProductId)
                            if (!launched) {
                                // Example: if launchBillingFlow returns false, hasError becomes
                                // true even though billingResultState is still null.
                                isError.value = true
                            }
                        },
                    onExternalClick = { url ->
                        shouldRefreshSubscriptionOnResume = true
                        ChromeTabsUtil.launchLink(this, url)
                    }
                )

                // If the user already has premium, a dialog that cannot be dismissed is shown over
                // the paywall, and its button closes with RESULT_OK.
                if (viewModel.hasPremium) {
                    HasPremiumDialog {
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(
            STATE_REFRESH_SUBSCRIPTION_ON_RESUME,
            shouldRefreshSubscriptionOnResume,
        )
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before refreshing so each visit to an external link triggers exactly
        // one refresh.
        if (shouldRefreshSubscriptionOnResume) {
            shouldRefreshSubscriptionOnResume = false
            viewModel.refreshSubscription()
        }
    }

    /**
     * Parses the new intent's source the same way as the lazy source property, but a missing or
     * unreadable source leaves the current screen unchanged instead of throwing.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val extras = intent.extras
        val newSource = if (extras == null) {
            null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras.getSerializable(ARG_SOURCE, PaywallSource::class.java)
        } else {
            @Suppress("DEPRECATION")
            extras.getSerializable(ARG_SOURCE) as? PaywallSource
        }
        // A different source restarts the activity with the new intent, so a new instance reads
        // that source; the same source keeps the current screen and its state.
        if (newSource != null && newSource != source) {
            finish()
            startActivity(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        // Checking isFinishing skips ordinary pauses, so the skip-limit event is reported as
        // consumed only when the screen actually closes.
        if (isFinishing && source == PaywallSource.SkipLimitReached) {
            musicServiceConnection.consumedSkipLimitReachedEvent()
        }
    }

    @Composable
    private fun HasPremiumDialog(onDismiss: () -> Unit) {
        RJAlertDialog(
            positiveButton = DialogButtonConfig(text = stringResource(R.string.got_it), onClick = onDismiss),
            title = stringResource(R.string.congrats),
            body = stringResource(R.string.paywall_already_has_subscription),
            onDismissRequest = { /* cannot be dismissed */ }
        )
    }

    companion object {
        private const val TAG = "PaywallActivity"
        private const val ARG_SOURCE = "PaywallActivity.arg.source"
        private const val STATE_REFRESH_SUBSCRIPTION_ON_RESUME =
            "PaywallActivity.state.refresh.subscription.on.resume"

        /**
         * Both helpers put the source under ARG_SOURCE, the key the source property and
         * onNewIntent read; this one starts the activity directly, while getIntent returns the
         * intent for the caller to start.
         */
        fun launchPaywallActivity(context: Context, source: PaywallSource) {
            val launch = Intent(context, PaywallActivity::class.java)
            launch.putExtras(bundleOf(ARG_SOURCE to source))
            context.startActivity(launch)
        }

        fun getIntent(context: Context, source: PaywallSource): Intent {
            return Intent(context, PaywallActivity::class.java).apply {
                putExtras(bundleOf(ARG_SOURCE to source))
            }
        }
    }
}
