/*
 * Holds two composable lambdas as vals of an internal object, so each lambda instance is created
 * once when the object initializes and then reused wherever it is referenced.
 */
package com.bribevan.androidradio.ui.composables.screenstates

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * Function-naming lint is suppressed because the backticked object name contains a dollar sign.
 */
@Suppress("ktlint:standard:function-naming")
internal object `ComposableSingletons$GeneralErrorKt` {
    /**
     * Full-screen [GeneralError] with a no-op retry action.
     */
    internal val generalError: @Composable () -> Unit =
        @Composable {
            GeneralError(
                modifier = Modifier.Companion.fillMaxSize(),
                retry = {},
            )
        }

    /**
     * Retry button label content.
     */
    internal val retryButtonLabel: @Composable RowScope.() -> Unit =
        @Composable {
            // The RowScope receiver means this lambda can only be invoked from inside a RowScope.
            RJText(
                text = stringResource(R.string.retry),
                style = RJAppTheme.typography.buttonMedium,
            )
        }
}
