/*
 * These are the actions sent to the host for copying or sharing a link.
 */
package com.bribevan.androidradio.profile.share.ui

sealed class ShareMenuAction {
    data class CopyLink(val link: String) : ShareMenuAction()
    data class ShareLink(val link: String) : ShareMenuAction()
}
