/*
 * Holds the saved-search list that is stored as one JSON value.
 */
package com.bribevan.androidradio.search.data

import com.bribevan.androidradio.common.models.MediaItemData
import kotlinx.serialization.Serializable

@Serializable data class SavedSearches(val items: List<MediaItemData> = emptyList())
