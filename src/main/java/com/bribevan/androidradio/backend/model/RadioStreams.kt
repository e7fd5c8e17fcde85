/*
 * Holds two optional stream strings named lq and hq; an absent one stays null. As a plain class,
 * it compares by reference.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RadioStreams(
	@Json(name = "lq") val lq: String? = null,
	@Json(name = "hq") val hq: String? = null
)
