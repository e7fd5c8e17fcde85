/*
 * Hides the soft keyboard from the window of the activity's focused view, and does nothing when no
 * view has focus or the input service is unavailable.
 */
package com.bribevan.core.utils.android.keyboard

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager

object InputMethodUtil {
    fun hideSoftKeyboardIfShowing(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        val view: View? = activity.currentFocus
        if (view != null && imm != null) {
            val windowToken = view.windowToken
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }
}
