/*
 * Holds search state as one immutable value: the query text, a loading flag, an optional
 * preselected category and results grouped by category.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.search.ui.view.SearchCategoryChip
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentMapOf

internal data class MyMusicSearchContentState(
    val query: String = "",
    val isLoading: Boolean = false,
    val defaultSelectedChip: SearchCategoryChip? = null,
    val results: ImmutableMap<SearchCategoryChip, ImmutableList<MediaItemData>> = persistentMapOf()
)
