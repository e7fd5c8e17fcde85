/*
 * Serializable podcast entry; each property has a default, so JSON lacking any key still decodes.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class Podcast(
    val title: String = "",
    val date: String = "",
    val photo: String = "",
    val talk: Boolean = false,
    val link: String = "",
    val seek: Int = 0,
)
