/*
 * Value-equal MediaListAction that carries an item's metadata for a dialog menu.
 */
package com.bribevan.androidradio.common

data class ShowDialogMenu(
    val metadata: RJMediaItemMetadata
) : MediaListAction()
