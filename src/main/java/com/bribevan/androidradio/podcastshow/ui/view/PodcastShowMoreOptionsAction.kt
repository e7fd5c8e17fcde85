package com.bribevan.androidradio.podcastshow.ui.view

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

// More options bottom sheet actions for the podcast show screen.
internal sealed interface PodcastShowMoreOptionsAction : RJMenuBottomSheetAction {
    /**
     * Data objects: one instance each, so handlers match them without is-checks.
     */
    data object ShareClicked : PodcastShowMoreOptionsAction
    data object FollowClicked : PodcastShowMoreOptionsAction
}
