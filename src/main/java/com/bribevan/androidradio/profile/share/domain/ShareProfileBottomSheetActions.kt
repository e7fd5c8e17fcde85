/*
 * Defines the two actions the share-profile sheet can emit, copy and share, and each one carries
 * the link it applies to.
 */
package com.bribevan.androidradio.profile.share.domain

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

sealed interface ShareProfileBottomSheetActions : RJMenuBottomSheetAction {
    val shareLink: String

    data class CopyClicked(override val shareLink: String) : ShareProfileBottomSheetActions
    data class ShareClicked(override val shareLink: String) : ShareProfileBottomSheetActions
}
