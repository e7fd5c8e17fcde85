/*
 * Stores a past location search along with the time it was made, and maps it to and from the
 * domain Location.
 */
package com.bribevan.data.db.entity

import com.bribevan.domain.model.Location

data class LocationSearchHistory(
    val id: Int,
    val city: String,
    val countryCode: String,
    val createdAt: Long = System.currentTimeMillis(),
)

fun Location.toDb() = LocationSearchHistory(id = id, city = city, countryCode = countryCode)

fun LocationSearchHistory.toDomain() = Location(id = id, city = city, countryCode = countryCode)

fun List<LocationSearchHistory>.toDomainList() = map { it.toDomain() }
