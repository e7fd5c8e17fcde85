/*
 * Action holding a nullable user name string, compared by value.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

data class UpdateUserName(val userName: String?) : EditProfileAction()
