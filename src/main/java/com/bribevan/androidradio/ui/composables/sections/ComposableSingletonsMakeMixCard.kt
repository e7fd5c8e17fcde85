/*
 * Defines three composable lambdas that render MakeMixCard with the same text and no-op callbacks.
 * They differ only in the avatar list that previewArtists builds for each one.
 */
package com.bribevan.androidradio.ui.composables.sections

import androidx.compose.runtime.Composable
import kotlin.collections.emptySet
import kotlin.collections.setOf
import kotlin.collections.take
import kotlinx.collections.immutable.toImmutableList

/**
 * Passes an empty set of ids to previewArtists, so no artist is marked as selected.
 */
internal val makeMixEmptyLambda: @Composable () -> Unit = {
    MakeMixCard(
        title = "Quick Mix",
        subtitle = "Pick artists",
        buttonText = "Start Mix",
        avatarSrcs = previewArtists(emptySet()),
        onImagesClick = {},
        onInfoClick = {},
        onMakeMixClick = {},
    )
}

/**
 * Passes the ids "2" and "7", so avatarSrcs is the list previewArtists builds for that two-id
 * selection.
 */
internal val makeMixSelectedLambda: @Composable () -> Unit = {
    MakeMixCard(
        title = "Quick Mix",
        subtitle = "Pick artists",
        buttonText = "Start Mix",
        avatarSrcs = previewArtists(setOf("2", "7")),
        onImagesClick = {},
        onInfoClick = {},
        onMakeMixClick = {},
    )
}

/**
 * Keeps at most the first six entries of the empty-selection list; take returns fewer if the list
 * is shorter. toImmutableList turns the plain List from take back into an immutable list.
 */
internal val makeMixTruncatedLambda: @Composable () -> Unit = {
    MakeMixCard(
        title = "Quick Mix",
        subtitle = "Pick artists",
        buttonText = "Start Mix",
        avatarSrcs = previewArtists(emptySet()).take(6).toImmutableList(),
        onImagesClick = {},
        onInfoClick = {},
        onMakeMixClick = {},
    )
}
