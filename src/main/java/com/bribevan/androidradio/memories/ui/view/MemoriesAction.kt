/*
 * The user commands the memories screen can issue, matched exhaustively by callers.
 */
package com.bribevan.androidradio.memories.ui.view

sealed interface MemoriesAction {
    data object Close : MemoriesAction
    data object Previous : MemoriesAction
    data object Next : MemoriesAction
    data object Share : MemoriesAction
}
