/*
 * Keeps one composable lambda that draws the premium badge, sized to the theme's medium badge
 * dimension.
 */
package com.bribevan.androidradio.fragments

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.size
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.icon.PremiumBadge

internal val premiumBadgeLambda: @Composable () -> Unit = {
    PremiumBadge(modifier = Modifier.size(RJAppTheme.dimensions.badgeMedium))
}
