/*
 * Adds location rows to a lazy list: each Location becomes a LocationRow showing its city and
 * countryCode, with a click that reports that location and an optional remove action. Callbacks
 * are remembered per item, so recomposition reuses the same lambda while the callback and location
 * stay unchanged.
 */
package com.bribevan.androidradio.event.ui.location

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.domain.model.Location
import kotlinx.collections.immutable.ImmutableList

// One clickable row per location; the remove action is passed on only when a callback is given.
internal fun LazyListScope.locationItems(
    items: ImmutableList<Location>,
    onRemoveRequested: ((Location) -> Unit)?,
    onLocationSelected: (Location) -> Unit,
) {
    // Rows come in list order, and an empty list adds no rows.
    items(items) { location ->
        val locationName = location.city
        val countryCodeOrAdditionalInfo = location.countryCode

        // Keyed on both the callback and the location, so a new lambda is built only when either
        // changes; with no callback, LocationRow receives a null removeAction.
        val onRemoveCallback = if (onRemoveRequested != null) {
            remember(onRemoveRequested, location) {
                { onRemoveRequested(location) }
            }
        } else null

        LocationRow(
            city = locationName,
            country = countryCodeOrAdditionalInfo,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = true),
                    onClick = remember(onLocationSelected, location) {
                        { onLocationSelected(location) }
                    },
                )
                .padding(
                    vertical = RJAppTheme.dimensions.gridunit_2,
                ),
            removeAction = onRemoveCallback,
        )
    }
}
