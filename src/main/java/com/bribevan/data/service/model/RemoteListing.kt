/*
 * Serializable remote listing; title and categories are required, and a missing small_height
 * decodes as false.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteListing(
    val title: String,
    val categories: List<RemoteCategory>,
    @SerialName("small_height") val smallHeight: Boolean = false
)
