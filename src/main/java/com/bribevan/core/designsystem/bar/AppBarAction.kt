/*
 * Models the kinds of entry an app bar can show: one clickable icon with its accessibility label,
 * a group of such icons, or any composable content.
 */
package com.bribevan.core.designsystem.bar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.ImmutableList

sealed interface AppBarAction {

    /**
     * Since enabled defaults to true and emphasized to false, a plain icon needs only its two
     * resources and a click handler.
     */
    data class IconAction(
        @param:DrawableRes val iconRes: Int,
        @param:StringRes val contentDescriptionRes: Int,
        val onClick: () -> Unit,
        val enabled: Boolean = true,
        val emphasized: Boolean = false,
    ) : AppBarAction

    data class Group(
        val actions: ImmutableList<IconAction>,
    ) : AppBarAction

    data class Custom(
        val content: @Composable () -> Unit,
    ) : AppBarAction
}
