/*
 * Deeplink target with a required id and type and an optional subtype.
 */
package com.bribevan.domain.model

data class DeeplinkData(
    val id: String,
    val type: String,
    val subType: String?
)
