/*
 * Draws one tappable navigation row with a leading icon and a title resolved from resources,
 * styled by the app theme, plus a design-time preview. The caller passes resource ids and a click
 * handler. The row resolves the string and wraps the drawable id for the icon.
 */
package com.bribevan.androidradio.main.mymusic

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.list.RJNavigationRow

@Suppress("TestFunctionName")
@Composable
internal fun MyMusicSectionRow(@StringRes titleRes: Int, @DrawableRes iconRes: Int, onClick: () -> Unit, modifier: Modifier = Modifier) {
    RJNavigationRow(
        title = stringResource(titleRes),
        onClick = onClick,
        modifier = modifier.background(color = RJAppTheme.colorScheme.background),
        leading = {
            RJIcon(
                icon = RJDrawable.DrawableRes(iconRes),
                modifier = Modifier.size(RJAppTheme.iconSize.action)
            )
        },
        textStyle = RJAppTheme.typography.bodyLarge,
        contentPadding = PaddingValues(horizontal = RJAppTheme.dimensions.gridunit_2)
    )
}

@Preview
@Composable
private fun MyMusicSectionRowPreview() {
    RJPreviewAppTheme {
        MyMusicSectionRow(
            titleRes = android.R.string.ok,
            iconRes = android.R.drawable.ic_menu_recent_history,
            onClick = {}
        )
    }
}
