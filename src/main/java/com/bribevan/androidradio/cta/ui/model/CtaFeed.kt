package com.bribevan.androidradio.cta.ui.model

/** A call-to-action card in a feed (the home sections): text, one action button and an optional photo. */
data class CtaFeed(
    val title: String,
    val description: String,
    val buttonText: String,
    val photoUrl: String? = null,
    val hideClose: Boolean = false,
    val isFarsi: Boolean = false,
)
