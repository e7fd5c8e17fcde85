/*
 * Groups one category's media items into an immutable list, displayed as one section.
 */
package com.bribevan.androidradio.tag.viewmodel

import com.bribevan.androidradio.common.models.MediaItemData

import kotlinx.collections.immutable.ImmutableList

data class TagSection(
    val category: TagCategory,
    val items: ImmutableList<MediaItemData>,
)
