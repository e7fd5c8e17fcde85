/*
 * Gives each story download outcome the string resource shown for it.
 */
package com.bribevan.androidradio.stories

import androidx.annotation.StringRes
import com.bribevan.androidradio.R

enum class StoryDownloadStatus(@StringRes val messageResId: Int) {
    DOWNLOADING(R.string.downloading_story_video),
    SUCCESS(R.string.story_saved),
    ERROR(R.string.story_saved_error)
}
