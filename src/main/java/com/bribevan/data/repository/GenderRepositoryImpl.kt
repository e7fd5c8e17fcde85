/*
 * Fetches the gender list from the API and maps each entry to a Gender from its value and gender
 * fields; a network failure yields an empty list rather than an error.
 */
package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.Gender
import com.bribevan.domain.repository.GenderRepository

class GenderRepositoryImpl(
    private val api: BribeVanAPI
) : GenderRepository {

    override suspend fun getGenders(): List<Gender> =
        when (val result = api.getUserGenders()) {
            is NetworkResult.Success -> result.data.map { Gender(it.value, it.gender) }
            is NetworkResult.Failure -> emptyList()
        }
}
