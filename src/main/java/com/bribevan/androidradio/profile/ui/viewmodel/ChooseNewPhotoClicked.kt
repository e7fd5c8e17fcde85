/*
 * Singleton EditProfileAction carrying no fields; handlers can tell it apart only by type.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

internal object ChooseNewPhotoClicked : EditProfileAction()
