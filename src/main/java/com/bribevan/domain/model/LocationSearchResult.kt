/*
 * Keeps the query text together with the list of locations found for it.
 */
package com.bribevan.domain.model

data class LocationSearchResult(
    val query: String,
    val locations: List<Location>,
)
