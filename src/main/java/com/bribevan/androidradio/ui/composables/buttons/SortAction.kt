/*
 * Shows the sort icon with a localized content description and applies only the caller's modifier,
 * so any click handling must come through that modifier.
 */
package com.bribevan.androidradio.ui.composables.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.icon.RJIcon

@Composable
fun SortAction(
    modifier: Modifier = Modifier,
) {
    RJIcon(
        icon = R.drawable.sort,
        contentDescription = stringResource(R.string.sort),
        modifier = modifier,
    )
}
