package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.viewinfo

/**
 * One row inside a [ViewInfoSection]; [tag] may be null.
 */
data class ViewInfoValue(
    val text: String,
    val tag: String?
)
