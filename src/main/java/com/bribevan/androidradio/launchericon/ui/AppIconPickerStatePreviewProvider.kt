/*
 * Supplies two picker states for previews: Loading, then Content with one option per LauncherAlias
 * entry, in enum order.
 */
package com.bribevan.androidradio.launchericon.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.bribevan.androidradio.launchericon.data.model.AppIconOption
import com.bribevan.androidradio.launchericon.data.model.AppIconPickerState
import com.bribevan.androidradio.launchericon.data.source.local.LauncherAlias
import com.bribevan.core.designsystem.icon.RJDrawable
import kotlinx.collections.immutable.toImmutableList

internal class AppIconPickerStatePreviewProvider : PreviewParameterProvider<AppIconPickerState> {
    override val values: Sequence<AppIconPickerState> = sequenceOf(
        AppIconPickerState.Loading,
        AppIconPickerState.Content(
            LauncherAlias.entries.map {
            AppIconOption(
                id = it.name,
                icon = RJDrawable.DrawableRes(it.iconRes, null),
                selected = it == LauncherAlias.DEFAULT_LAUNCHER
            )
            }.toImmutableList()
    )
    )
}
