/*
 * Share sheet choices, sent back as a parcelable fragment result and handled by shareArtwork.
 */
package com.bribevan.androidradio.profile.badges.share

import android.os.Parcelable
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction
import kotlinx.parcelize.Parcelize

@Parcelize
enum class ShareBadgeBottomSheetAction : RJMenuBottomSheetAction, Parcelable {
    SAVE_IMAGE,
    INSTAGRAM_STORY,
    MORE,
}
