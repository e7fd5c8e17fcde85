/*
 * Records an ad click as an id plus one of three placements.
 */
package com.bribevan.domain.model

data class AdClickEvent(
    val id: String,
    val placement: Placement,
) {
    enum class Placement { OVERLAY, FEED, HOME }
}
