/*
 * Action carrying the metadata of a list item that was long-pressed.
 */
package com.bribevan.androidradio.common

data class OnItemLongPressed(val metadata: RJMediaItemMetadata) : MediaListItemAction()
