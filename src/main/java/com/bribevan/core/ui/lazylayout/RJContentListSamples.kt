package com.bribevan.core.ui.lazylayout

import androidx.compose.runtime.Composable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons

@Suppress("ktlint:standard:class-naming")
internal object RJContentListSamples {
    @Suppress("ktlint:standard:backing-property-naming")
    internal val `lambda$966212968` = @Composable {
        RJIcon(
            icon = RJIcons.moreVert,
        )
    }
}
