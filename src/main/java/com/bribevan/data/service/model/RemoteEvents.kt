/*
 * Serializable event lists and an optional location; absent JSON fields default to empty lists or
 * null.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteEvents(
  val near: List<RemoteEvent> = emptyList(),
  val upcoming: List<RemoteEvent> = emptyList(),
  val location: RemoteLocation? = null,
)
