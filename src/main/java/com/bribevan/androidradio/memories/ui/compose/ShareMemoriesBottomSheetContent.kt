/*
 * Shows the share sheet for a memories image: a media header with the title and image thumbnail,
 * above a list of options. The chosen option's action is passed back through onOptionSelected. The
 * option list is rebuilt on each composition by two helpers that append to the same list. The
 * Instagram helper adds its option only when that app is installed, so the sheet shows one or two
 * options.
 */
package com.bribevan.androidradio.memories.ui.compose

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.bribevan.androidradio.R
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOptionIcon
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import com.bribevan.core.utils.android.context.isPackageInstalled
import kotlinx.collections.immutable.toImmutableList

@Composable
fun ShareMemoriesBottomSheetContent(
  title: String,
  imageUri: Uri,
  onOptionSelected: (ShareMemoriesBottomSheetActions) -> Unit,
  modifier: Modifier = Modifier
) {
  val context = LocalContext.current
  // The order of these calls sets the order of the list passed to the sheet: Instagram, when
  // present, comes before download.
  val options = buildList<RJBottomSheetOption<ShareMemoriesBottomSheetActions>> {
    addInstagramOption(this, context)
    addDownloadOption(this, context)
  }

  RJMenuBottomSheetContent(
    header = RJMenuBottomSheetHeader.Media(
      title = title,
      subtitle = null,
      thumbnail = imageUri
    ),
    options = options.toImmutableList(),
    onOptionSelected = onOptionSelected,
    modifier = modifier
  )
}

private fun addInstagramOption(
  options: MutableList<RJBottomSheetOption<ShareMemoriesBottomSheetActions>>,
  context: Context
) {
  val packageName = "com.instagram.android"
  // When the app is not installed nothing is added, so no Instagram option appears without it.
  if (context.isPackageInstalled(packageName)) {
    options.add(
      RJBottomSheetOption(
        action = ShareMemoriesBottomSheetActions.InstagramClicked,
        icon = RJBottomSheetOptionIcon.Resource(
          iconRes = R.drawable.ic_instagram,
          tint = RJBottomSheetOptionIcon.Tint.None
        ),
        title = context.getString(R.string.instagram_story)
      )
    )
  }
}

/**
 * Download has no install check and is always appended, so the options list is never empty.
 */
private fun addDownloadOption(
  options: MutableList<RJBottomSheetOption<ShareMemoriesBottomSheetActions>>,
  context: Context
) {
  options.add(
    RJBottomSheetOption(
      action = ShareMemoriesBottomSheetActions.DownloadClicked,
      icon = RJBottomSheetOptionIcon.Resource(
        iconRes = R.drawable.ic_save_24,
      ),
      title = context.getString(R.string.action_download)
    )
  )
}
