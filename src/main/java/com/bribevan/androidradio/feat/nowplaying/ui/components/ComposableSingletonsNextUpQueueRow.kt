/*
 * Holds composable lambdas that draw NextUpQueueRow with fixed title and subtitle text, null as
 * the first argument and a no-op click callback. One lambda stacks two rows in a Column that
 * differ only in the boolean fourth argument, true then false. Another draws a single row with
 * that argument true and a trailing content lambda that calls reorderIcon. Every row gets the
 * theme's gridunit_3 horizontal and gridunit_1 vertical padding.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme

@Suppress("unused")
object `ComposableSingletons$NextUpQueueRowKt` {
    // Reorder handle shown at the end of a queue row
    internal val reorderIcon: @Composable () -> Unit = {
        RJIcon(
            RJIcons.reorder,
            style = RJIconStyle(RJAppTheme.colorScheme.textSecondary)
        )
    }

    /**
     * Apart from the true or false fourth argument, the two rows are the same, so the Column shows
     * both states of that flag one above the other.
     */
    internal val enabledAndDisabledQueueRows: @Composable () -> Unit = {
        Column(
            content = {
                NextUpQueueRow(
                    null,
                    "--Title--",
                    "--Subtitle--",
                    true,
                    {},
                    Modifier.padding(
                        horizontal = RJAppTheme.dimensions.gridunit_3,
                        vertical = RJAppTheme.dimensions.gridunit_1
                    )
                )
                NextUpQueueRow(
                    null,
                    "--Title--",
                    "--Subtitle--",
                    false,
                    {},
                    Modifier.padding(
                        horizontal = RJAppTheme.dimensions.gridunit_3,
                        vertical = RJAppTheme.dimensions.gridunit_1
                    )
                )
            }
        )
    }

    /**
     * The trailing block fills NextUpQueueRow's last content parameter. reorderIcon is declared
     * earlier in this object, so it is already set when this block runs.
     */
    internal val reorderableQueueRow: @Composable () -> Unit = {
        NextUpQueueRow(
            null,
            "--Title--",
            "--Subtitle--",
            true,
            {},
            Modifier.padding(
                horizontal = RJAppTheme.dimensions.gridunit_3,
                vertical = RJAppTheme.dimensions.gridunit_1
            )
        ) {
            // Calling the stored lambda here draws the reorder handle inside this row's content
            // slot.
            reorderIcon()
        }
    }
}
