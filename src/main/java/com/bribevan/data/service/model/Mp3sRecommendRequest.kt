/*
 * Serializable request body that wraps a single Mp3sRecommendState under the key state.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class Mp3sRecommendRequest(
    val state: Mp3sRecommendState,
)
