/*
 * Overlay action: type must be a non-null string, while link, id, code and action_key may be null.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class CtaOverlayActionInfo(
    val type: String,
    val link: String?,
    val id: String?,
    val code: String?,
    @SerialName("action_key") val actionKey: String?,
)
