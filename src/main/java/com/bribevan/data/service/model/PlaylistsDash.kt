/*
 * Top-level JSON model holding the list of listings under the listing key.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaylistsDash(
    val listing: List<Listing>
)
