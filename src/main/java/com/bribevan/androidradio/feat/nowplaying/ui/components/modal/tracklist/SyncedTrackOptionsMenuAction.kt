/*
 * Common parent for the actions that this sheet's options can carry.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.tracklist

import android.os.Parcelable

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

sealed class SyncedTrackOptionsMenuAction : Parcelable, RJMenuBottomSheetAction
