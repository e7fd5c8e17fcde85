package com.bribevan.androidradio.search.ui.view

/**
 * One category chip above a search result list: id keys the category (callers map it back, e.g.
 * TagCategory.valueOf(id)), title is the label shown on the chip.
 */
data class SearchCategoryChip(
    val id: String,
    val title: String,
)
