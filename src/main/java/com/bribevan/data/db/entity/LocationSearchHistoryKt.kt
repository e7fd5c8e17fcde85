package com.bribevan.data.db.entity

import com.bribevan.domain.model.Location

/**
 * createdAt is not passed, so each conversion is stamped with the current time.
 */
fun Location.toDb() = LocationSearchHistory(id = id, city = city, countryCode = countryCode)

/**
 * createdAt is dropped when converting back.
 */
fun LocationSearchHistory.toDomain() = Location(id = id, city = city, countryCode = countryCode)

fun List<LocationSearchHistory>.toDomainList() = map { it.toDomain() }
