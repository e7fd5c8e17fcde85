/*
 * Singleton EditProfileAction with no data; only its identity distinguishes it from other actions.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

internal object ChangePasswordClicked : EditProfileAction()
