/*
 * Tells a share listener which action was picked, with its link.
 */
package com.bribevan.androidradio.profile.ui.view

sealed class ShareMenuAction {
    data class CopyLink(val link: String): ShareMenuAction()
    data class ShareLink(val link: String): ShareMenuAction()
}
