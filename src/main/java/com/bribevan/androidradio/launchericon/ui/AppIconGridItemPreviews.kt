/*
 * Two composable lambdas render AppIconGridItem with the same placeholder option, one flagged
 * selected and one not, so both visual states can be shown side by side.
 */
package com.bribevan.androidradio.launchericon.ui

import androidx.compose.runtime.Composable
import com.bribevan.androidradio.R
import com.bribevan.androidradio.launchericon.data.model.AppIconOption
import com.bribevan.core.designsystem.icon.RJDrawable

// Preview content for a selected and an unselected grid item
internal object AppIconGridItemPreviews {
    /**
     * The third argument sets the option's selected flag, here true.
     */
    val selectedIconLambda: @Composable () -> Unit = {
        AppIconGridItem(
            AppIconOption(
                "temp",
                RJDrawable.DrawableRes(R.drawable.ic_launcher_red_head, null),
                true
            )
        )
    }

    /**
     * Same option as above but with the selected flag false.
     */
    val unselectedIconLambda: @Composable () -> Unit = {
        AppIconGridItem(
            AppIconOption(
                "temp",
                RJDrawable.DrawableRes(R.drawable.ic_launcher_red_head, null),
                false
            )
        )
    }
}
