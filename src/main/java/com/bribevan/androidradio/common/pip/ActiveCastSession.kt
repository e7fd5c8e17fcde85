/*
 * True only when the shared Cast context has a current Cast session; a null anywhere in the chain
 * means false.
 */
package com.bribevan.androidradio.common.pip

import com.google.android.gms.cast.framework.CastContext

fun hasActiveCastSession(): Boolean {
    val context = CastContext.getSharedInstance()
    return context?.sessionManager?.currentCastSession != null
}
