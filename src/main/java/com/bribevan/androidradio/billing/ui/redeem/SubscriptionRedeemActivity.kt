/*
 * Hosts the Compose redeem screen, prefilled with a code passed in by launch under ARG_CODE and
 * read back by the code property using the same key. On Android 14 and later it slides the screen
 * up on open and back down on close. Closing just finishes, while viewing settings opens the
 * manage-subscription destination and then finishes.
 */
package com.bribevan.androidradio.billing.ui.redeem

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.bribevan.androidradio.R
import com.bribevan.androidradio.settings.ui.view.SettingsActivity
import com.bribevan.androidradio.settings.ui.view.SettingsDestination
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.ext.activity.enableEdgeToEdgeWithLightIcons
import com.bribevan.core.utils.android.activity.requireIntentString

class SubscriptionRedeemActivity : AppCompatActivity() {
    /**
     * Uses the same ARG_CODE key that launch writes into the intent extras.
     */
    private val code by requireIntentString(ARG_CODE)

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdgeWithLightIcons()
        super.onCreate(savedInstanceState)
        // overrideActivityTransition exists only from API 34, so older versions keep the default
        // transitions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_OPEN,
                R.anim.slide_up_from_bottom,
                R.anim.stay,
            )
            // On close the revealed activity stays in place while this screen slides out at the
            // bottom.
            overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                R.anim.stay,
                R.anim.slide_out_bottom,
            )
        }
        setContent {
            RJAppTheme {
                // After opening settings, finish removes this screen, so going back from settings
                // does not return to the redeem form.
                SubscriptionRedeemScreen(
                    initialCode = code,
                    onCloseClicked = ::finish,
                    onViewSettingsClicked = {
                        SettingsActivity.launchSettingsActivity(
                            context = this,
                            destination = SettingsDestination.ManageSubscription,
                        )
                        finish()
                    },
                )
            }
        }
    }

    companion object {
        private const val TAG = "SubscriptionRedeemActivity"
        /**
         * The TAG prefix keeps this extra key apart from other keys in the same bundle.
         */
        private const val ARG_CODE = "$TAG.arg_code"

        fun launch(
            context: Context,
            code: String,
        ) {
            Intent(context, SubscriptionRedeemActivity::class.java)
                .apply {
                    putExtras(bundleOf(ARG_CODE to code))
                }
                .also(context::startActivity)
        }
    }
}
