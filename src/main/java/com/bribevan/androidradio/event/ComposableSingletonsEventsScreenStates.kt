/*
 * Holds two composable lambdas for the events screen as fields of one object, so each is created
 * once and every caller reuses the same instance instead of building a new lambda. noNearEventItem
 * is a grid cell that fills the row width and pads NoNearEvent vertically by gridunit_2.
 * allEventsHeader draws the all-events heading in bodySmall with the theme's primary text colour.
 * Theme values are read only when a lambda runs inside composition, not when the object is
 * created.
 */
package com.bribevan.androidradio.event

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

@Suppress("ktlint:standard:function-naming")
public object `ComposableSingletons$EventsScreenStatesKt` {
    // Grid item shown when there is no event near the user
    internal val noNearEventItem: @Composable LazyGridItemScope.() -> Unit = {
        NoNearEvent(
            Modifier
                .fillMaxWidth()
                .padding(vertical = RJAppTheme.dimensions.gridunit_2),
        )
    }

    // Header text above the list of all events
    internal val allEventsHeader: @Composable () -> Unit = {
        RJText(
            stringResource(R.string.events_list_header_all_event),
            Modifier.padding(vertical = RJAppTheme.dimensions.gridunit_0_5),
            style = RJAppTheme.typography.bodySmall.copy(color = RJAppTheme.colorScheme.textPrimary),
        )
    }
}
