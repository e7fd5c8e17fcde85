/*
 * Builds the app-bar icon action that switches My Music between list and grid, picking the
 * drawable and the content-description string from the current mode.
 */
package com.bribevan.androidradio.ui.common

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bribevan.core.designsystem.R
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.domain.model.MyMusicViewMode

@StringRes
private fun MyMusicViewMode.iconLabel(): Int =
    when (this) {
        // Each label names the view the tap switches to, so it matches the icon shown for the same
        // mode.
        MyMusicViewMode.List -> com.bribevan.androidradio.R.string.switch_to_grid_view
        MyMusicViewMode.Grid -> com.bribevan.androidradio.R.string.switch_to_list_view
    }

/**
 * Drawables come from the design-system R, while the label strings come from the app's own R.
 */
@DrawableRes
private fun MyMusicViewMode.icon(): Int =
    when (this) {
        MyMusicViewMode.List -> R.drawable.core_designsystem_ic_grid
        MyMusicViewMode.Grid -> R.drawable.core_designsystem_ic_list
    }

/**
 * App-bar action to switch between list and grid. The icon shows the view to
 * switch to, not the current mode.
 */
fun myMusicViewModeAction(
    viewMode: MyMusicViewMode,
    onClick: () -> Unit,
): AppBarAction.IconAction =
    AppBarAction.IconAction(
        iconRes = viewMode.icon(),
        contentDescriptionRes = viewMode.iconLabel(),
        onClick = onClick,
    )
