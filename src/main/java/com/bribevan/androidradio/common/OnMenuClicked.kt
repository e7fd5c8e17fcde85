/*
 * Menu-click action holding the item's metadata plus the view passed as anchorView.
 */
package com.bribevan.androidradio.common

import android.view.View

data class OnMenuClicked(val metadata: RJMediaItemMetadata, val anchorView: View) : MediaListItemAction()
