/*
 * Subscription with id, title and a show flag, mapped by Moshi.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Subscription(val id: String, val title: String, val show: Boolean)
