/*
 * Wraps a listening activity visibility value so it can be offered as a menu bottom sheet action.
 */
package com.bribevan.androidradio.profile.ui.view

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction
import com.bribevan.domain.model.ListeningActivityVisibility

internal data class ListeningActivityVisibilityOption(
    val visibility: ListeningActivityVisibility
) : RJMenuBottomSheetAction
