/*
 * Story-item action carrying a video Uri; equality compares that Uri.
 */
package com.bribevan.androidradio.stories

import android.net.Uri

data class ShareToInstagramAction(val video: Uri) : MyMusicStoryItemAction()
