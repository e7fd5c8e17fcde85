/*
 * Wraps SearchBar in a full-width, centered Box and builds its placeholder from a string resource.
 * While isSearchFocused is false, an invisible circle-clipped overlay covers the field, so taps
 * run onFocusSearch with a bounded ripple instead of reaching the text field. When the caller
 * reports focus, the overlay is removed and the field takes input directly. Moving focus after
 * onFocusSearch is left to the caller, for example through the focusRequester passed down.
 */
package com.bribevan.core.designsystem.bar

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import com.bribevan.core.designsystem.text.RJTextFieldPlaceHolder

@Composable
fun SearchBarContainer(
    searchTerm: String,
    @StringRes hintMessageRes: Int,
    focusRequester: FocusRequester,
    isSearchFocused: Boolean,
    onQueryChanged: (String) -> Unit,
    onFocusSearch: () -> Unit,
    onCancelSearch: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        SearchBar(
            query = searchTerm,
            focusRequester = focusRequester,
            isSearchFocused = isSearchFocused,
            placeholder = {
                RJTextFieldPlaceHolder(hintMessageRes)
            },
            onQueryChanged = onQueryChanged,
            onCancelSearch = onCancelSearch
        )
        // While unfocused, an overlay takes the taps and requests focus for search
        if (!isSearchFocused) {
            // The remembered source lasts only while the overlay is composed, and a new one is
            // created each time the overlay returns.
            val source = remember {
                MutableInteractionSource()
            }

            // matchParentSize fits the overlay to the Box without changing the Box's measured
            // size. The CircleShape clip keeps the ripple inside the pill outline.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clip(CircleShape)
                    .clickable(
                        indication = ripple(bounded = true),
                        interactionSource = source,
                        onClick = onFocusSearch
                    )
            )
        }
    }
}
