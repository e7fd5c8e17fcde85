/*
 * Holds a user record that kotlinx.serialization or Moshi can decode, both mapping display_name,
 * with username defaulting to empty.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class RemoteUser(
    val thumbnail: String,
    @SerialName("display_name") @Json(name = "display_name") val displayName: String,
    val username: String = "",
)
