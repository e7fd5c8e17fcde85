package com.bribevan.androidradio.stories

/**
 * Events for the screen to act on once, separate from StoriesUiState.
 */
sealed interface StoriesSideEffect {
    /**
     * Emitted when a story is selected, carrying the stories to show and the index to start at.
     */
    data class StorySelected(val stories: List<Story>, val startIndex: Int) : StoriesSideEffect
}
