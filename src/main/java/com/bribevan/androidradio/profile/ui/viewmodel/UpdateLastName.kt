/*
 * Wraps a nullable last name as an EditProfileAction subclass.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

data class UpdateLastName(
    val lastName: String?
) : EditProfileAction()
