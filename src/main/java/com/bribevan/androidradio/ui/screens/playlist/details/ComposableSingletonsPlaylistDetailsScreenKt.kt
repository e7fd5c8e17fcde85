/*
 * Holds prebuilt composable blocks that each render PlaylistDetailsScreen in one fixed state:
 * owner content, loading, followed, retryable error and unfollowed. Each screen block first builds
 * its uiState, then remembers a SnackbarHostState and two do-nothing callbacks, and finally hands
 * all four to PlaylistDetailsScreen. A last property holds a banner block meant to run as lazy
 * list item content.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.ui.common.SelectPlayLimitReachedBanner
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.domain.model.UserRole

/**
 * The suppression covers the lint rules hit by the object's name and the unchecked casts each
 * property applies when narrowing the composableLambdaInstance result to (Composer, Int) -> Unit.
 */
@Suppress("ktlint", "UNCHECKED_CAST")
object `ComposableSingletons$PlaylistDetailsScreenKt` {
    /**
     * Each block is built once and held for the life of this object, so every use shares one
     * instance; the numeric key passed in differs for each block.
     */
    internal val ownerPlaylistDetailsScreen: (Composer, Int) -> Unit = composableLambdaInstance(
        1080896023,
        /* tracked= */
        false,
        @Composable {
            // Passing null for followingState leaves the owner variant without follow state, while
            // both follower blocks pass an explicit FollowingState.
            val previewState = previewContent(
                userRole = UserRole.OWNER,
                followingState = null,
                pinStatus = PinStatus.NotPinned,
            )
            // remember keeps one SnackbarHostState across recompositions, so a snackbar the screen
            // shows survives a redraw of this block.
            val snackbarHostState = remember {
                SnackbarHostState()
            }
            // Every PlaylistDetailsIntent is ignored, so actions inside the rendered screen never
            // change its state, and the screen stays fixed on previewState.
            val onIntent = remember {
                { _: PlaylistDetailsIntent ->
                    // Do nothing
                }
            }
            // Holding the no-op in remember hands the screen the same lambda instance on each
            // recomposition.
            val dismissRestrictionSheet = remember {
                {
                    // Do nothing
                }
            }
            PlaylistDetailsScreen(
                uiState = previewState,
                snackbarHostState = snackbarHostState,
                onIntent = onIntent,
                dismissRestrictionSheet = dismissRestrictionSheet,
            )
        },
    ) as (Composer, Int) -> Unit

    /**
     * Shows the screen before any content exists, using the Loading state object itself rather
     * than building state through previewContent.
     */
    internal val loadingPlaylistDetailsScreen: (Composer, Int) -> Unit = composableLambdaInstance(
        2135189678,
        /* tracked= */
        false,
        @Composable {
            val previewState = PlaylistDetailsUiState.Loading
            val snackbarHostState = remember {
                SnackbarHostState()
            }
            val onIntent = remember {
                { _: PlaylistDetailsIntent ->
                    // Do nothing
                }
            }
            val dismissRestrictionSheet = remember {
                {
                    // Do nothing
                }
            }
            PlaylistDetailsScreen(
                uiState = previewState,
                snackbarHostState = snackbarHostState,
                onIntent = onIntent,
                dismissRestrictionSheet = dismissRestrictionSheet,
            )
        },
    ) as (Composer, Int) -> Unit

    internal val followedPlaylistDetailsScreen: (Composer, Int) -> Unit = composableLambdaInstance(
        1925246710,
        /* tracked= */
        false,
        @Composable {
            // FOLLOWER with isFollowed true and NotPinned. This contrasts with the unfollowed
            // block, which pairs isFollowed false with NotEligible.
            val previewState = previewContent(
                userRole = UserRole.FOLLOWER,
                followingState = PlaylistDetailsUiState.Content.FollowingState(
                    isFollowed = true,
                ),
                pinStatus = PinStatus.NotPinned,
            )
            val snackbarHostState = remember {
                SnackbarHostState()
            }
            val onIntent = remember {
                { _: PlaylistDetailsIntent ->
                    // Do nothing
                }
            }
            val dismissRestrictionSheet = remember {
                {
                    // Do nothing
                }
            }
            PlaylistDetailsScreen(
                uiState = previewState,
                snackbarHostState = snackbarHostState,
                onIntent = onIntent,
                dismissRestrictionSheet = dismissRestrictionSheet,
            )
        },
    ) as (Composer, Int) -> Unit

    internal val retryableErrorPlaylistDetailsScreen: (Composer, Int) -> Unit = composableLambdaInstance(
        614632738,
        /* tracked= */
        false,
        @Composable {
            // The second argument is passed positionally as null, so only the retryable flag is
            // set for this error.
            val previewState = PlaylistDetailsUiState.Error(
                isRetryable = true,
                null,
            )
            val snackbarHostState = remember {
                SnackbarHostState()
            }
            val onIntent = remember {
                { _: PlaylistDetailsIntent ->
                    // Do nothing
                }
            }
            val dismissRestrictionSheet = remember {
                {
                    // Do nothing
                }
            }
            PlaylistDetailsScreen(
                uiState = previewState,
                snackbarHostState = snackbarHostState,
                onIntent = onIntent,
                dismissRestrictionSheet = dismissRestrictionSheet,
            )
        },
    ) as (Composer, Int) -> Unit

    internal val unfollowedPlaylistDetailsScreen: (Composer, Int) -> Unit = composableLambdaInstance(
        -2043397914,
        /* tracked= */
        false,
        @Composable {
            // NotEligible here, against NotPinned in the owner and followed blocks, lets this
            // block show the screen with a different pin status.
            val previewState = previewContent(
                userRole = UserRole.FOLLOWER,
                followingState = PlaylistDetailsUiState.Content.FollowingState(
                    isFollowed = false,
                ),
                pinStatus = PinStatus.NotEligible,
            )
            val snackbarHostState = remember {
                SnackbarHostState()
            }
            val onIntent = remember {
                { _: PlaylistDetailsIntent ->
                    // Do nothing
                }
            }
            val dismissRestrictionSheet = remember {
                {
                    // Do nothing
                }
            }
            PlaylistDetailsScreen(
                uiState = previewState,
                snackbarHostState = snackbarHostState,
                onIntent = onIntent,
                dismissRestrictionSheet = dismissRestrictionSheet,
            )
        },
    ) as (Composer, Int) -> Unit

    /**
     * Unlike the properties above, this is a plain composable lambda with a LazyItemScope
     * receiver, so it can only be invoked as lazy list item content. It wraps the banner to its
     * content width and pads it by gridunit_1_5 horizontally and gridunit_1 vertically from
     * RJAppTheme dimensions.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val selectPlayLimitReachedBanner: @Composable LazyItemScope.() -> Unit = {
        SelectPlayLimitReachedBanner(
            modifier = Modifier
                .wrapContentWidth()
                .padding(
                    horizontal = RJAppTheme.dimensions.gridunit_1_5,
                    vertical = RJAppTheme.dimensions.gridunit_1,
                ),
        )
    }
}
