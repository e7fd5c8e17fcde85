package com.bribevan.domain.model

import kotlinx.serialization.Serializable

/**
 * What a call to action does: [type] names the action or media type ("link", "subscription",
 * "confirm_email", "mp3", ...), with the [id], [link] or [email] it needs.
 */
@Serializable
data class CtaActionInfo(
    val type: String,
    val id: String? = null,
    val link: String? = null,
    val actionKey: String? = null,
    val email: String? = null,
    /** The invite code of a playlist invite (the join call sends it back). */
    val code: String? = null,
)
