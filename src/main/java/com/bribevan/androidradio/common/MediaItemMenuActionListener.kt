/*
 * Callback that receives the MediaItemMenuAction chosen from a media item menu.
 */
package com.bribevan.androidradio.common

interface MediaItemMenuActionListener {
    fun onMenuActionClick(action: MediaItemMenuAction)
}
