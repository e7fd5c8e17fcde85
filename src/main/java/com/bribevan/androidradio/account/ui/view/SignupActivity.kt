/*
 * Hosts the Compose sign-up screen and reports the outcome: success sets RESULT_SIGNED_UP_SUCCESS
 * and finishes, while closing only finishes, leaving the default canceled result.
 */
package com.bribevan.androidradio.account.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.ext.activity.enableEdgeToEdgeWithLightIcons

class SignupActivity : ComponentActivity() {
    companion object{
        /**
         * Value 2 matches neither RESULT_OK nor RESULT_CANCELED, so callers must compare against
         * this constant.
         */
        const val RESULT_SIGNED_UP_SUCCESS = 2

        fun getIntent(context: Context): Intent {
            return Intent(context, SignupActivity::class.java).apply {
                putExtras(
                    bundleOf()
                )
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        val activity = this@SignupActivity
        // Edge-to-edge is set up before super.onCreate, so the window is configured before any
        // content is attached.
        activity.enableEdgeToEdgeWithLightIcons()

        super.onCreate(savedInstanceState)

        setContent {
            RJAppTheme {
                // Remembered per activity so SignUpRoot gets the same lambda instances across
                // recompositions.
                val onSuccess = remember(activity) { {
                    activity.setResult(RESULT_SIGNED_UP_SUCCESS)
                    activity.finish()
                } }

                val onClose = remember(activity) { {
                    activity.finish()
                } }
                SignUpRoot(
                    navigateToOnboarding = onSuccess,
                    onBackPressed = onClose
                )
            }
        }
    }
}
