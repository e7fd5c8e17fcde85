/*
 * Holds the subscription check reply: an optional subscription string and three flags, each false
 * when its key is absent from the JSON.
 */
package com.bribevan.androidradio.account.ui.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckUserSubscriptionResponse(
    @Json(name = "subscription") val subscription: String? = null,
    @Json(name = "last_ir") val lastIr: Boolean = false,
    @Json(name = "allow_sync") val allowSync: Boolean = false,
    @Json(name = "allow_sync_new_items") val allowSyncNewItems: Boolean = false
)
