/*
 * Up-next subtitle: either a string resource ID or a literal display name.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

sealed interface UpNextSubtitle {
    data class Resource(val resId: Int) : UpNextSubtitle

    data class Named(val name: String) : UpNextSubtitle
}
