/*
 * Action holding a nullable name string, with data-class equality and copy.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

data class UpdateName(val name: String?) : EditProfileAction()
