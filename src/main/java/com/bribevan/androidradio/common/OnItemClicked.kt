/*
 * Action carrying the metadata of a list item that was clicked.
 */
package com.bribevan.androidradio.common

data class OnItemClicked(val metadata: RJMediaItemMetadata) : MediaListItemAction()
