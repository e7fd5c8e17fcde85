@file:JvmName("AppIconOptionKt")

package com.bribevan.androidradio.launchericon.data.model

import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.domain.model.AppIcon

/**
 * selected is true only on an exact aliasName match.
 */
fun AppIcon.toAppIconOption(currentSelectedIcon: String) = AppIconOption(
    id = aliasName,
    icon = RJDrawable.DrawableRes(iconRes, null),
    selected = aliasName == currentSelectedIcon
)
