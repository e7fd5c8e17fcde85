/*
 * Sealed, parcelable parent type for the remove sheet's menu actions.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import android.os.Parcelable
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class RemoveFromQueueMenuAction : Parcelable, RJMenuBottomSheetAction
