/*
 * Declares pin management: a cached list and Flow of pins, suspending refresh, add, reorder and
 * remove calls returning result models, plus banner dismissal.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.LibraryPin
import com.bribevan.domain.model.PinnableItemType
import kotlinx.coroutines.flow.Flow

interface LibraryPinsRepository {
    val cachedPins: List<LibraryPin>

    fun pinsStream(): Flow<List<LibraryPin>>
    suspend fun refreshPins(): GenericResult
    suspend fun clearLocalPins()
    /**
     * Adding takes an item type and String item id; reorder and remove use Int pin ids.
     */
    suspend fun addPin(itemType: PinnableItemType, itemId: String): AddPinResult
    suspend fun reorderPins(orderedPinIds: List<Int>): GenericResult
    suspend fun removePin(pinId: Int): GenericResult
    fun observePinInfoBannerDismissed(): Flow<Boolean>
    fun dismissPinInfoBanner()
}
