/*
 * Draws one home section by list index and tells it whether the section just before it is a short
 * header.
 */
package com.bribevan.androidradio.main.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class HomeSectionListItemLambda(
    private val items: List<HomeSection>,
    private val uiState: HomeUiState,
    private val onIntent: (HomeIntent) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val section = items[index]
        // The previous section is read from uiState.sections rather than items, so the two lists
        // should share order; at index 0 getOrNull returns null and the flag stays false.
        val previous = uiState.sections.getOrNull(index - 1)
        val isShortBeforeSection = previous is HomeSection.Header && previous.isShort
        HomeSectionItem(
            section = section,
            followsShortHeader = isShortBeforeSection,
            onIntent = onIntent,
        )
    }
}
