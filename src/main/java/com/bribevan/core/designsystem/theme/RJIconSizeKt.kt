@file:JvmName("RJIconSizeKt")

package com.bribevan.core.designsystem.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Static local: without a provider, readers get these default sizes.
 */
public val LocalIconSizes: ProvidableCompositionLocal<RJIconSize> = staticCompositionLocalOf {
    RJIconSize()
}
