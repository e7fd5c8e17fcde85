/*
 * Inflates a layout with this group's context; attachRoot passes the group in as parent for layout
 * params, and attachToParent also adds the view to it.
 */
package com.bribevan.androidradio.common.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflate(
    @LayoutRes resource: Int,
    attachRoot: Boolean = true,
    attachToParent: Boolean = false,
): View {
    return LayoutInflater.from(context).inflate(resource, if (attachRoot) this else null, attachToParent)
}
