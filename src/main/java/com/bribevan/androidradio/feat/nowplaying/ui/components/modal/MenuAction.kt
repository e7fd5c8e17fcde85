package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import android.os.Parcelable
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

/**
 * Base type of the actions offered by the now playing bottom sheet menu.
 */
sealed class MenuAction : Parcelable, RJMenuBottomSheetAction
