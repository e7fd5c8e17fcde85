/*
 * Holds five icon size steps from 18.dp to 48.dp and provides them through a static composition
 * local whose default is RJIconSize().
 */
package com.bribevan.core.designsystem.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Sizes rise in declaration order, and copy() can change one size while keeping the rest.
 */
public data class RJIconSize(
    val contextual: Dp = 18.dp,
    val system: Dp = 24.dp,
    val action: Dp = 30.dp,
    val actionBar: Dp = 36.dp,
    val product: Dp = 48.dp,
)

public val LocalIconSizes: ProvidableCompositionLocal<RJIconSize> = staticCompositionLocalOf {
    RJIconSize()
}
