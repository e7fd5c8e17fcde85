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
@Suppress("NonJavaLikeNames")
internal object RJBadgedBoxSamples {
    internal val `lambda$-1593938984`: @Composable () -> Unit = {
        PremiumBadge()
    }

    /**
     * A fixed-size gray square, so the badge's placement shows against plain content.
     */
    internal val `lambda$502362260`: @Composable () -> Unit = {
        Box(
            Modifier
                .size(RJAppTheme.dimensions.gridunit_8)
                .background(Color.Gray)
        )
    }

    /**
     * Uses the gray square above as content, with true as the first argument.
     */
    internal val `lambda$2144003058`: @Composable () -> Unit = {
        RJBadgedBox(
            true,
            Modifier.padding(RJAppTheme.dimensions.gridunit_2),
            badge = `lambda$-1593938984`,
            content = `lambda$502362260`
        )
    }

    /**
     * Same square as the badged case, so the two previews differ only in the flag.
     */
    internal val `lambda$1009366059`: @Composable () -> Unit = {
        Box(
            Modifier
                .size(RJAppTheme.dimensions.gridunit_8)
                .background(Color.Gray)
        )
    }

    /**
     * Passing false gives the same padded box for comparison.
     */
    internal val `lambda$360623245`: @Composable () -> Unit = {
        RJBadgedBox(
            false,
            Modifier.padding(RJAppTheme.dimensions.gridunit_2),
            content = `lambda$1009366059`
        )
    }
}
