/*
 * Action holding a bio value that may be null, compared by value.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

data class UpdateBio(val bio: String?) : EditProfileAction()
