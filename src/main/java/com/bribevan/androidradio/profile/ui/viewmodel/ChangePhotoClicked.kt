/*
 * Data-free EditProfileAction singleton, matched by identity rather than by any payload.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

internal object ChangePhotoClicked : EditProfileAction()
