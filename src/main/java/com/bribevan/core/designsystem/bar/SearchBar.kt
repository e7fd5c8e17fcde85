/*
 * Renders a pill-shaped search text field styled from the app theme, with a search icon on the
 * left and, while focused, a close icon on the right. The field keeps no query state of its own:
 * every edit goes out through onQueryChanged, and the caller must pass the new text back in as
 * query. Focus is driven from outside through the supplied FocusRequester, and isSearchFocused is
 * also supplied by the caller rather than observed here.
 */
package com.bribevan.core.designsystem.bar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.text.RJTextField
import com.bribevan.core.designsystem.text.RJTextFieldStyle
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * The caller's modifier is applied first, with fillMaxWidth, wrapContentHeight and the
 * focusRequester appended after it.
 */
@Composable
fun SearchBar(
    query: String,
    focusRequester: FocusRequester,
    isSearchFocused: Boolean,
    modifier: Modifier = Modifier,
    placeholder: @Composable (() -> Unit)? = null,
    onQueryChanged: (String) -> Unit,
    onCancelSearch: () -> Unit
) {
    // Any content in this block that reads LocalTextStyle, such as a caller's placeholder, picks
    // up bodyLarge.
    CompositionLocalProvider(
        LocalTextStyle provides RJAppTheme.typography.bodyLarge
    ) {
        // Both borders are transparent, so only the container fill marks the field's outline.
        // Focused and unfocused states share the same text and container colors, so focus changes
        // only the cursor's visibility here.
        val colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = RJAppTheme.colorScheme.textPrimary,
            unfocusedTextColor = RJAppTheme.colorScheme.textPrimary,
            focusedContainerColor = RJAppTheme.colorScheme.searchBarBackground,
            unfocusedContainerColor = RJAppTheme.colorScheme.searchBarBackground,
            cursorColor = RJAppTheme.colorScheme.primary,
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent,
        )

        RJTextField(
            value = query,
            onValueChange = onQueryChanged,
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .focusRequester(focusRequester),
            shape = CircleShape,
            trailingIcon = {
                if (isSearchFocused) {
                    // Clears the query first; cancels the search once it is empty
                    val onClick = remember(query, onCancelSearch, onQueryChanged) {
                        {
                            // The lambda is remembered with query as a key, so it is rebuilt
                            // whenever the text changes. For example, with query "cat", a tap
                            // calls onQueryChanged(""). Once the caller passes "" back,
                            // recomposition rebuilds the lambda, and the next tap calls
                            // onCancelSearch.
                            if (query.isEmpty()) {
                                onCancelSearch()
                            } else {
                                onQueryChanged("")
                            }
                        }
                    }

                    // The close icon is composed only while isSearchFocused is true, so an
                    // unfocused bar that still holds text shows no clear control.
                    RJIcon(
                        icon = RJIcons.close,
                        style = RJIconStyle(
                            tint = RJAppTheme.colorScheme.textSecondary
                        ),
                        modifier = Modifier.clickable(
                            onClick = onClick,
                        ),
                    )
                }
            },
            leadingIcon = {
                RJIcon(
                    icon = RJIcons.search,
                    style = RJIconStyle(
                        tint = RJAppTheme.colorScheme.textSecondary
                    ),
                )
            },
            placeholder = placeholder,
            colors = colors,
            style = RJTextFieldStyle(
                contentPadding = PaddingValues(
                    horizontal = RJAppTheme.dimensions.gridunit_1,
                    vertical = RJAppTheme.dimensions.gridunit_1
                )
            )
        )
    }
}
