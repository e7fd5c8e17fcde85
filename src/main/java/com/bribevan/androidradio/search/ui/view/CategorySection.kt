/*
 * Models a titled section that holds an immutable list of categories, in which each category's
 * title and linkTitle may be null.
 */
package com.bribevan.androidradio.search.ui.view

import kotlinx.collections.immutable.ImmutableList

/**
 * smallHeight is false unless the caller passes it.
 */
data class CategorySection(
    val section: String,
    val items: ImmutableList<Category>,
    val smallHeight: Boolean = false
) {
    data class Category(
        val mediaId: String,
        val name: String,
        val imageUrl: String,
        val title: String?,
        val linkTitle: String?,
    )
}
