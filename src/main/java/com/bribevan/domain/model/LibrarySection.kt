/*
 * Models one library section, with an optional list of items, an optional single item, link fields
 * and display flags, serialized through kotlinx.serialization.
 */
package com.bribevan.domain.model

import kotlinx.serialization.Serializable

/**
 * With default settings, decoded input must contain every field that has no default, even nullable
 * ones such as id and items; fields with defaults may be left out.
 */
@Serializable
data class LibrarySection(
    val type: String,
    val id: String?,
    val title: String?,
    val items: List<LibraryItem>?,
    val item: LibraryItem?,
    val link: String?,
    val sublink: String? = null,
    val showLink: Boolean,
    val showPremiumBadge: Boolean = false,
    val isReels: Boolean,
    val playlist: String? = null,
    val showType: Boolean = false,
    val rowCount: Int = 0,
    val useCompactSliderRowsLayout: Boolean = false,
    val isShort: Boolean = false,
    val showCount: Boolean = false
)
