/*
 * One location search hit; id, city and country lack defaults, so each is required.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteSearchLocationResult(
    val id: Int,
    val city: String,
    val country: String,
)
