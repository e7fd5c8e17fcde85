/*
 * Lists the share targets a share bottom sheet can offer, each usable as an
 * RJMenuBottomSheetAction.
 */
package com.bribevan.androidradio.share

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

enum class BottomSheetShareAction : RJMenuBottomSheetAction {
    MESSAGES,
    INSTAGRAM_STORY,
    WHATSAPP,
    TELEGRAM,
    FACEBOOK,
    X,
    COPY_LINK,
    MORE,
}
