/*
 * Wraps a sort row so a sheet tap hands back that row.
 */
package com.bribevan.androidradio.feat.sortmedia

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

data class SortMediaAction(
    val option: SortEntryRow,
) : RJMenuBottomSheetAction
