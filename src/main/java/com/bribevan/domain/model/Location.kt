/*
 * Pairs a numeric id with a city name and a country code.
 */
package com.bribevan.domain.model

data class Location(
    val id: Int,
    val city: String,
    val countryCode: String,
)
