package com.bribevan.androidradio.event.ui.location

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * Sample content showing two location rows stacked in a column: one without and one with a
 * remove button.
 */
val locationRowsPreviewContent: @Composable () -> Unit = {
    val argLocationName = "Subic"
    val argCountryCode = "PH"

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Built once and shared by both rows so their insets match; the two padding calls stack
        // horizontal gridunit_3 with vertical gridunit_1.
        val padding = Modifier
            .padding(horizontal = RJAppTheme.dimensions.gridunit_3)
            .padding(vertical = RJAppTheme.dimensions.gridunit_1)

        // No removeAction is given, so this row previews LocationRow's default: no remove button.
        LocationRow(
            city = argLocationName,
            country = argCountryCode,
            modifier = padding,
        )
        // Passing an empty lambda as removeAction shows the remove button, which does nothing
        // here, for comparison with the default above.
        LocationRow(
            city = "El Paso",
            country = "TX, US",
            modifier = padding,
            removeAction = {},
        )
    }
}

/**
 * Close icon for removing an item from the search history, tinted with the secondary text color.
 */
val removeHistoryItemIcon: @Composable () -> Unit = {
    RJIcon(
        icon = RJDrawable.DrawableRes(
            resourceId = R.drawable.ic_close,
            contentDescriptionResId = R.string.location_search_history_remove_item_content_description,
        ),
        style = RJIconStyle(
            tint = RJAppTheme.colorScheme.textSecondary,
        ),
    )
}
