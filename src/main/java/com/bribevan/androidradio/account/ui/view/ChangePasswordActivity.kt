/*
 * Hosts a Compose password screen whose two callbacks both end the activity. Back finishes with
 * the default result, RESULT_CANCELED, and a saved password finishes with RESULT_OK. Callers build
 * the launch intent with getIntent, so the has-password flag sits under the key the view model
 * reads.
 */
package com.bribevan.androidradio.account.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.os.bundleOf
import com.bribevan.androidradio.account.ui.viewmodel.HAS_PASSWORD_KEY
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * Hosts the change (or set) password screen. The has-password extra reaches
 * ChangePasswordViewModel through its SavedStateHandle; RESULT_OK tells the caller the password
 * was saved.
 */
class ChangePasswordActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            RJAppTheme {
                ChangePasswordRoute(
                    onBackPressed = ::finish,
                    onPasswordChanged = {
                        setResult(RESULT_OK)
                        finish()
                    },
                )
            }
        }
    }

    companion object {
        /**
         * The flag goes into the intent's extras under HAS_PASSWORD_KEY; a caller that builds its
         * own intent without it leaves the view model to read a missing key.
         */
        fun getIntent(context: Context, hasPassword: Boolean): Intent =
            Intent(context, ChangePasswordActivity::class.java)
                .putExtras(bundleOf(HAS_PASSWORD_KEY to hasPassword))
    }
}
