/*
 * A header row spanning 3 that supplies SectionHeaderItemDelegate's properties; headers with equal
 * titles diff as one item even when their links differ.
 */
package com.bribevan.androidradio.artist.ui.model

import com.bribevan.androidradio.common.models.SectionHeaderItemDelegate

data class SectionHeaderListItem(
    override val link: String,
    override val title: Int,
    override val showSeeAll: Boolean,
    override val args: List<String> = emptyList()
) : ListItem(), SectionHeaderItemDelegate {
    override val spanCount: Int
        get() = 3
}
