/*
 * A section title is either a resource id or literal text.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.viewinfo

sealed interface ViewInfoSectionTitle {
    data class Resource(val resId: Int) : ViewInfoSectionTitle
    data class Text(val text: String) : ViewInfoSectionTitle
}
