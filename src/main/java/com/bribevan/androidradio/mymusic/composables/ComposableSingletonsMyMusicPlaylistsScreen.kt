/*
 * Holds ready-made composable lambdas that render fixed sample states of MyMusicPlaylistsScreen,
 * plus a standalone "more" action icon sized from the theme's action icon size. Each screen lambda
 * creates its own FocusRequester with remember, so one requester instance survives recomposition
 * of that lambda, and passes it as the third argument. All three screens pass the same leading
 * flags, empty string and null, and wire all eleven trailing callbacks to empty lambdas, so
 * interactions do nothing. They differ only in the playlist list, the view mode and the count
 * argument.
 */
package com.bribevan.androidradio.mymusic.composables

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.core.designsystem.R
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.domain.model.MyMusicViewMode

import kotlinx.collections.immutable.persistentListOf

/**
 * The lambdas are vals of an object, so each is built once when the object is first used and then
 * shared by every caller. The integer after the view mode matches the list size in each case: 1
 * for both single-item lists, 0 for the empty one. The grid item differs from the list item in its
 * title, a true third field and a non-null "sampleuser" in the sixth slot, where the list item has
 * false and null.
 */
internal object `ComposableSingletons$MyMusicPlaylistsScreenKt` {
    // "More" action icon
    internal val moreActionIcon: @Composable () -> Unit = {
        RJIcon(
            RJDrawable.DrawableRes(
                R.drawable.ic_more_vertical,
                com.bribevan.androidradio.R.string.action_more
            ),
            Modifier.size(RJAppTheme.iconSize.action)
        )
    }

    // Screen with a single playlist in list mode
    internal val singlePlaylistListScreen: @Composable () -> Unit = {
        val requester = remember { FocusRequester() }
        MyMusicPlaylistsScreen(
            false,
            "",
            requester,
            false,
            null,
            persistentListOf(
                MyMusicPlaylistItemUI(
                    "",
                    "title",
                    false,
                    "mediaId",
                    "",
                    null,
                    MyMusicPlaylistItemUI.Companion.FollowedStatus.UsersPlaylist,
                    BgColors(),
                    "",
                    PinStatus.NotPinned
                )
            ),
            MyMusicViewMode.List,
            1,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {}
        )
    }

    // Screen with no playlists
    internal val noPlaylistsScreen: @Composable () -> Unit = {
        val requester = remember { FocusRequester() }
        MyMusicPlaylistsScreen(
            false,
            "",
            requester,
            false,
            null,
            persistentListOf(),
            MyMusicViewMode.List,
            0,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {}
        )
    }

    // Screen with a single playlist in grid mode
    internal val singlePlaylistGridScreen: @Composable () -> Unit = {
        val requester = remember { FocusRequester() }
        MyMusicPlaylistsScreen(
            false,
            "",
            requester,
            false,
            null,
            persistentListOf(
                MyMusicPlaylistItemUI(
                    "",
                    "Road Trip",
                    true,
                    "mediaId",
                    "",
                    "sampleuser",
                    MyMusicPlaylistItemUI.Companion.FollowedStatus.UsersPlaylist,
                    BgColors(),
                    "",
                    PinStatus.NotPinned
                )
            ),
            MyMusicViewMode.Grid,
            1,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {}
        )
    }
}
