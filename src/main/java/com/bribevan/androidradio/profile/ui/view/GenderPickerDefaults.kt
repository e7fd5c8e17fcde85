package com.bribevan.androidradio.profile.ui.view

import androidx.compose.runtime.Composable
import com.bribevan.core.ui.picker.SelectorProperties
import com.bribevan.core.ui.picker.WheelPickerDefaults

/** Defaults of [GenderPicker]: the wheel's own selector band. */
object GenderPickerDefaults {
    @Composable
    fun selectorProperties(): SelectorProperties = WheelPickerDefaults.selectorProperties()
}
