package com.bribevan.androidradio.common.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * Typed as a RowScope lambda so it can fill a button's content slot directly.
 */
val shareButtonLabel: @Composable (RowScope.() -> Unit) = {
    RJText(
        stringResource(R.string.action_share),
        style = RJAppTheme.typography.buttonMedium,
    )
}
