/*
 * Wraps a nullable first name as an EditProfileAction subclass.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

data class UpdateFirstName(
    val firstName: String?
) : EditProfileAction()
