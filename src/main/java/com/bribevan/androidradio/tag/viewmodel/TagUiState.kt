/*
 * Models the tag screen as Loading, Error or Success, each carrying its tag; Success adds the
 * result sections and a selected category, which may be null.
 */
package com.bribevan.androidradio.tag.viewmodel

import kotlinx.collections.immutable.ImmutableList

sealed interface TagUiState {
    val tag: String

    data class Loading(override val tag: String) : TagUiState

    data class Success(
        override val tag: String,
        val sections: ImmutableList<TagSection>,
        val selected: TagCategory?,
    ) : TagUiState

    data class Error(override val tag: String) : TagUiState
}
