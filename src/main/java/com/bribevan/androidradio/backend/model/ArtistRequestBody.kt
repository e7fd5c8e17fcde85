/*
 * Request body whose artistName is sent under the JSON key query.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ArtistRequestBody(
  @Json(name = "query")
  public val artistName: String
)
