/*
 * Request body with two required string fields, serialized under their property names.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class TrackCampaignRequest(
    val rjct: String,
    val rjcv: String
)
