package com.bribevan.androidradio.profile.ui.view

import androidx.compose.runtime.Composable
import com.bribevan.androidradio.profile.ArtistTileItem
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileContent
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileUiState
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

// Renders the profile screen for previews with no-op callbacks.
@Composable
internal fun PreviewUserProfileScreen(uiState: UserProfileUiState) {
    // Arguments are positional, so these no-op lambdas must keep UserProfileScreen's parameter
    // order. The fifth one takes two ignored values, so adding, removing or reordering a parameter
    // shifts every callback after it.
    UserProfileScreen(
        uiState,
        {},
        {},
        {},
        {},
        { _, _ -> },
        {},
    )
}

// Sample profile content used by the previews.
internal fun previewContent(): UserProfileContent =
    UserProfileContent(
        true,
        "Demo User",
        false,
        "demo_user1",
        "Test",
        "{url}",
        true,
        8,
        "0",
        "2",
        false,
        false,
        null,
        "{url}",
        persistentListOf(),
        persistentListOf(),
        List(7) { index ->
            ArtistTileItem(
                "artist/$index",
                "{url}",
                "Artist $index",
            )
        }.toImmutableList(),
    )
