/*
 * Adds a pin through the repository when the policy permits one more beyond the cached count;
 * otherwise it returns a pin-limit error.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.LibraryPinsPolicy
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.repository.LibraryPinsRepository

class AddLibraryPin(
    private val repository: LibraryPinsRepository,
) {
    suspend operator fun invoke(itemType: PinnableItemType, itemId: String): AddPinResult {
        // Uses the cached pin list and does not fetch it again first.
        val current = repository.cachedPins.size
        return if (LibraryPinsPolicy.canAddPin(current)) {
            repository.addPin(itemType, itemId)
        } else {
            AddPinResult.Error.PinLimitReached(6)
        }
    }
}
