/*
 * Models one library section decoded from JSON by kotlinx.serialization, carrying its type,
 * optional items, a single item, links and display flags.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only type and id lack defaults, and only type is non-null. JSON keys vertical, mini and rows map
 * to isReels, isMini and rowCount. Absent flags decode as false and rowCount as 0.
 */
@Serializable
data class RemoteLibrarySection(
    val type: String,
    val id: String?,
    val title: String? = null,
    val items: List<RemoteSectionItem>? = null,
    val item: RemoteSectionItem? = null,
    val link: String? = null,
    val sublink: String? = null,
    val playlist: String? = null,
    @SerialName("show_link") val showLink: Boolean = false,
    @SerialName("show_premium_badge") val showPremiumBadge: Boolean = false,
    @SerialName("show_type") val showType: Boolean = false,
    @SerialName("vertical") val isReels: Boolean = false,
    @SerialName("show_count") val showCount: Boolean = false,
    @SerialName("mini") val isMini: Boolean = false,
    @SerialName("rows") val rowCount: Int = 0,
    @SerialName("short") val isShort: Boolean = false,
)
