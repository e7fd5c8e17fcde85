/*
 * Loads selfies from the API and converts each one to a domain item. Any item whose conversion
 * throws is dropped after its ID is logged and a non-fatal error is reported.
 */
package com.bribevan.data.repository

import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.toDomain
import com.bribevan.domain.Logger
import com.bribevan.domain.model.SelfieItem
import com.bribevan.domain.repository.SelfiesRepository

internal class SelfiesRepositoryImpl(
    private val api: BribeVanAPI
) : SelfiesRepository {

    /**
     * Only the conversion is guarded, so an exception from the API call itself propagates to the
     * caller.
     */
    override suspend fun getSelfies(): List<SelfieItem> = api.getSelfies()
        .mapNotNull { selfie ->
            runCatching { selfie.toDomain() }
                .getOrElse {
                    Logger.e("Failed to convert selfie ID=`${selfie.id}`")
                    Logger.nonFatal(it)
                    null
                }
        }
}
