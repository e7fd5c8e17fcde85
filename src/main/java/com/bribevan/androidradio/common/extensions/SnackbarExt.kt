/*
 * Builds Material snackbars with set colors, an optional anchor, a duration and an optional
 * action, and shows them unless told not to. The fragment overload turns its string resource into
 * text and hands off to the top-level overload. The activity and top-level overloads run the same
 * steps, one from a resource id and one from a ready string. Each returns the snackbar, so callers
 * can keep, show or dismiss it.
 */
package com.bribevan.androidradio.common.extensions

import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

fun Fragment.createSnackbar(
    view: View,
    anchorView: View? = null,
    show: Boolean = true,
    @StringRes msgId: Int,
    @ColorInt actionColorId: Int = Color.BLACK,
    @ColorInt backgroundColorId: Int = Color.WHITE,
    @ColorInt textColorId: Int = Color.BLACK,
    @BaseTransientBottomBar.Duration duration: Int = Snackbar.LENGTH_LONG,
    @StringRes actionTextId: Int? = null,
    actionListener: View.OnClickListener? = null,
): Snackbar {
    // getString reads the fragment's resources, so the fragment must be attached to a context when
    // this runs; the message argument matches only the top-level overload, so the call goes there
    // rather than recursing.
    return createSnackbar(
        view = view,
        anchorView = anchorView,
        show = show,
        message = getString(msgId),
        actionColorId = actionColorId,
        backgroundColorId = backgroundColorId,
        textColorId = textColorId,
        duration = duration,
        actionTextId = actionTextId,
        actionListener = actionListener,
    )
}

fun AppCompatActivity.createSnackbar(
    view: View,
    anchorView: View? = null,
    show: Boolean = true,
    @StringRes msgId: Int,
    @ColorInt actionColorId: Int = Color.BLACK,
    @ColorInt backgroundColorId: Int = Color.WHITE,
    @ColorInt textColorId: Int = Color.BLACK,
    @BaseTransientBottomBar.Duration duration: Int = Snackbar.LENGTH_LONG,
    @StringRes actionTextId: Int? = null,
    actionListener: View.OnClickListener? = null,
): Snackbar {
    // The color parameters are passed straight through as color values, not looked up as
    // resources.
    val snackbar = Snackbar.make(view, msgId, duration).apply {
        setBackgroundTint(backgroundColorId)
        setActionTextColor(actionColorId)
        setTextColor(textColorId)
    }
    anchorView?.let {
        snackbar.anchorView = it
    }
    // An action needs both its text and its listener; either one alone is silently dropped.
    if (actionTextId != null && actionListener != null) {
        snackbar.setAction(actionTextId, actionListener)
    }
    // With show false, the caller can adjust the returned snackbar before calling show itself.
    if (show) snackbar.show()
    return snackbar
}

fun createSnackbar(
    view: View,
    anchorView: View? = null,
    show: Boolean = true,
    message: String,
    @ColorInt actionColorId: Int = Color.BLACK,
    @ColorInt backgroundColorId: Int = Color.WHITE,
    @ColorInt textColorId: Int = Color.BLACK,
    @BaseTransientBottomBar.Duration duration: Int = Snackbar.LENGTH_LONG,
    @StringRes actionTextId: Int? = null,
    actionListener: View.OnClickListener? = null,
): Snackbar {
    val snackbar = Snackbar.make(view, message, duration).apply {
        setBackgroundTint(backgroundColorId)
        setActionTextColor(actionColorId)
        setTextColor(textColorId)
    }
    anchorView?.let {
        snackbar.anchorView = it
    }
    if (actionTextId != null && actionListener != null) {
        snackbar.setAction(actionTextId, actionListener)
    }
    if (show) snackbar.show()
    return snackbar
}
