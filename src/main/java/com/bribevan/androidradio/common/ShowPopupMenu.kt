/*
 * MediaListAction pairing an item's metadata with the view a popup menu anchors to.
 */
package com.bribevan.androidradio.common

import android.view.View

data class ShowPopupMenu(
    val metadata: RJMediaItemMetadata,
    val anchorView: View
) : MediaListAction()
