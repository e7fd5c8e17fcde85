/*
 * Two screen states: Focused carries search results with the focused type, and Idle carries search
 * history with the user's city.
 */
package com.bribevan.androidradio.event.ui.location

import com.bribevan.domain.model.Location
import kotlinx.collections.immutable.ImmutableList

sealed interface LocationSearchMode {
    data class Focused(
        val searchResult: ImmutableList<Location>,
        val focusedType: LocationSearchFocusedType,
    ) : LocationSearchMode

    data class Idle(
        val searchHistory: ImmutableList<Location>,
        val userCity: String,
    ) : LocationSearchMode
}
