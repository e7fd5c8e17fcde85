package com.bribevan.androidradio.launchericon.data.model

import androidx.compose.runtime.Stable
import com.bribevan.core.designsystem.icon.RJDrawable

/**
 * id carries the alias name, as toAppIconOption fills it.
 */
@Stable
data class AppIconOption(
    val id: String,
    val icon: RJDrawable,
    val selected: Boolean,
)
