/*
 * Holds one shared composable lambda that draws RJIcons.moreVert through RJIcon, for samples to
 * reuse.
 */
package com.bribevan.core.ui.lazylayout

import androidx.compose.runtime.Composable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons

internal object RJContentListSamples {
    internal val moreVertIcon = @Composable {
        RJIcon(
            icon = RJIcons.moreVert,
        )
    }
}
