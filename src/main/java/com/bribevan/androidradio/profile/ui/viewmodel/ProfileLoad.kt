/*
 * Sealed load state with three cases: Loading, Failed, or Loaded with content and an optional
 * listening activity.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

import com.bribevan.domain.model.ListeningActivity

internal sealed interface ProfileLoad {

    data object Loading : ProfileLoad

    data object Failed : ProfileLoad

    /**
     * Content is required, while listeningActivity may be null.
     */
    data class Loaded(
        val content: UserProfileContent,
        val listeningActivity: ListeningActivity?,
    ) : ProfileLoad
}
