/*
 * Maps a domain icon to a picker row: the alias name becomes the id, and the row is selected only
 * when it equals the given alias.
 */
package com.bribevan.androidradio.launchericon.data.model

import androidx.compose.runtime.Stable
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.domain.model.AppIcon

@Stable
data class AppIconOption(
    val id: String,
    val icon: RJDrawable,
    val selected: Boolean,
)

fun AppIcon.toAppIconOption(currentSelectedIcon: String) = AppIconOption(
    id = aliasName,
    icon = RJDrawable.DrawableRes(iconRes, null),
    selected = aliasName == currentSelectedIcon
)
