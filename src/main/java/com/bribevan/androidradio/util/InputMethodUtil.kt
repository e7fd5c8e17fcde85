package com.bribevan.androidradio.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object InputMethodUtil {
    /** Hides the soft keyboard when a view of [activity] holds the focus. */
    fun hideSoftKeyboardIfShowing(activity: Activity) {
        val focused = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(focused.windowToken, 0)
    }
}
