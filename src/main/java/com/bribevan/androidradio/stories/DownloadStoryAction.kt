/*
 * A My Music story item action carrying the file Uri to download.
 */
package com.bribevan.androidradio.stories

import android.net.Uri

data class DownloadStoryAction(
    val file: Uri,
) : MyMusicStoryItemAction()
