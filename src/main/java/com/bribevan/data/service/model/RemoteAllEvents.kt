/*
 * Deserializes the "all_events" array of remote events, defaulting to an empty list when absent.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteAllEvents(@SerialName("all_events") val all: List<RemoteEvent> = emptyList())
