/*
 * Builds the view model's TransientUiState from the queue of pending modal dialog states and the
 * search visibility flag, forwarding both to the constructor in that order.
 */
package com.bribevan.androidradio.library.screens

import com.bribevan.androidradio.ui.model.DialogState
import kotlinx.collections.immutable.PersistentList

/**
 * Inlined with the NOTHING_TO_INLINE warning suppressed, so call sites construct the state
 * directly.
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun createTransientUiState(
    dialogQueue: PersistentList<DialogState<PlayableMusicLibrarySectionModal>>,
    isSearchVisible: Boolean,
): PlayableMusicLibrarySectionViewModel.TransientUiState =
        PlayableMusicLibrarySectionViewModel.TransientUiState(
            dialogQueue,
            isSearchVisible
        )
