/*
 * A contract for view holders that expose a foreground view placed over a background view.
 */
package com.bribevan.androidradio.common

import android.view.View

interface ViewHolderCallbacks {
    val foregroundView: View
    val backgroundView: View
}
