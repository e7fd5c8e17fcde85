package com.bribevan.domain.model

/** Events near the user's [location] and the upcoming ones. */
data class Events(
    val near: List<Event>,
    val upcoming: List<Event>,
    val location: Location?,
)
