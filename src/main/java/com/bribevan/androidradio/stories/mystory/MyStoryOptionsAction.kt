/*
 * Actions that the story options menu can emit; each variant carries only what its handler needs,
 * such as a share link, a video Uri or the story itself, and because the interface is sealed, a
 * when over it can be exhaustive.
 */
package com.bribevan.androidradio.stories.mystory

import android.net.Uri

import com.bribevan.androidradio.stories.Story
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

sealed interface MyStoryOptionsAction : RJMenuBottomSheetAction {

    data class MoreOptionsClicked(val shareLink: String) : MyStoryOptionsAction

    data class CopyLinkClicked(val shareLink: String) : MyStoryOptionsAction

    data class DownloadStoryClicked(val video: Uri) : MyStoryOptionsAction

    data class RemoveStoryClicked(val story: Story) : MyStoryOptionsAction

    data class ShareToInstagramClicked(val video: Uri) : MyStoryOptionsAction
}
