/*
 * Page states: loading, an error with no detail, or loaded with the built show content.
 */
package com.bribevan.androidradio.podcastshow.viewmodel

internal sealed interface PageState {
    data object Loading : PageState

    data object Error : PageState

    data class Loaded(val content: PodcastShowContent) : PageState
}
