/*
 * Serializable response holding the RemoteRecommendedMP3 entries decoded from the items key.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class Mp3sRecommendResponse(val items: List<RemoteRecommendedMP3>)
