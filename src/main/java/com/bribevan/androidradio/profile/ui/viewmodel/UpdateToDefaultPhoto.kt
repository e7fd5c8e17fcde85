/*
 * Holds a nullable default photo string, typed as EditProfileEvent, not action.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

data class UpdateToDefaultPhoto(
    val defaultPhoto: String?
) : EditProfileEvent()
