/*
 * Holds fixed composable lambdas for the media tabs screen. One renders nothing for any tab it is
 * given. The other builds a three-tab "Songs" layout that plugs that empty lambda in as its tab
 * content.
 */
package com.bribevan.androidradio.fragments

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.globalmedia.MediaItemType
import kotlinx.collections.immutable.persistentListOf

// Empty tab content used by the preview below.
internal val mediaTabLambda: @Composable (MediaTab) -> Unit = {
}

/**
 * The first two tabs share the Mp3 item type and are not premium; only the third, albums, is
 * premium and uses Album; index 0 is selected and the menu click does nothing.
 */
internal val songsTabsLambda: @Composable () -> Unit = {
    MediaTabsContent(
        modifier = Modifier.fillMaxSize(),
        title = "Songs",
        tabs = persistentListOf(
            MediaTab(
                nameResId = R.string.trending,
                route = "trending",
                itemType = MediaItemType.Mp3,
                premium = false,
            ),
            MediaTab(
                nameResId = R.string.featured,
                route = "featured",
                itemType = MediaItemType.Mp3,
                premium = false,
            ),
            MediaTab(
                nameResId = R.string.albums,
                route = "albums",
                itemType = MediaItemType.Album,
                premium = true,
            ),
        ),
        selectedTabIndex = 0,
        onMenuClick = {},
        tabContent = mediaTabLambda,
    )
}
