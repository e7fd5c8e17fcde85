/*
 * Supplies three LocationSearchState samples to Compose previews. The first is idle with a
 * five-entry search history, the second is idle with an empty history, and the third is focused on
 * picking a location with query "A" and the same five locations as results. The shared list lives
 * in the companion object.
 */
package com.bribevan.androidradio.event.ui.location

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.bribevan.domain.model.Location
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

internal class LocationSearchStatePreviewProvider : PreviewParameterProvider<LocationSearchState> {
    /**
     * A getter, so each read builds a fresh sequence of states, while the location list inside
     * stays one shared instance.
     */
    override val values: Sequence<LocationSearchState>
        get() {
            return sequenceOf(
                LocationSearchState(
                    mode = LocationSearchMode.Idle(
                        searchHistory = locations,
                        userCity = "Berlin",
                    ),
                    query = "",
                ),
                LocationSearchState(
                    mode = LocationSearchMode.Idle(
                        searchHistory = persistentListOf<Location>(),
                        userCity = "Berlin",
                    ),
                    query = "",
                ),
                LocationSearchState(
                    mode = LocationSearchMode.Focused(
                        searchResult = locations,
                        focusedType = LocationSearchFocusedType.PickLocation,
                    ),
                    query = "A",
                ),
            )
        }

    companion object {
        /**
         * Every city starts with "A", matching the focused sample's query, and the ids run from
         * 123 to 127.
         */
        private val locations: PersistentList<Location> = persistentListOf(
            Location(
                id = 123,
                city = "Ankara",
                countryCode = "TR",
            ),
            Location(
                id = 124,
                city = "Addis Ababa",
                countryCode = "ET",
            ),
            Location(
                id = 125,
                city = "Atlanta",
                countryCode = "GA, US",
            ),
            Location(
                id = 126,
                city = "Abidjan",
                countryCode = "CI",
            ),
            Location(
                id = 127,
                city = "Alexandria",
                countryCode = "EG",
            ),
        )
    }
}
