/*
 * Decodes a followed artist from JSON, mapping snake_case keys onto the properties.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteFollowedArtist(
  val id: String,
  val name: String,
  val photo: String,
  val thumbnail: String,
  @SerialName("share_link") val shareLink: String,
  @SerialName("created_at") val createdAt: String? = null,
)
