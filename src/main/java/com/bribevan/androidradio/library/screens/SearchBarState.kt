/*
 * Holds everything a search bar needs to render and react: the current term, the hint string, the
 * focus state, a FocusRequester and the typing, focus and cancel callbacks.
 */
package com.bribevan.androidradio.library.screens

import androidx.annotation.StringRes
import androidx.compose.ui.focus.FocusRequester

data class SearchBarState(
    val searchTerm: String,
    @StringRes val hintMessageRes: Int,
    val focusRequester: FocusRequester,
    val isSearchFocused: Boolean,
    val onQueryChanged: (String) -> Unit,
    val onFocusSearch: () -> Unit,
    val onCancelSearch: () -> Unit
)
