/*
 * Holds three ready-made composable lambdas, each stored as a plain (Composer, Int) -> Unit
 * function: two DismissableBanner variants and a close icon. Each is built once through
 * composableLambdaInstance, with its own fixed key and tracked = false. The result is cast to that
 * function type, so a caller can invoke it directly with a Composer and an Int.
 */
package com.bribevan.core.ui.banner

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * The suppression covers the casts from each composableLambdaInstance result to the (Composer,
 * Int) -> Unit type.
 */
@Suppress("UNCHECKED_CAST")
internal object DismissableBannerSamples {
    val pinPlaylistsBanner: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 1446357407,
        tracked = false,
        block = @Composable {
            // onDismiss is an empty lambda, so a dismiss gesture triggers no action from this
            // sample.
            DismissableBanner(
                title = "Pin playlists",
                message = "Pin your favorite playlists for faster access.",
                onDismiss = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(RJAppTheme.dimensions.gridunit_2),
                leadingIcon = RJIcons.pinBorder
            )
        }
    ) as (Composer, Int) -> Unit

    /**
     * This is the same layout as pinPlaylistsBanner, but with no icon argument, so
     * DismissableBanner draws no leading icon.
     */
    val libraryTipBanner: (Composer, Int) -> Unit = composableLambdaInstance(
        key = -1468175845,
        tracked = false,
        block = @Composable {
            DismissableBanner(
                title = "Library tip",
                message = "Dismiss this message when you no longer need it.",
                onDismiss = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(RJAppTheme.dimensions.gridunit_2)
            )
        }
    ) as (Composer, Int) -> Unit

    /**
     * Renders only the close icon, passing no modifier or click handler.
     */
    val closeIcon: (Composer, Int) -> Unit = composableLambdaInstance(
        key = -747082716,
        tracked = false,
        block = @Composable {
            RJIcon(
                icon = RJIcons.close
            )
        }
    ) as (Composer, Int) -> Unit
}
