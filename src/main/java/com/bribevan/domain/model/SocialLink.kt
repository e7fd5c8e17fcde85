package com.bribevan.domain.model

/** A link to one of the app's social media pages, shown in settings. */
data class SocialLink(val title: String, val link: String)
