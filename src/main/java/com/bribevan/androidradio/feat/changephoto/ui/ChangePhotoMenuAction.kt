/*
 * Result values the change-photo dialog sends back to its listener.
 */
package com.bribevan.androidradio.feat.changephoto.ui

enum class ChangePhotoMenuAction {
    ChangePhoto,
    RemovePhoto
}
