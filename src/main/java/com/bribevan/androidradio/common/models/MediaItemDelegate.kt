/*
 * Declares a contract for anything that exposes a string media identifier.
 */
package com.bribevan.androidradio.common.models

interface MediaItemDelegate {
    val mediaId: String
}
