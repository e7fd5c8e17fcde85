package com.bribevan.domain.model

import kotlinx.serialization.Serializable

/** The call to action of an audio ad: a button that opens a web link, an event or the paywall. */
@Serializable
data class Cta(
    val buttonText: String,
    val buttonColor: String,
    val type: CtaType,
    val link: String,
)
