/*
 * Defines three PinnedItemGridCell samples, one each for the Mp3, Artist and Video pin types. Each
 * builds a MyMusicListItem.Pinned with a null thumbnailUrl and previewMediaOptions(), and wraps
 * the cell in gridunit_1 padding from the theme. The mediaId is a type prefix, a colon and a
 * suffix. The suffix is the pinId for the song and video, and the name for the artist.
 */
package com.bribevan.androidradio.main.mymusic

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.core.designsystem.theme.RJAppTheme

internal object ComposableSingletonsPinnedItemGridCellKt {
    /**
     * An Mp3 pin with no thumbnail.
     */
    val mp3PinnedItemCell: @Composable () -> Unit =
        {
            PinnedItemGridCell(
                item =
                    MyMusicListItem.Pinned(
                        type = MyMusicListItem.Pinned.Type.Mp3,
                        pinId = 1,
                        mediaId = "mp3:1",
                        title = "Song Title",
                        thumbnailUrl = null,
                        mediaOptions = previewMediaOptions(),
                    ),
                modifier = Modifier.padding(RJAppTheme.dimensions.gridunit_1),
            )
        }

    /**
     * All three samples share pinId = 1, so only the type and mediaId tell them apart. The artist one
     * uses the name, not the id.
     */
    val artistPinnedItemCell: @Composable () -> Unit =
        {
            PinnedItemGridCell(
                item =
                    MyMusicListItem.Pinned(
                        type = MyMusicListItem.Pinned.Type.Artist,
                        pinId = 1,
                        mediaId = "artist:Dariush",
                        title = "Dariush",
                        thumbnailUrl = null,
                        mediaOptions = previewMediaOptions(),
                    ),
                modifier = Modifier.padding(RJAppTheme.dimensions.gridunit_1),
            )
        }

    /**
     * The video pin follows the Mp3 pattern: its mediaId "video:1" ends with the shared pinId, not
     * the title. The title is set on its own and does not come from the mediaId.
     */
    val videoPinnedItemCell: @Composable () -> Unit =
        {
            PinnedItemGridCell(
                item =
                    MyMusicListItem.Pinned(
                        type = MyMusicListItem.Pinned.Type.Video,
                        pinId = 1,
                        mediaId = "video:1",
                        title = "Video Title",
                        thumbnailUrl = null,
                        mediaOptions = previewMediaOptions(),
                    ),
                modifier = Modifier.padding(RJAppTheme.dimensions.gridunit_1),
            )
        }
}
