/*
 * Holds ready-made composable lambdas that build RJBadgedBox twice, once with a badge and once
 * without, around the same theme-sized gray square. The badged variant passes premiumBadge and
 * badgedContent. The unbadged variant leaves out the badge argument, so RJBadgedBox's default for
 * it applies.
 */
package com.bribevan.core.ui.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.icon.PremiumBadge

// Shared composable lambdas for RJBadgedBox: the premium badge and the
// badged / unbadged preview content.
internal object RJBadgedBoxSamples {
    internal val premiumBadge: @Composable () -> Unit = {
        PremiumBadge()
    }

    internal val badgedContent: @Composable () -> Unit = {
        Box(
            Modifier
                .size(RJAppTheme.dimensions.gridunit_8)
                .background(Color.Gray)
        )
    }

    /**
     * The first positional argument is true here and false in unbadgedBox. Apart from the badge
     * lambda, that flag is the only difference between the two variants.
     */
    internal val badgedBox: @Composable () -> Unit = {
        RJBadgedBox(
            true,
            Modifier.padding(RJAppTheme.dimensions.gridunit_2),
            badge = premiumBadge,
            content = badgedContent
        )
    }

    /**
     * Matches badgedContent exactly, and both take their size from the theme's gridunit_8.
     */
    internal val unbadgedContent: @Composable () -> Unit = {
        Box(
            Modifier
                .size(RJAppTheme.dimensions.gridunit_8)
                .background(Color.Gray)
        )
    }

    internal val unbadgedBox: @Composable () -> Unit = {
        RJBadgedBox(
            false,
            Modifier.padding(RJAppTheme.dimensions.gridunit_2),
            content = unbadgedContent
        )
    }
}
