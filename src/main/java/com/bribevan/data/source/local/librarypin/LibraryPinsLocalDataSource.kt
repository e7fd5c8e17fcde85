/*
 * Declares local storage for library pins, observable as a stream or read as a cached list, plus
 * the dismissed state of the pin info banner.
 */
package com.bribevan.data.source.local.librarypin

import com.bribevan.data.db.entity.LibraryPinEntity
import kotlinx.coroutines.flow.Flow

interface LibraryPinsLocalDataSource {
    fun observePins(): Flow<List<LibraryPinEntity>>
    fun getCachedPins(): List<LibraryPinEntity>
    suspend fun savePins(pins: List<LibraryPinEntity>)
    suspend fun clearPins()
    fun observePinInfoBannerDismissed(): Flow<Boolean>
    fun markPinInfoBannerAsDismissed()
}
