/*
 * Moves the pin at index from to index to and shows that order at once via pinnedOrderOverride. It
 * then saves the order through pinsRepository and clears the override on success or failure.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.domain.model.GenericResult

internal suspend fun MyMusicViewModel.reorderPinnedItems(
    pinIds: List<Int>,
    from: Int,
    to: Int,
) {
    val mutable = pinIds.toMutableList()
    val moved = mutable.removeAt(from)
    // The target index counts positions after the removal, so [1,2,3] with from 0 and to 2 gives
    // [2,3,1].
    mutable.add(to, moved)
    pinnedOrderOverride.value = mutable

    when (pinsRepository.reorderPins(mutable)) {
        GenericResult.Success -> {
            // On success the override stays until awaitSourcePinOrderSync returns for this order;
            // on error it is cleared at once and ReorderFailed is sent.
            awaitSourcePinOrderSync(mutable)
            pinnedOrderOverride.value = null
        }
        is GenericResult.Error -> {
            pinnedOrderOverride.value = null
            sendEvent(MyMusicEvent.PinError(PinUiEvent.ReorderFailed))
        }
    }
}
