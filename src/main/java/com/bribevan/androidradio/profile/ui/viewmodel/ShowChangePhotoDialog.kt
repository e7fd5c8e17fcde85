/*
 * Event carrying a hasPhoto flag; instances with equal flags compare equal.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

internal data class ShowChangePhotoDialog(val hasPhoto: Boolean) : EditProfileEvent()
