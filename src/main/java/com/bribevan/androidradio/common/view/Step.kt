/*
 * Models a share flow step: either choosing an option or previewing one chosen
 * BottomSheetShareAction, parcelable for saving in a bundle.
 */
package com.bribevan.androidradio.common.view

import android.os.Parcelable
import com.bribevan.androidradio.share.BottomSheetShareAction
import kotlinx.parcelize.Parcelize

sealed class Step : Parcelable {

    @Parcelize
    data object SelectOption : Step()

    @Parcelize
    data class Preview(
        val action: BottomSheetShareAction
    ) : Step()
}
