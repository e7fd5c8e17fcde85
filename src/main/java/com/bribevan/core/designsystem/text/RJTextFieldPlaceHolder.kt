/*
 * Shows one line of localized placeholder text in the theme's large body style, tinted with the
 * secondary text color and ending in an ellipsis when it overflows.
 */
package com.bribevan.core.designsystem.text

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * textRes is resolved through stringResource, so it must be a valid string resource id.
 */
@Composable
fun RJTextFieldPlaceHolder(
    @StringRes textRes: Int,
    modifier: Modifier = Modifier,
) {
    RJText(
        text = stringResource(textRes),
        modifier = modifier,
        style = RJAppTheme.typography.bodyLarge.copy(
            color = RJAppTheme.colorScheme.textSecondary
        ),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
