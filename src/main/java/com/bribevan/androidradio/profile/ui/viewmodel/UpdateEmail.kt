/*
 * Action holding a nullable email string, with data-class equality and copy.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

data class UpdateEmail(val email: String?) : EditProfileAction()
