package com.bribevan.androidradio.main.mymusic

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * One cell for each pinned type: Mp3, Artist and Video. Each has gridunit_1 padding and no image.
 */
internal object ComposableSingletonsPinnedItemGridCellKt {
    /**
     * Only this sample sets offlineAvailable = true; the other two leave it at its default.
     */
    val lambda1191958928: @Composable () -> Unit =
        {
            PinnedItemGridCell(
                item =
                    MyMusicListItem.Pinned(
                        type = MyMusicListItem.Pinned.Type.Mp3,
                        id = 1,
                        key = "mp3:1",
                        title = "Song Title",
                        image = null,
                        options = previewMediaOptions(),
                        offlineAvailable = true,
                    ),
                modifier = Modifier.padding(RJAppTheme.dimensions.gridunit_1),
            )
        }

    /**
     * All three samples share id = 1, so only the type and key tell them apart. The artist key
     * uses the name, not the id.
     */
    val lambda841810233: @Composable () -> Unit =
        {
            PinnedItemGridCell(
                item =
                    MyMusicListItem.Pinned(
                        type = MyMusicListItem.Pinned.Type.Artist,
                        id = 1,
                        key = "artist:Dariush",
                        title = "Dariush",
                        image = null,
                        options = previewMediaOptions(),
                    ),
                modifier = Modifier.padding(RJAppTheme.dimensions.gridunit_1),
            )
        }

    val lambda1036284965: @Composable () -> Unit =
        {
            PinnedItemGridCell(
                item =
                    MyMusicListItem.Pinned(
                        type = MyMusicListItem.Pinned.Type.Video,
                        id = 1,
                        key = "video:1",
                        title = "Video Title",
                        image = null,
                        options = previewMediaOptions(),
                    ),
                modifier = Modifier.padding(RJAppTheme.dimensions.gridunit_1),
            )
        }
}
